/*
 * Checked exception for a missing file, with the usual message and cause constructors passing
 * straight to Exception.
 */
package com.edu.android.common.exception;

/**
 * 文件不存在.
 */
public class FileNotExistsException extends Exception {
	private static final long serialVersionUID = -1529897927620195072L;

	public FileNotExistsException() {
		super();
	}

	public FileNotExistsException(String message) {
		super(message);
	}

	public FileNotExistsException(Throwable e) {
		super(e);
	}

	public FileNotExistsException(String message, Throwable e) {
		super(message, e);
	}
}
