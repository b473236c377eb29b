/*
 * Static helpers that convert, join, split, filter and shrink int, String, boxed and generic
 * arrays and collections. Each method stands alone; splitToInt leans on StringUtils.isBlank and
 * ArrayUtils for its empty case, and the array isEmpty overloads defer to ArrayUtils.
 */
package com.edu.android.common.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 集合与数组工具
 */
public class CollectionUtils {

	/**
	 * Predicate used by filter; returning true keeps the element.
	 */
	public interface Tester<T> {
		boolean test(T o);
	}

	public static boolean isEmpty(int[] arr) {
		return ArrayUtils.isEmpty(arr);
	}

	public static boolean isEmpty(Object[] arr) {
		return ArrayUtils.isEmpty(arr);
	}

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	/**
	 * The delimiter is written only before the second and later elements, so {1,2,3} with ","
	 * gives "1,2,3"; a null or empty array gives "".
	 */
	public static String join(int[] arr, String delim) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; arr != null && i < arr.length; i++) {
			if (i > 0) {
				sb.append(delim);
			}
			sb.append(arr[i]);
		}
		return sb.toString();
	}

	/**
	 * Same walk as the int version; a null element appears as the text "null" through
	 * StringBuilder.append.
	 */
	public static String join(String[] arr, String delim) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; arr != null && i < arr.length; i++) {
			if (i > 0) {
				sb.append(delim);
			}
			sb.append(arr[i]);
		}
		return sb.toString();
	}

	/**
	 * Unboxes in iteration order; a null element throws NullPointerException.
	 */
	public static int[] toIntArray(Collection<Integer> c) {
		int[] result = new int[c.size()];
		int i = 0;
		for (Integer v : c) {
			result[i++] = v;
		}
		return result;
	}

	public static boolean[] toBooleanArray(List<Boolean> list) {
		boolean[] result = new boolean[list.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = list.get(i);
		}
		return result;
	}

	/**
	 * "1,3" -> {1, 3}; 空串或 null 得到空数组
	 */
	public static int[] splitToInt(String str, String delim) {
		if (StringUtils.isBlank(str)) {
			return ArrayUtils.EMPTY_INT_ARRAY;
		}
		// Pattern.quote makes the delimiter literal, so "." or "|" split as plain characters;
		// parts are trimmed, so "1, 3" also gives {1, 3}, but an empty inner part as in "1,,3"
		// makes parseInt throw NumberFormatException.
		String[] parts = str.split(java.util.regex.Pattern.quote(delim));
		int[] result = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = Integer.parseInt(parts[i].trim());
		}
		return result;
	}

	public static <T> List<T> arrayToList(T[] arr) {
		// Copies into an ArrayList so the result can grow, unlike the fixed-size Arrays.asList
		// view.
		return new ArrayList<T>(Arrays.asList(arr));
	}

	/**
	 * 原地过滤, 只保留 test 为 true 的元素
	 */
	public static <T> void filter(List<T> list, Tester<T> tester) {
		// The iterator's remove lets the list shrink while it is walked; the list must support
		// removal.
		Iterator<T> it = list.iterator();
		while (it.hasNext()) {
			if (!tester.test(it.next())) {
				it.remove();
			}
		}
	}

	/**
	 * 去掉从 pos 起的 count 个元素
	 */
	public static int[] remove(int[] arr, int pos, int count) {
		// Example: {1,2,3,4,5} with pos 1 and count 2 copies {1}, then {4,5}, giving {1,4,5}; pos
		// plus count beyond arr.length makes arraycopy throw.
		int[] result = new int[arr.length - count];
		System.arraycopy(arr, 0, result, 0, pos);
		System.arraycopy(arr, pos + count, result, pos, arr.length - pos - count);
		return result;
	}

	@SuppressWarnings("unchecked")
	public static <T> T[] remove(T[] arr, int pos, int count, Class<T> clazz) {
		// Array.newInstance with clazz builds a real array of the element type, so the cast only
		// renames it.
		T[] result = (T[]) Array.newInstance(clazz, arr.length - count);
		System.arraycopy(arr, 0, result, 0, pos);
		System.arraycopy(arr, pos + count, result, pos, arr.length - pos - count);
		return result;
	}
}
