package com.edu.android.common.util;

/**
 * 字符类工具类
 */
public class CharUtils
{
	/**
	 * 字符种类
	 */
	public enum CharType
	{
		/**
		 * 字母
		 */
		LETTER,
		/**
		 * 数字
		 */
		DIGIT,
		/**
		 * 汉字
		 */
		CHINESE,
		/**
		 * 其他
		 */
		OTHER
	}

	/**
	 * 是否是中文字符<br>
	 * 判断依据:是否位于\u4e00-\u9fbb之间
	 * @param ch 字符
	 * @return 是否是中文字符
	 */
	public static boolean isChinese(final char ch)
	{
		// Characters outside this range count as not Chinese, even if they are Chinese characters.
		return (ch >= '\u4e00') && (ch <= '\u9fbb');
	}

	/**
	 * 是否是数字字符<br>
	 * 判断依据:是否是阿拉伯数字或全角数字
	 * @param ch 字符
	 * @return 是否是数字字符
	 */
	public static boolean isDigit(final char ch)
	{
		return isOneByteDigit(ch) || isTwoByteDigit(ch);
	}

	/**
	 * 是否是字母字符<br>
	 * 判断依据:是否是英文字母或全角英文字母,包括大小写
	 * @param ch 字符
	 * @return 是否是字母字符
	 */
	public static boolean isLetter(final char ch)
	{
		return isOneByteLetter(ch) || isTwoByteLetter(ch);
	}

	/**
	 * 是否是阿拉伯数字
	 * @param ch 字符
	 * @return 是否是阿拉伯数字
	 */
	public static boolean isOneByteDigit(final char ch)
	{
		// Only ASCII digits count, unlike Character.isDigit.
		return (ch >= '0') && (ch <= '9');
	}

	/**
	 * 是否是英文字母,包括大小写
	 * @param ch 字符
	 * @return 是否是英文字母
	 */
	public static boolean isOneByteLetter(final char ch)
	{
		return ((ch >= 'A') && (ch <= 'Z')) || ((ch >= 'a') && (ch <= 'z'));
	}

	/**
	 * 是否是空格
	 * @param ch 字符
	 * @return 是否是空格
	 */
	public static boolean isSpace(final char ch)
	{
		// The second character is the full-width space U+3000.
		return ch == ' ' || ch == '　';// 后一个是全角空格
	}

	/**
	 * 是否是全角数字
	 * @param ch 字符
	 * @return 是否是全角数字
	 */
	public static boolean isTwoByteDigit(final char ch)
	{
		// Full-width digits U+FF10 through U+FF19.
		return (ch >= '０') && (ch <= '９');
	}

	/**
	 * 是否是全角的英文字母,包括大小写
	 * @param ch 字符
	 * @return 是否是全角的英文字母
	 */
	public static boolean isTwoByteLetter(final char ch)
	{
		return ((ch >= 'Ａ') && (ch <= 'Ｚ')) || ((ch >= 'ａ') && (ch <= 'ｚ'));
	}

	/**
	 * An instance method, unlike the static checks. The tested ranges do not overlap, so the order
	 * of the tests does not change the result. Anything else is OTHER.
	 */
	public CharType getType(final char ch)
	{
		CharType result = CharType.OTHER;

		if (isChinese(ch))
		{
			result = CharType.CHINESE;
		}
		else if (isLetter(ch))
		{
			result = CharType.LETTER;
		}
		else if (isDigit(ch))
		{
			result = CharType.DIGIT;
		}

		return result;
	}
}
