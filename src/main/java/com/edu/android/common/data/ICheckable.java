package com.edu.android.common.data;

/**
 * BaseData implements this and returns true unless a subclass overrides it.
 */
public interface ICheckable {
	/**
	 * 判断合法
	 * 
	 * @return 若合法返回true，否则返回false
	 */
	boolean isValid();
}
