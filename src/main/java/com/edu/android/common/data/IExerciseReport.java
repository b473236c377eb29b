/*
 * Marker for exercise reports, adding nothing to IdJson.
 */
package com.edu.android.common.data;

import com.edu.android.common.dataSource.db.IdJson;

public interface IExerciseReport extends IdJson {

}
