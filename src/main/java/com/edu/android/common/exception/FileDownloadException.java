/*
 * Checked exception for a failed file download; all four constructors pass their arguments
 * straight to Exception.
 */
package com.edu.android.common.exception;

/**
 * 文件下载异常
 */
public class FileDownloadException extends Exception {
	private static final long serialVersionUID = -7996105810353945702L;

	public FileDownloadException() {
		super();
	}

	public FileDownloadException(String message) {
		super(message);
	}

	public FileDownloadException(Throwable e) {
		super(e);
	}

	public FileDownloadException(String message, Throwable e) {
		super(message, e);
	}
}
