/*
 * Carries an HTTP status code for a failed request, together with either a message or the full
 * HttpResponse.
 */
package com.edu.android.common.exception;

import org.apache.http.HttpResponse;

/**
 * Http 错误
 */
public class HttpStatusException extends Exception {
	private static final long serialVersionUID = -4651760857638875716L;
	private HttpResponse response;
	private int code;

	public HttpStatusException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	/**
	 * No message is set here, so getLocalizedMessage yields "null:" plus the code, e.g.
	 * "null:404".
	 */
	public HttpStatusException(int code, HttpResponse response) {
		this.code = code;
		this.response = response;
	}

	public int getCode() {
		return code;
	}

	public HttpResponse getHttpResponse() {
		return response;
	}

	@Override
	public String getLocalizedMessage() {
		return getMessage() + ":" + code;
	}
}
