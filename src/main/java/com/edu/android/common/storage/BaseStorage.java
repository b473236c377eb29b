/*
 * Base DAO that forwards SQL queries, updates and write-transaction control to one DbProxy.
 */
package com.edu.android.common.storage;

import java.util.List;

/** DAO 积累 */
public abstract class BaseStorage  {
	
	/**
	 * The no-arg constructor leaves this null, so it must be set through the DbProxy constructor
	 * before any method below is called.
	 */
	private DbProxy dbProxy;
	
	public BaseStorage() {
	}
	
	public BaseStorage(DbProxy dbProxy) {
		this.dbProxy = dbProxy;
	}
	
	/**
	 * 开始一个原子写事物
	 * 开始前需要检查前一个事务是否已经提交或回滚
	 */
	public void beginWriteTransaction() {
		dbProxy.getWritableDatabase().beginTransaction();
	}
	
	/**
	 * 清空指定表的内容
	 * @param tableName
	 */
	public void clear(String tableName) {
		// The table name is concatenated into the SQL rather than bound, so it must be a real
		// table name. The empty array means no bind args.
		update("DELETE FROM " + tableName, new Object[0]);
	}
	
	/**
	 * Call order is beginWriteTransaction, then the update calls, then setTransactionSuccessful,
	 * then this. All of them use the helper's writable database, so the updates join the
	 * transaction.
	 */
	public void endWriteTransaction() {
		dbProxy.getWritableDatabase().endTransaction();
	}
	
	public <T> List<T> query(String strSql, RowMapper<T> rowMapper, Object[] arrParameters) {
		return this.dbProxy.query(strSql, rowMapper, arrParameters);
	}
	
	public <T> T queryForObject(String strSql, RowMapper<T> rowMapper, Object[] arrParameters) {
		return this.dbProxy.queryForObject(strSql, rowMapper, arrParameters);
	}
	
	public void update(String strSql, Object[] arrParameters) {
		this.dbProxy.update(strSql, arrParameters);
	}
	
	/**
	 * 设置事物成功标志，其需要在endWriteTransaction之前被调用事物才能成功提交。
	 * 否则事物就会被回滚
	 */
	public void setTransactionSuccessful() {
		dbProxy.getWritableDatabase().setTransactionSuccessful();
	}

}
