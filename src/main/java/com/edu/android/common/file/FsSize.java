/*
 * Formats a byte count as kilobytes with two decimals and a '.' separator in every locale, e.g.
 * 1536 gives "1.50KB".
 */
package com.edu.android.common.file;

import java.util.Locale;

/**
 * 文件大小
 */
public class FsSize {

	private final long bytes;

	public FsSize(long bytes) {
		this.bytes = bytes;
	}

	/**
	 * 如 2048 -> "2.00KB"
	 */
	public String toKBString() {
		return String.format(Locale.US, "%.2fKB", bytes / 1024f);
	}
}
