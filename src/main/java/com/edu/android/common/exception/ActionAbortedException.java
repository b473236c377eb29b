/*
 * Checked exception for a cancelled multi-step action. The constructors pass message and cause to
 * BaseException, which keeps the cause in its own field.
 */
package com.edu.android.common.exception;

/**
 * 操作被取消, Action 意味着一系列动作的结合, 可能涉及到任务, 下载, 文件写入.
 */
public class ActionAbortedException extends BaseException {

	private static final long serialVersionUID = 420102450876449701L;

	public ActionAbortedException() {
		super();
	}

	public ActionAbortedException(String detailMessage) {
		super(detailMessage);
	}

	public ActionAbortedException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}

	public ActionAbortedException(Throwable cause) {
		super(cause);
	}
}
