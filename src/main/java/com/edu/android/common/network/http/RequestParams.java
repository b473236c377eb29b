package com.edu.android.common.network.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数: GET/HEAD 放到 query, POST/PUT 作为 x-www-form-urlencoded 表单.
 * 按加入顺序保存, 同名参数不合并 (和 BaseForm 一样).
 */
public class RequestParams {

	private final List<NameValuePair> mParams = new ArrayList<NameValuePair>();

	public void put(String key, String value) {
		mParams.add(new BasicNameValuePair(key, value));
	}

	List<NameValuePair> getParamsList() {
		return mParams;
	}
}
