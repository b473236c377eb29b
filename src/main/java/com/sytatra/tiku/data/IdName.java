/*
 * Data record pairing a numeric id with a name.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class IdName extends BaseData {
    public int id;
    public String name;

    public String getName() {
        return name;
    }
}
