/*
 * Lenient int and float parsing from strings.
 */
package com.edu.android.common.util;

/**
 * 数字解析, 失败时返回默认值
 */
public class NumberUtils {

	public static int toInt(String str) {
		return toInt(str, 0);
	}

	public static int toInt(String str, int defaultValue) {
		try {
			// Integer.parseInt throws NumberFormatException for null too, so null yields
			// defaultValue.
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static float toFloat(String str) {
		try {
			return Float.parseFloat(str);
		} catch (NumberFormatException | NullPointerException e) {
			return 0f;
		}
	}
}
