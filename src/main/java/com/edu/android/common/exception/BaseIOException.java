/*
 * Same shape as BaseException: an IOException whose cause is stored in a local field and returned
 * by the overridden getCause().
 */
package com.edu.android.common.exception;

import java.io.IOException;

/**
 * 基本的 IOException
 * 
 */
public class BaseIOException extends IOException {
	private static final long serialVersionUID = -6206807135350368619L;

	private Throwable cause;

	public BaseIOException() {
	}

	public BaseIOException(String paramString) {
		super(paramString);
	}

	public BaseIOException(String paramString, Throwable paramThrowable) {
		this(paramString);
		cause = paramThrowable;
	}

	/**
	 * With no message given, the text "cause=" plus the cause's string form is used, so
	 * getMessage() is never null for this constructor.
	 */
	public BaseIOException(Throwable paramThrowable) {
		this("cause=" + paramThrowable);
		cause = paramThrowable;
	}

	@Override
	public Throwable getCause() {
		return this.cause;
	}
}
