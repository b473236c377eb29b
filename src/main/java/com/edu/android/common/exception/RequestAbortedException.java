/*
 * ActionAbortedException for a request cancelled without any connect or read failure;
 * ExceptionUtils.causedByRequestAborted finds it anywhere in a cause chain.
 */
package com.edu.android.common.exception;

/**
 * 请求 Aborted. 没有类似于 connect, read, 连接出问题的情况下使用.
 */
public class RequestAbortedException extends ActionAbortedException {

	private static final long serialVersionUID = -5247714814004094082L;

	public RequestAbortedException() {
		super();
	}

	public RequestAbortedException(String detailMessage) {
		super(detailMessage);
	}

	public RequestAbortedException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}

	public RequestAbortedException(Throwable cause) {
		super(cause);
	}
}
