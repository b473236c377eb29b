/*
 * Uncaught-exception handler that passes the thread name, package name and throwable to L.e. It
 * then hands the exception to the default handler captured at construction, or kills the process
 * if there was none.
 */
package com.edu.android.common.activity;

import android.content.Context;

import com.edu.android.common.util.L;

/**
 * 未捕获异常: 记录日志后交给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Context context;

	private final Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler(Context context) {
		this.context = context;
		// Read during construction, before this instance can have been installed, so it holds the
		// previous default and not itself.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		L.e(this, "uncaught exception in " + thread.getName() + " (" + context.getPackageName() + ")", ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
