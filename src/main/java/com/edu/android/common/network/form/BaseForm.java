package com.edu.android.common.network.form;

import com.edu.android.common.util.UrlUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 基本Form类
 * 
 */
public class BaseForm implements IForm {

	/**
	 * A list, so adding the same name twice keeps both pairs in insertion order. listParams
	 * returns this list itself.
	 */
	protected List<NameValuePair> params = new ArrayList<NameValuePair>();
	/**
	 * 添加参数（double类型）
	 * 
	 * @param name
	 *            参数名
	 * @param value
	 *            参数值
	 */
	public void addParam(String name, double value) {
		// String.valueOf writes doubles with a decimal point: 1 becomes "1.0" and 1e7 becomes
		// "1.0E7".
		addParam(name, String.valueOf(value));
	}
	/**
	 * 添加参数（int类型）
	 * 
	 * @param name
	 *            参数名
	 * @param value
	 *            参数值
	 */
	public void addParam(String name, int value) {
		addParam(name, String.valueOf(value));
	}

	/**
	 * 添加参数（long类型）
	 * 
	 * @param name
	 *            参数名
	 * @param value
	 *            参数值
	 */
	public void addParam(String name, long value) {
		addParam(name, String.valueOf(value));
	}
	/**
	 * 添加参数（String类型）
	 * 
	 * @param name
	 *            参数名
	 * @param value
	 *            参数值
	 */
	public void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	/**
	 * 添加参数
	 * 
	 * @param name
	 *            参数名
	 * @param value
	 *            参数值
	 */
	public void addParam(String name, boolean value) {
		addParam(name, String.valueOf(value));
	}

	/**
	 * 获得参数列表
	 */
	@Override
	public List<NameValuePair> listParams() {
		return params;
	}

	/**
	 * 获取Uri查询码
	 * 
	 * @return String 查寻码
	 */
	public String toQueryString() {
		StringBuilder strQueryString = new StringBuilder();
		// Only values are encoded. Names are appended raw, so a name containing '&' or '=' changes
		// the query's structure.
		for (Iterator<NameValuePair> paramsIter = params.iterator(); paramsIter.hasNext();) {
			NameValuePair nvpParam = paramsIter.next();
			// Encode the values, but not the keys
			String value = UrlUtils.encodeUrl(nvpParam.getValue());
			strQueryString.append(nvpParam.getName()).append('=').append(value).append('&');
		}

		// Remove trailing ampersand.
		if (strQueryString.length() > 0) {
			strQueryString.deleteCharAt(strQueryString.length() - 1);
		}

		return strQueryString.toString();
	}

	/**
	 * 获取表单Form信息
	 */
	@Override
	public String toString() {
		StringBuilder strForm = new StringBuilder();
		strForm.append("[\n");
		for (Iterator<NameValuePair> paramsIter = params.iterator(); paramsIter.hasNext();) {
			NameValuePair nvpParam = paramsIter.next();
			strForm.append(nvpParam.getName() + " = " + nvpParam.getValue() + "\n");
		}
		strForm.append("]\n");

		return strForm.toString();
	}

}
