/*
 * IOException base that keeps its cause in a local field, returned by getCause(), rather than
 * passing it to the superclass.
 */
package com.edu.android.common.exception;

import java.io.IOException;

public class BaseException extends IOException {
	private static final long serialVersionUID = 817530991335274094L;

	private Throwable cause;

	public BaseException() {
	}

	public BaseException(String detailMessage) {
		super(detailMessage);
	}

	public BaseException(String detailMessage, Throwable ex) {
		this(detailMessage);
		cause = ex;
	}

	/**
	 * The message becomes "cause=" plus the cause's toString(), e.g.
	 * "cause=java.net.SocketException: reset".
	 */
	public BaseException(Throwable ex) {
		this("cause=" + ex);
		cause = ex;
	}

	@Override
	public Throwable getCause() {
		return cause;
	}
}
