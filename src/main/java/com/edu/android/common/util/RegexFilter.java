/*
 * InputFilter that drops a whole inserted chunk unless it fully matches the regex.
 */
package com.edu.android.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 只接受匹配正则的输入
 */
public class RegexFilter implements InputFilter {

	private final String regex;

	public RegexFilter(String regex) {
		this.regex = regex;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Returning null keeps the edit as typed and "" discards it; only the inserted text is
		// tested, not the resulting field content.
		return source.subSequence(start, end).toString().matches(regex) ? null : "";
	}
}
