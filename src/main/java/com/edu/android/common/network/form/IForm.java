package com.edu.android.common.network.form;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Form类接口
 * 
 * 
 */
public interface IForm {
	/**
	 * 列出所有参数
	 * 
	 * @return 参数列表
	 */
	public List<NameValuePair> listParams();
}
