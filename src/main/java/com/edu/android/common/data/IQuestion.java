/*
 * Base question type, adding nothing to IdJson.
 */
package com.edu.android.common.data;

import com.edu.android.common.dataSource.db.IdJson;

public interface IQuestion extends IdJson {

}
