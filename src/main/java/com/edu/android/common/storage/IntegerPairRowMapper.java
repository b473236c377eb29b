/*
 * Maps a row's first two columns, read as ints, into a Pair. The query must select those two
 * columns first and in that order.
 */
package com.edu.android.common.storage;

import android.database.Cursor;
import android.util.Pair;

/** 整数键值对RowMapper */
public class IntegerPairRowMapper implements RowMapper<Pair<Integer, Integer>> {

	@Override
	public Pair<Integer, Integer> mapRow(Cursor cursor) throws Exception {
		return new Pair<Integer, Integer>(cursor.getInt(0), cursor.getInt(1));
	}

}
