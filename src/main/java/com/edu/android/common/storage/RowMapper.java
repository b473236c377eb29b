/*
 * Turns the cursor's current row into one object. DbProxy logs any exception this throws.
 */
package com.edu.android.common.storage;

import android.database.Cursor;

/** RowMapper接口 */
public interface RowMapper<T> {

	public T mapRow(Cursor cursor) throws Exception;
	
}
