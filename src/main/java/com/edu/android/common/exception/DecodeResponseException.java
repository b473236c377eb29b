/*
 * Exception for failures while decoding response data; its four constructors only forward message
 * and cause to BaseException.
 */
package com.edu.android.common.exception;

/**
 * 解析返回数据出错
 */
public class DecodeResponseException extends BaseException {
	private static final long serialVersionUID = 3619455268913450981L;

	public DecodeResponseException() {
	}

	public DecodeResponseException(String detailMessage) {
		super(detailMessage);
	}

	public DecodeResponseException(String detailMessage, Throwable ex) {
		super(detailMessage, ex);
	}

	public DecodeResponseException(Throwable ex) {
		super(ex);
	}
}
