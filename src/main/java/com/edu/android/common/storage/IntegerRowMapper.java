/*
 * Maps each row to the int read from its first column, boxed as an Integer.
 */
package com.edu.android.common.storage;

import android.database.Cursor;

/** 整数RowMapper */
public class IntegerRowMapper implements RowMapper<Integer> {

	@Override
	public Integer mapRow(Cursor cursor) throws Exception {
		return cursor.getInt(0);
	}

}
