/*
 * Subtype of DecodeResponseException for JSON parse failures, so code catching the decode type
 * also catches it; constructors only forward.
 */
package com.edu.android.common.exception;

/**
 * json 解析出错
 */
public class JsonException extends DecodeResponseException {
	private static final long serialVersionUID = -1380271424622530447L;

	public JsonException() {
	}

	public JsonException(String detailMessage) {
		super(detailMessage);
	}

	public JsonException(String detailMessage, Throwable ex) {
		super(detailMessage, ex);
	}

	public JsonException(Throwable ex) {
		super(ex);
	}
}
