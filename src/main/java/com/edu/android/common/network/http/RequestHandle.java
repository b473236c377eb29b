/*
 * Cancellation token shared between the caller and the pool thread running execute. Its flags are
 * volatile so either side sees the other's writes.
 */
package com.edu.android.common.network.http;

import java.util.concurrent.Future;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 一次请求的句柄, 可用于取消请求. 同步请求没有 Future.
 */
public class RequestHandle {

	private final HttpUriRequest mRequest;
	private Future<?> mFuture;
	private volatile boolean mCancelled;
	private volatile boolean mFinished;

	RequestHandle(HttpUriRequest request) {
		mRequest = request;
	}

	void setFuture(Future<?> future) {
		mFuture = future;
	}

	void setFinished() {
		mFinished = true;
	}

	boolean isFinished() {
		return mFinished;
	}

	/**
	 * 中断连接; 正在执行的请求以 RequestAbortedException 结束. 已结束或已取消时返回 false.
	 */
	public boolean cancel(boolean mayInterruptIfRunning) {
		if (mCancelled || mFinished) {
			return false;
		}
		// Set before aborting, so execute's isCancelled checks already see it when abort() breaks
		// the connection.
		mCancelled = true;
		mRequest.abort();
		if (mFuture != null) {
			mFuture.cancel(mayInterruptIfRunning);
		}
		return true;
	}

	public boolean isCancelled() {
		return mCancelled;
	}
}
