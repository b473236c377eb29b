/*
 * Category record holding a numeric id and a display name.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class Category extends BaseData {
    public int categoryId;
    public String categoryName;
}
