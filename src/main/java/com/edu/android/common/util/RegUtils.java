/*
 * Checks emails, phone numbers and nicknames against fixed patterns; null input is always invalid.
 */
package com.edu.android.common.util;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class RegUtils {

	public enum AccountType {
		EMAIL, MOBILE
	}

	/**
	 * Local part of word characters, dots, plus and minus, then a domain with at least one dot:
	 * a.b+c@x-y.cn matches, a@localhost does not.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * Exactly 11 digits with a leading 1, nothing else.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	/** 中文, 字母, 数字, 下划线 */
	private static final Pattern NICK = Pattern.compile("^[\\u4e00-\\u9fa5\\w]+$");

	public static boolean isEmailValid(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean isNickValid(String nick) {
		return nick != null && NICK.matcher(nick).matches();
	}
}
