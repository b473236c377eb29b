/*
 * Exercise-linked JSON entity that exposes the id of its exercise.
 */
package com.edu.android.common.data;

import com.edu.android.common.dataSource.db.IdJson;

public interface IExerciseData extends IdJson {
	int getExerciseId();
}
