package com.sytatra.tiku.architect;

/**
 * 自动生成的BuildConfig类，存放其中一些编译时定义的常量
 */
public final class BuildConfig {
	public final static boolean DEBUG = false;
}
