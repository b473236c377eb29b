/*
 * Gives BaseDbTable a fixed two-column layout: an integer id as primary key and a JSON text
 * column. Subclasses supply only the table name and parseJson. Rows are written from getId() and
 * writeJson(), and read back by parsing column 1 of the cursor.
 */
package com.edu.android.common.dataSource.db;

import android.annotation.SuppressLint;
import android.database.Cursor;

import com.edu.android.common.exception.JsonException;
import com.edu.android.common.util.L;

/**
 * 数据库表，以 id 为唯一标识, 以 json 为存储内容
 */
public abstract class IdJsonTable<T extends IdJson> extends BaseDbTable<T> {

	private static final String COL_ID = "id";
	private static final String COL_JSON = "json";
	private static final String[] PRIMARY_KEY = { COL_ID };
	private static final String[][] COLUMNS = {
			{ COL_ID, INTEGER, NOT_NULL }, { COL_JSON, TEXT, NOT_NULL }, };
	/**
	 * The static block fills this with the first entry of each column definition, giving
	 * {"id","json"}.
	 */
	private static final String[] COLUMN_NAMES = new String[COLUMNS.length];
	static {
		for (int i = 0; i < COLUMNS.length; i++) {
			String[] c = COLUMNS[i];
			COLUMN_NAMES[i] = c[0];
		}
	}

	protected IdJsonTable(int type) {
		super(type);
	}

	@Override
	protected String[][] columnDefArray() {
		return COLUMNS;
	}

	@Override
	protected String[] primaryKeys() {
		return PRIMARY_KEY;
	}

	@Override
	protected String[] columnNames() {
		return COLUMN_NAMES;
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected String values(T data) {
		String json = data.writeJson();
		// 转义单引号, 保证 SQL 字符串字面量正确
		return String.format("%d, '%s'", data.getId(), json == null ? null : json.replace("'", "''"));
	}

	@Override
	public T fromCursor(Cursor cursor) {
		T t = null;
		// Index 1 is the json column when the cursor follows the select list "id,json" built by
		// sqlSelectOne.
		String json = cursor.getString(1);
		try {
			// A parse failure is logged and null is returned instead of thrown, so callers must
			// handle null.
			t = parseJson(json);
		} catch (JsonException e) {
			L.e(this, e);
		}
		return t;
	}

	/** 解析 json */
	protected abstract T parseJson(String json) throws JsonException;
}
