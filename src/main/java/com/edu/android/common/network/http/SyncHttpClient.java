/*
 * Runs prepare and execute directly on the caller's thread with synchronous delivery. The returned
 * handle is therefore already finished, and cancel on it returns false.
 */
package com.edu.android.common.network.http;

import android.content.Context;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 同步版本: 请求和所有回调都在调用者线程执行, 返回时回调已经结束. 不按 context 记录, cancelRequests 不影响它.
 */
public class SyncHttpClient extends AsyncHttpClient {

	@Override
	protected RequestHandle sendRequest(Context context, HttpUriRequest request, ResponseHandlerInterface responseHandler) {
		responseHandler.setUseSynchronousMode(true);
		prepare(request, responseHandler);
		RequestHandle handle = new RequestHandle(request);
		execute(request, responseHandler, handle);
		return handle;
	}
}
