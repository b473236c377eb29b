/*
 * Formats an id array as a comma-separated string through CollectionUtils.join.
 */
package com.edu.android.common.util;

/**
 * 杂项工具
 */
public class MiscUtils {

	/**
	 * {1, 2, 3} -> "1,2,3"
	 */
	public static String idsToString(int[] ids) {
		return CollectionUtils.join(ids, ",");
	}
}
