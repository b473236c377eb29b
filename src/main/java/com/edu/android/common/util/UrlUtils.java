/*
 * Encodes strings for URLs and extracts and decodes the query part of a URL, always as UTF-8.
 */
package com.edu.android.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * url 工具
 */
public class UrlUtils {

	public static String encodeUrl(String str) {
		try {
			// UTF-8 support is guaranteed, so the wrap should not fire; form encoding turns spaces
			// into "+".
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * '?' 之后的部分, 没有时为 ""
	 */
	public static String getQuery(String url) {
		int pos = url.indexOf('?');
		// Everything after the first '?' is kept, including any '#' fragment.
		return pos < 0 ? "" : url.substring(pos + 1);
	}

	/**
	 * "a=1&b=%E4" -> 解码后的键值对
	 */
	public static List<NameValuePair> queryToPairs(String query) {
		return URLEncodedUtils.parse(query, Charset.forName("UTF-8"));
	}
}
