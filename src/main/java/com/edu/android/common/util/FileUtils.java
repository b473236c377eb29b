/*
 * Creates a directory, with any missing parents, when it does not exist yet.
 */
package com.edu.android.common.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	public static void mkdirIfNeed(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
