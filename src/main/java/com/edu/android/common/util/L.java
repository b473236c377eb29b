/*
 * Wraps android.util.Log at debug, error, info and warning levels. Each call takes a tag source
 * that may be a String or any object. Error calls whose exception is a
 * NetworkNotAvailableException are logged at warning level instead.
 */
package com.edu.android.common.util;

import android.util.Log;

import com.edu.android.common.exception.NetworkNotAvailableException;

public class L {

	/**
	 * A String is used as the tag as-is. Any other object becomes "ape-log-" plus its class's
	 * simple name, and null throws NullPointerException.
	 */
	private static String contextName(Object context) {
		String name;
		if (context instanceof String) {
			name = (String) context;
		} else {
			name = "ape-log-" + context.getClass().getSimpleName();
		}
		return name;
	}

	public static void d(Object context, String msg) {
		Log.d(contextName(context), msg);
	}

	public static void d(Object context, Throwable exception) {
		Log.d(contextName(context), "", exception);
	}

	public static void e(Object context, String msg) {
		Log.e(contextName(context), msg);
	}

	public static void e(Object context, String msg, Throwable exception) {
		if (exception != null) {
			if (exception instanceof NetworkNotAvailableException) {
				w(context, msg, exception);
			} else {
				Log.e(contextName(context), msg, exception);
			}
		}
		// This runs even when an exception was logged, so the message is written twice, once with
		// the stack trace and once alone at error level.
		e(context, msg);
	}

	public static void e(Object context, String msg, Object[] params) {
		// Formats with String.format, so the params must match the format specifiers or the call
		// throws.
		e(context, String.format(msg, params));

	}

	public static void e(Object context, Throwable exception) {
		if (exception instanceof NetworkNotAvailableException) {
			w(context, exception);
		} else {
			Log.e(contextName(context), "", exception);
		}

	}

	public static void i(Object context, String msg) {
		i(context, msg, null);
	}

	public static void i(Object context, String msg, Throwable exception) {
		if (exception == null) {
			Log.i(contextName(context), msg);
		} else {
			Log.i(contextName(context), msg, exception);
		}
	}

	public static void i(Object context, Throwable exception) {
		i(context, "", exception);
	}

	public static void w(Object context, String msg) {
		Log.w(contextName(context), msg);
	}

	public static void w(Object context, String msg, Throwable exception) {
		Log.w(contextName(context), msg, exception);
	}

	public static void w(Object context, Throwable exception) {
		Log.w(contextName(context), "", exception);
	}

}
