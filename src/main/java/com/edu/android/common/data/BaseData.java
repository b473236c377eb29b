/*
 * Base data type that reports itself valid by default and serializes itself to JSON through
 * JsonMapper.
 */
package com.edu.android.common.data;

import com.edu.android.json.IJsonable;
import com.edu.android.json.JsonMapper;

/**
 * 基本数据
 */
public class BaseData implements IJsonable, ICheckable {

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public String writeJson() {
		return JsonMapper.toJson(this);
	}
}
