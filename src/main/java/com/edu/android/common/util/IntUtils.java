/*
 * Parses hexadecimal and decimal digits from strings or char arrays into int. The parsers use a
 * 200-entry table indexed by character code: hex digit characters hold their value and all other
 * entries hold -1. They do no overflow checks, so more than eight hex digits wrap around within 32
 * bits.
 */
package com.edu.android.common.util;

import java.util.Arrays;

public class IntUtils {

	/**
	 * Indexed directly by char, so callers must pass only characters that pass isValidHexChar, as
	 * both hex parsers do.
	 */
	public static int[] HEX_VALUES = new int[200];

	static {
		Arrays.fill(HEX_VALUES, -1);
		HEX_VALUES['0'] = 0x0;
		HEX_VALUES['1'] = 0x1;
		HEX_VALUES['2'] = 0x2;
		HEX_VALUES['3'] = 0x3;
		HEX_VALUES['4'] = 0x4;
		HEX_VALUES['5'] = 0x5;
		HEX_VALUES['6'] = 0x6;
		HEX_VALUES['7'] = 0x7;
		HEX_VALUES['8'] = 0x8;
		HEX_VALUES['9'] = 0x9;
		HEX_VALUES['a'] = 0xa;
		HEX_VALUES['A'] = 0xa;
		HEX_VALUES['b'] = 0xb;
		HEX_VALUES['B'] = 0xb;
		HEX_VALUES['c'] = 0xc;
		HEX_VALUES['C'] = 0xc;
		HEX_VALUES['d'] = 0xd;
		HEX_VALUES['D'] = 0xd;
		HEX_VALUES['e'] = 0xe;
		HEX_VALUES['E'] = 0xe;
		HEX_VALUES['f'] = 0xf;
		HEX_VALUES['F'] = 0xf;
	}

	public static final boolean isValidHexChar(char c) {
		return ('0' <= c && c <= '9') || ('a' <= c && c <= 'f')
				|| ('A' <= c && c <= 'F');
	}

	/**
	 * An empty string passes, so parseHexInt returns 0 for it.
	 */
	public static final boolean isValidHexString(String s) {
		boolean isValid = true;
		for (int i = 0; i < s.length(); i++) {
			if (!isValidHexChar(s.charAt(i))) {
				isValid = false;
				break;
			}
		}
		return isValid;
	}

	public static final int parseHexInt(String hexStr) {
		int res = 0;
		// Any invalid character makes the whole result 0. For "1aF" the value is 1*256 + 10*16 +
		// 15 = 431.
		if (isValidHexString(hexStr)) {
			for (int i = 0; i < hexStr.length(); i++) {
				res = res * 16 + HEX_VALUES[hexStr.charAt(i)];
			}
		}
		return res;
	}

	// The caller is responsible for range check.
	public static final int parseHexInt(char[] hexStr, int startIdx, int len) {
		int res = 0;
		final int endIdx = startIdx + len;
		for (int i = startIdx; i < endIdx; i++) {
			if (!isValidHexChar(hexStr[i])) {
				return 0;
			}
			res = res * 16 + HEX_VALUES[hexStr[i]];
		}
		return res;
	}

	public static final int parseInt(char[] str, int startIdx, int len) {
		int res = 0;
		final int endIdx = startIdx + len;
		for (int i = startIdx; i < endIdx; i++) {
			// Takes each char minus '0' with no digit or sign check, so "305" gives 305.
			res = res * 10 + (str[i] - '0');
		}
		return res;
	}
}
