/*
 * Exception for an error message returned by the API; getLocalizedMessage gives a shortened form
 * of it.
 */
package com.edu.android.common.exception;

/**
 * Api 返回了错误信息. 非网络错误.
 */
public class ApiErrorException extends Exception {
	private static final long serialVersionUID = -2394998335811042868L;

	private String lmsg;

	/**
	 * The short message is the trimmed text up to its first newline, cut to 30 characters; e.g. "
	 * Bad token\ndetails" gives "Bad token". A null message stays null.
	 */
	public ApiErrorException(String detailMessage) {
		super(detailMessage);
		String f = detailMessage;

		if (f != null) {
			f = f.trim();
			int i = f.indexOf('\n');
			if (i > 0) {
				f = f.substring(0, i);
			}
			if (f.length() > 30) {
				f = f.substring(0, 30);
			}
		}
		lmsg = f;
	}

	@Override
	public String getLocalizedMessage() {
		return lmsg;
	}
}
