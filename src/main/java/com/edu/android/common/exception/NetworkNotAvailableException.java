/*
 * ApiException for when no network is available; the constructors pass message and cause through
 * to BaseIOException.
 */
package com.edu.android.common.exception;

/**
 * 网络不可用.
 */
public class NetworkNotAvailableException extends ApiException {
	private static final long serialVersionUID = -3984718997131918440L;

	public NetworkNotAvailableException() {
		super();
	}

	public NetworkNotAvailableException(String detailMessage) {
		super(detailMessage);
	}

	public NetworkNotAvailableException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}

	public NetworkNotAvailableException(Throwable cause) {
		super(cause);
	}
}
