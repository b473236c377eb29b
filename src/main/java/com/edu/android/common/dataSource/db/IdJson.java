/*
 * Model stored by IdJsonTable: an integer id as key, with content serialized as JSON.
 */
package com.edu.android.common.dataSource.db;

import com.edu.android.json.IJsonable;

//数据库存储接口
public interface IdJson extends IJsonable {
	public int getId();
}
