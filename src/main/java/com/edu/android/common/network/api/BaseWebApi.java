/*
 * Sends one HTTP request described by a response handler, which supplies the URL, method, headers,
 * parameters and content type and also receives the result. asyncCall and asyncCallWithApp use
 * HttpUtil's shared async client, syncCall its shared sync client, and all three end in doHttp.
 * The handle of the last request sent is held weakly so cancel can stop it without keeping it
 * alive.
 */
package com.edu.android.common.network.api;

import android.content.Context;

import com.edu.android.common.BaseApplication;
import com.edu.android.common.BaseRuntime;
import com.edu.android.common.R;
import com.edu.android.common.network.http.AsyncHttpClient;
import com.edu.android.common.network.http.HttpUtil;
import com.edu.android.common.network.http.RequestHandle;
import com.edu.android.common.network.http.RequestParams;
import com.edu.android.common.network.http.ResponseHandlerInterface;
import com.edu.android.common.phone.Network;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;

import java.lang.ref.WeakReference;

import org.apache.http.Header;

/**
 * Api基础类，抽象了http的同步和异步调用以及resultMessageHandler
 * 
 */
public class BaseWebApi implements IWebApi {
	public static BaseWebApi newApi(ResponseHandlerInterface responseHandler) {
		return new BaseWebApi(responseHandler);
	}

	private ResponseHandlerInterface responseHandler;
	private WeakReference<RequestHandle> requestHandler;

	public BaseWebApi(ResponseHandlerInterface responseHandler) {
		this.responseHandler = responseHandler;
	}

	public WeakReference<RequestHandle> getRequestHandler() {
		return requestHandler;
	}


	/**
	 * With a non-null context and no network, only a toast is shown and nothing is sent; a null
	 * context skips the network check.
	 */
	@Override
	public void asyncCall(Context activity) {
		// check network
		// 判断Activity是否为null
		if (activity != null
			&& !Network.isNetConnected(activity)) {

			UIUtils.toast(R.string.lib_common_msg_error_net_no_host);
		}else{
			doHttp(activity, getHttpType(), HttpUtil.getAsyncHttpClientInstance());
		}
	}

	/**
	 * Uses the application context and does no network check.
	 */
	public void asyncCallWithApp() {

		doHttp(BaseApplication.getInstance().getApplicationContext(), getHttpType(), HttpUtil.getAsyncHttpClientInstance());

	}

	@Override
	public void syncCall(final Context activity) {

		// Without network the no-network hook is posted through BaseRuntime rather than called
		// here, and the request is not sent.
		if (activity != null && !Network.isNetConnected(activity)) {
			BaseRuntime.getInstance().postRunnable(new Runnable() {

				@Override
				public void run() {

					BaseRuntime.getInstance().onNoNetWork();

				}

			});
		} else {

			doHttp(activity, getHttpType(), HttpUtil.getSyncHttpClientInstance());
		}
	}

	private RequestParams getRequestParams() {
		return responseHandler.getRequestParams();
	}

	private String getBaseUrl() {
		return responseHandler.getBaseUrl();
	}

	private Header[] getHeaders() {
		return responseHandler.getHeaders();
	}

	private int getHttpType() {
		return responseHandler.getHttpType();
	}

	/**
	 * Returns true if the request was already cancelled or the cancel succeeds; false when no
	 * request was sent or its handle has been collected.
	 */
	@Override
	public boolean cancel() {
		boolean isCanceled = false;
		if (requestHandler != null && requestHandler.get() != null) {
			if (requestHandler.get().isCancelled()) {
				isCanceled = true;
			} else {
				isCanceled = requestHandler.get().cancel(true);
			}
		}

		return isCanceled;
	}

	private String getContentType() {
		return responseHandler.getContentType();
	}

	/**
	 * POST passes headers, parameters and content type, GET headers and parameters, PUT and HEAD
	 * parameters only, DELETE neither; an unknown type only logs an error and keeps the previous
	 * handle, so cancel would act on the earlier request.
	 */
	private void doHttp(Context activity, int httpType, AsyncHttpClient client) {

			String baseUrl = HttpUtil.preProcessUrl(getBaseUrl());

			RequestParams requestParams = getRequestParams();

		switch (httpType) {
		case HttpUtil.HTTP_POST:
			requestHandler = new WeakReference<RequestHandle>(client.post(activity, baseUrl, getHeaders(), requestParams, getContentType(), responseHandler));
			break;
		case HttpUtil.HTTP_GET:
			requestHandler = new WeakReference<RequestHandle>(client.get(activity, baseUrl, getHeaders(), requestParams, responseHandler));
			break;
		case HttpUtil.HTTP_PUT:
			requestHandler = new WeakReference<RequestHandle>(client.put(activity, baseUrl, requestParams, responseHandler));
			break;
		case HttpUtil.HTTP_DELETE:
			requestHandler = new WeakReference<RequestHandle>(client.delete(activity, baseUrl, responseHandler));
			break;
		case HttpUtil.HTTP_HEAD:
			requestHandler = new WeakReference<RequestHandle>(client.head(activity, baseUrl, requestParams, responseHandler));
			break;
		default:
			L.e(this, "no such http type");
			break;
		}
	}

}
