/*
 * Converts answers between a comma-separated string of option indices, an int array, and letters
 * for display. Each conversion passes through normalize, which drops duplicates and sorts in
 * ascending order with a TreeSet. For example, "2,0,2" becomes [0, 2], is stored as "0,2" and is
 * shown as "A,C".
 */
package com.edu.android.common.util;

import java.util.TreeSet;

/**
 * 答案常用操作集合
 */
public class AnswerUtils
{
	/**
	 * 答案分隔符
	 */
	private static final String ANSWER_DELIMITER = ",";

	/**
	 * 规范化答案,将答案先转换为整型数组,然后进行规范化,最后再转换回字符串<br>
	 * 包括:去掉重复项,同时对答案按从小到大排序
	 */
	public static String normalize(final String strAnswer)
	{
		return toString(normalize(toInt(strAnswer)));
	}

	/**
	 * 规范化答案<br>
	 * 包括:去掉重复项,同时对答案按从小到大排序
	 */
	public static int[] normalize(final int[] arrAnswers)
	{
		if (!ArrayUtils.isEmpty(arrAnswers))
		{
			// A TreeSet both removes repeated indices and iterates in ascending order, giving the
			// normalized form in one pass.
			final TreeSet<Integer> set = new TreeSet<Integer>();

			for (int i = 0; i < arrAnswers.length; i++)
			{
				set.add(arrAnswers[i]);
			}

			return CollectionUtils.toIntArray(set);
		}

		// Null or empty input yields the shared empty array rather than null.
		return ArrayUtils.EMPTY_INT_ARRAY;
	}

	public static int[] toInt(final String strAnswer)
	{
		final int[] arrAnswers = CollectionUtils.splitToInt(strAnswer, ANSWER_DELIMITER);

		return normalize(arrAnswers);
	}

	/**
	 * 将索引转换为显示字符,如0转换为A
	 */
	public static String toPresentation(int answerIndex)
	{
		// The index is added to the character code of 'A', so 0 gives "A" and 2 gives "C".
		return String.valueOf((char) ('A' + answerIndex));
	}

	/**
	 * 将字符串答案转换为显示字符串
	 */
	public static String toPresentation(final String strAnswer)
	{
		return toPresentation(strAnswer, ANSWER_DELIMITER);
	}

	/**
	 * 将字符串答案转换为显示字符串
	 */
	public static String toPresentation(final String strAnswer, final String separator)
	{
		return toPresentation(toInt(strAnswer), separator);
	}

	public static String toPresentation(final int[] arrAnswers)
	{
		return toPresentation(arrAnswers, ANSWER_DELIMITER);
	}

	public static String toPresentation(final int[] arrAnswers, final String separator)
	{
		final StringBuilder sb = new StringBuilder();

		for (int i = 0; i < arrAnswers.length; i++)
		{
			// The separator goes only between items, so a single answer has none and an empty
			// array gives an empty string.
			if (i > 0)
			{
				sb.append(separator);
			}
			sb.append(toPresentation(arrAnswers[i]));
		}

		return sb.toString();
	}

	public static String toString(final int[] arrAnswers)
	{
		return CollectionUtils.join(normalize(arrAnswers), ANSWER_DELIMITER);
	}
}
