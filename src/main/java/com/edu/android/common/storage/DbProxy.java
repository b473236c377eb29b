/*
 * SQLite helper that opens one fixed-name database and builds its schema from CREATE statements
 * and table names supplied by subclasses. It also runs raw SQL for DAOs. Reads map each cursor row
 * through a RowMapper, and writes go through execSQL on the writable database. A version change
 * drops every listed table and recreates them, so stored rows are lost on upgrade.
 */
package com.edu.android.common.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.edu.android.common.BaseApplication;
import com.edu.android.common.util.ArrayUtils;
import com.edu.android.common.util.L;

import java.util.ArrayList;
import java.util.List;

/** 数据代理类 */
public abstract class DbProxy extends SQLiteOpenHelper {

	public static final String DB_NAME = "com.sytatra.tiku";
	
	/**
	 * The database is opened against the application context. A dbVersion higher than the stored
	 * one triggers onUpgrade.
	 */
	protected DbProxy(int dbVersion) {
		super(BaseApplication.getInstance(), DB_NAME, null, dbVersion);
	}
	
	private void createAllTable(SQLiteDatabase sqliteDatabase) {
		String[] strCreateTableStatements = getAllCreateTableStatement();
		for (int i = 0; i < strCreateTableStatements.length; i++) {
			sqliteDatabase.execSQL(strCreateTableStatements[i]);
		}
	}
	
	private void dropAllTable(SQLiteDatabase sqliteDatabase) {
		for (String strTableName : getAllTableName()) {
			sqliteDatabase.execSQL("DROP TABLE IF EXISTS " + strTableName);
		}
	}
	
	/**
	 * Bind values are converted with String.valueOf, so 5 becomes "5" and a null element becomes
	 * "null". An empty array gives zero args on either branch.
	 */
	private String[] toStringArgs(Object[] params) {
		String[] args;
		if (ArrayUtils.isEmpty(params)) {
			args = new String[0];
		} else {
			args = new String[params.length];
			for (int i = 0; i < args.length; i++) {
				args[i] = String.valueOf(params[i]);
			}
		}
		return args;
	}
	
	public void clearAllTable(){
		String[] arrTableNames = this.getAllTableName();
		for (int i = 0; i < arrTableNames.length; i++) {
			clearTable(arrTableNames[i]);
		}
	}
	
	/**
	 * 清空指定表的内容
	 * @param tableName
	 */
	public void clearTable(String tableName){
		this.update("DELETE FROM " + tableName, new Object[0]);
	}

	protected abstract String[] getAllCreateTableStatement();
	
	protected abstract String[] getAllTableName();
	
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase) {
		createAllTable(sqliteDatabase);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
		// Tables are dropped first so the CREATE statements don't hit existing tables. Every row
		// is discarded, whatever oldVersion is.
		dropAllTable(sqliteDatabase);
		createAllTable(sqliteDatabase);
	}
	
	public <T> List<T> query(String strSql, RowMapper<T> rowMapper, Object[] arrParameters) {
		SQLiteDatabase sqliteDatabase = getReadableDatabase();
		List<T> resultList = new ArrayList<T>();
		Cursor cursor = sqliteDatabase.rawQuery(strSql, toStringArgs(arrParameters));
		try {
			while (cursor.moveToNext()){
				try {
					resultList.add(rowMapper.mapRow(cursor));
				} catch (Exception e) {
					L.e(this, "Fail to map row", e);
					break;
				}
			}
		} finally {
			if (cursor != null) cursor.close();
		}
		return resultList;
	}
	
	public <T> T queryForObject(String strSql, RowMapper<T> rowMapper, Object[] arrParameters) {
		SQLiteDatabase sqliteDatabase = getReadableDatabase();
		Cursor cursor = sqliteDatabase.rawQuery(strSql, toStringArgs(arrParameters));
		T result = null;
		try {
			// Only the first row is mapped. No rows, or a mapping failure, yields null.
			if (cursor.moveToFirst()){
				try {
					result = rowMapper.mapRow(cursor);
				} catch (Exception e) {
					L.e(this, "Fail to map row", e);
				}
			}
		} finally {
			if (cursor != null) cursor.close();
		}
		return result;
	}
	
	public void update(String strSql, Object[] arrParameters) {
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		// Unlike the reads, execSQL takes the Object values as bind args without converting them
		// to strings.
		sqliteDatabase.execSQL(strSql, arrParameters);
	}
	
}
