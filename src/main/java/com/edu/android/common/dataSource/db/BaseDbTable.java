/*
 * Builds SQLite statement strings for a table that subclasses describe: they give the table name,
 * column definitions, primary keys, column names, a row's value list and cursor parsing. sqlCreate
 * adds an extra _updated_time column. sqlReplace fills that column with the current time in
 * milliseconds. When expireTime() is positive, sqlSelectOne only matches rows written within that
 * many milliseconds. Values go straight into the SQL text, so values() must return them already
 * quoted and escaped.
 */
package com.edu.android.common.dataSource.db;

import android.database.Cursor;

import com.edu.android.common.util.CollectionUtils;

/**
 * 数据库表格信息
 */
public abstract class BaseDbTable<T> {
	/**
	 * Stored as given and returned by getType(); the two constants below are the values defined
	 * for it.
	 */
	private final int type;
	/** 通用表格, 不和用户相关 */
	public static final int TYPE_COMMON = 0;
	/** 与用户相关 */
	public static final int TYPE_USER = 1;

	/**
	 * Bookkeeping column added to every create and replace statement; it holds the write time in
	 * milliseconds, and sqlSelectOne uses it for expiry.
	 */
	private static final String COL_UPDATE_TIME = "_updated_time";
	protected static final String TEXT = "TEXT";
	protected static final String INTEGER = "INTEGER";
	protected static final String NOT_NULL = "NOT NULL";
	protected static final String VARCHAR32 = "VARCHAR(32)";
	protected static final String VARCHAR128 = "VARCHAR(128)";
	protected static final String REAL = "REAL";

	public BaseDbTable(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/** 获取所属表格名字 */
	public abstract String tableName();

	/** 获取列定义 */
	protected abstract String[][] columnDefArray();

	/** 获取主键定义 */
	protected abstract String[] primaryKeys();

	/** 获取列名 */
	protected abstract String[] columnNames();

	/**
	 * Comma-joined column names, e.g. {"id","json"} gives "id,json". The same text is used as the
	 * select list and as the replace column list, so its order must match values().
	 */
	protected String columnsSelectOne() {
		return CollectionUtils.join(columnNames(), ",");
	}

	/** data replace into 的内容部分 */
	protected abstract String values(T data);

	/** 从 cursor 解析数据 */
	public abstract T fromCursor(Cursor cursor);

	/**
	 * Cache lifetime in milliseconds; -1, or any value not above zero, turns off the age filter in
	 * sqlSelectOne.
	 */
	protected long expireTime() {
		return -1;
	}

	/**
	 * Joins name=value pairs with " and ", taking each name at the same index from columnNames();
	 * e.g. {5} gives "id=5". Values are not quoted, and primaries may not be longer than
	 * columnNames().
	 */
	protected String primaryWhere(Object[] primaries) {
		StringBuilder sb = new StringBuilder();
		String[] primaryNames = columnNames();
		for (int i = 0; i < primaries.length; i++) {
			if (i != 0) {
				sb.append(" and ");
			}
			sb.append(primaryNames[i] + "=" + primaries[i]);
		}
		return sb.toString();
	}

	public String sqlDropTable() {
		return String.format("DROP TABLE IF EXISTS %s", tableName());
	}

	public String sqlClearData() {
		return String.format("delete from %s", tableName());
	}

	public String sqlCreate() {
		return String.format("CREATE TABLE IF NOT EXISTS %s (%s)", tableName(),
				columnDef());
	}

	/**
	 * For columns {{"id","INTEGER","NOT NULL"}} and key {"id"}, this yields "id INTEGER NOT
	 * NULL,_updated_time INTEGER NOT NULL,  PRIMARY KEY (id)". Each column definition needs at
	 * least three entries.
	 */
	private String columnDef() {
		StringBuilder sbColumnDef = new StringBuilder();
		for (String[] columnDef : columnDefArray()) {
			sbColumnDef.append(String.format("%s %s %s", columnDef[0],
					columnDef[1], columnDef[2]));
			sbColumnDef.append(",");
		}
		sbColumnDef.append(String.format("%s %s %s, ", COL_UPDATE_TIME,
				INTEGER, NOT_NULL));

		String[] prikeys = primaryKeys();
		sbColumnDef.append(" PRIMARY KEY (");
		for (int i = 0; i < prikeys.length; i++) {
			sbColumnDef.append(prikeys[i]);
			if (i != prikeys.length - 1) {
				sbColumnDef.append(",");
			}
		}
		sbColumnDef.append(")");
		return sbColumnDef.toString();
	}

	/**
	 * The timestamp comes after values(data), matching the column list order; REPLACE overwrites
	 * any row with the same primary key.
	 */
	public String sqlReplace(T data) {
		return String.format("REPLACE INTO %s (%s) VALUES (%s)", tableName(),
				columnsSelectOne() + "," + COL_UPDATE_TIME,
				values(data) + "," + System.currentTimeMillis());
	}

	public String sqlSelectOne(Object[] ids) {
		// E.g. with expireTime() 60000 at time 1000000, the condition gains " and
		// _updated_time>940000".
		if (expireTime() > 0) {
			return String.format("SELECT %s FROM %s WHERE %s", columnsSelectOne(), tableName(),
					primaryWhere(ids) + " and " + COL_UPDATE_TIME + ">"
							+ (System.currentTimeMillis() - expireTime()));
		}
		return String.format("SELECT %s FROM %s WHERE %s", columnsSelectOne(),
				tableName(), primaryWhere(ids));
	}

}
