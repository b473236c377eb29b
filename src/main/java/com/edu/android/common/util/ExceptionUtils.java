/*
 * Static helpers that inspect or print exceptions. Two walk the getCause() chain looking for a
 * timeout or an aborted request. Two render stack traces as text, and one reads the status code
 * from HttpStatusException.
 */
package com.edu.android.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import com.edu.android.common.exception.HttpStatusException;
import com.edu.android.common.exception.RequestAbortedException;

/**
 * 异常相关的一些工具类
 */
public class ExceptionUtils {

	/**
	 * 是否是 timeout
	 */
	public static boolean causedByTimeout(Throwable t) {
		Throwable tmp = t;
		boolean flag = false;
		// Stops at the first socket or connect timeout found anywhere in the chain; a null
		// argument gives false.
		while (tmp != null) {
			if (tmp != null) {
				if (tmp instanceof SocketTimeoutException) {
					flag = true;
					break;
				}
				if (tmp instanceof ConnectTimeoutException) {
					flag = true;
					break;
				}
			}
			tmp = tmp.getCause();
		}
		return flag;
	}

	/**
	 * 是否是请求被取消 (沿 cause 链查找 RequestAbortedException)
	 */
	public static boolean causedByRequestAborted(Throwable t) {
		for (Throwable tmp = t; tmp != null; tmp = tmp.getCause()) {
			if (tmp instanceof RequestAbortedException) {
				return true;
			}
		}
		return false;
	}

	/**
	 * dump 出错误
	 */
	public static String dump(Throwable t) {
		if (t == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		// The PrintWriter writes into the StringWriter, so the whole trace, including causes, ends
		// up in sw.
		t.printStackTrace(pw);
		return sw.toString();
	}

	/**
	 * dump 出本应用代码相关的错误栈
	 */
	public static String dumpSortly(Throwable t) {
		if (t == null) {
			return "";
		}
		StringBuilder sbd = new StringBuilder();
		Throwable tmp = t;
		while (true) {
			StackTraceElement[] stes = tmp.getStackTrace();
			sbd.append(tmp.toString());
			for (StackTraceElement ste : stes) {
				// Only frames whose class name contains this fixed package prefix are kept; each
				// exception's own toString line is always written, for every link in the chain.
				if (ste.getClassName().contains("com.fenbi")) {
					sbd.append("\n" + ste.toString());
				}
			}
			tmp = tmp.getCause();
			if (tmp != null) {
				// Each cause link is separated from the previous one by a "caused by" line.
				sbd.append("\ncaused by\n");
			} else {
				break;
			}
		}
		return sbd.toString();
	}

	/**
	 * 通过异常获取 HttpStatusCode
	 */
	public static int getHttpStatusCode(Throwable ex) {
		// Returns -1 for null or any other exception type; only the top exception is checked, not
		// its causes.
		if (ex != null && ex instanceof HttpStatusException) {
			return ((HttpStatusException)ex).getCode();
		}
		return -1;
	}
}
