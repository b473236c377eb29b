/*
 * IOException subtype for API failures, built on BaseIOException so the cause is kept and returned
 * by getCause().
 */
package com.edu.android.common.exception;

/**
 * Api 异常
 */
public class ApiException extends BaseIOException {
	private static final long serialVersionUID = 2676305127785190L;

	public ApiException() {
		super();
	}

	public ApiException(String detailMessage) {
		super(detailMessage);
	}

	public ApiException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}

	public ApiException(Throwable cause) {
		super(cause);
	}
}
