/*
 * Holds the app's font size, limited to the three FontSize values, in a lazily built single
 * instance; it is loaded from the preference store on first use and saved back on every change.
 */
package com.edu.android.common.font;

import com.edu.android.common.dataSource.BaseDatasource;

public class FontPlugin {
	public static class FontSize {
		public static final int LARGE = 22;
		public static final int MEDIUM = 19;
		public static final int SMALL = 16;
	}

	private static FontPlugin instance;

	/**
	 * Read when the instance is first built, so the data source must be ready by then.
	 */
	private int size = normalize(BaseDatasource.getInstance().getPrefStore().getFontSize());

	/**
	 * 获取实例
	 * 
	 * @return 单例
	 */
	public static FontPlugin getInstance() {
		if (instance == null) {
			instance = new FontPlugin();
		}
		return instance;
	}

	/**
	 * Any value other than 16, 19 or 22 falls to SMALL; a stored 20 becomes 16.
	 */
	private int normalize(int requestedSize) {
		int returnSize = FontSize.SMALL;
		switch (requestedSize) {
		case FontSize.SMALL:
			returnSize = FontSize.SMALL;
			break;
		case FontSize.MEDIUM:
			returnSize = FontSize.MEDIUM;
			break;
		case FontSize.LARGE:
			returnSize = FontSize.LARGE;
			break;
		default:
			returnSize = FontSize.SMALL;
		}
		return returnSize;
	}

	/**
	 * 改变字体的大小
	 * 
	 * @param requestedSize
	 *            请求的字体大小
	 */
	public void changeSize(int requestedSize) {
		size = normalize(requestedSize);
		BaseDatasource.getInstance().getPrefStore().setFontSize(size);
	}

	/**
	 * 获取字体大小
	 * 
	 * @return 字体大小
	 */
	public int getSize() {
		return size;
	}
}
