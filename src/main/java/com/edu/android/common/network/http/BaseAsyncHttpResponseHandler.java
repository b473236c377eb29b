/*
 * Response handler that turns the client's send*Message calls, made on a pool thread, into on*
 * callbacks. Each send method wraps its callback in a Runnable for deliver, which runs it at once
 * in synchronous mode or posts it to a main-looper Handler. sendResponseMessage reads the whole
 * body, then routes 2xx codes to sendSuccessMessage and all others to sendFailureMessage, so
 * subclasses overriding those two see both paths.
 */
package com.edu.android.common.network.http;

import android.os.Handler;
import android.os.Looper;

import com.edu.android.common.exception.HttpStatusException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * 响应处理基类. 客户端在工作线程调用 send*Message, 这里把结果转到主线程 (同步模式下直接在当前线程) 的
 * on* 回调. 非 2xx 的响应以 HttpStatusException 交给 onFail.
 */
public abstract class BaseAsyncHttpResponseHandler implements ResponseHandlerInterface {

	/**
	 * Bound to the main looper at construction, so posted callbacks run on the UI thread in the
	 * order they were sent: start, retries, success or failure, then finish.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mUseSynchronousMode;
	private URI mRequestURI;
	private Header[] mRequestHeaders;

	public BaseAsyncHttpResponseHandler() {
	}

	/**
	 * 发送前调用, 子类在这里加请求头或替换 body
	 */
	@Override
	public void preProcess(HttpUriRequest request) {
	}

	/**
	 * 收到响应后 (读取 body 前) 在工作线程调用
	 */
	public void postProcess(HttpResponse response) {
	}

	protected void onStart() {
	}

	protected void onFinish() {
	}

	protected void onRetry() {
	}

	protected void onProgress(int bytesWritten, int totalSize) {
	}

	protected void onSuccess(String content) {
	}

	protected void onFail(Throwable throwable) {
	}

	@Override
	public String getContent() {
		return null;
	}

	@Override
	public URI getRequestURI() {
		return mRequestURI;
	}

	@Override
	public Header[] getRequestHeaders() {
		return mRequestHeaders;
	}

	@Override
	public void setRequestURI(URI requestURI) {
		mRequestURI = requestURI;
	}

	@Override
	public void setRequestHeaders(Header[] requestHeaders) {
		mRequestHeaders = requestHeaders;
	}

	@Override
	public boolean getUseSynchronousMode() {
		return mUseSynchronousMode;
	}

	@Override
	public void setUseSynchronousMode(boolean useSynchronousMode) {
		mUseSynchronousMode = useSynchronousMode;
	}

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		postProcess(response);
		StatusLine status = response.getStatusLine();
		HttpEntity entity = response.getEntity();
		// The whole body is buffered in memory; a response without an entity yields a null body.
		byte[] body = entity == null ? null : EntityUtils.toByteArray(entity);
		int code = status.getStatusCode();
		// Example: 404 becomes HttpStatusException(404, reason phrase) passed to onFail, while a
		// 204 without an entity succeeds with null content.
		if (code < 200 || code >= 300) {
			sendFailureMessage(code, response.getAllHeaders(), body, new HttpStatusException(code, status.getReasonPhrase()));
		} else {
			sendSuccessMessage(code, response.getAllHeaders(), body);
		}
	}

	@Override
	public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
		// Decoded on the worker thread, before delivery.
		final String content = asString(responseBody);
		deliver(new Runnable() {
			@Override
			public void run() {
				onSuccess(content);
			}
		});
	}

	@Override
	public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, final Throwable error) {
		deliver(new Runnable() {
			@Override
			public void run() {
				onFail(error);
			}
		});
	}

	@Override
	public void sendStartMessage() {
		deliver(new Runnable() {
			@Override
			public void run() {
				onStart();
			}
		});
	}

	@Override
	public void sendFinishMessage() {
		deliver(new Runnable() {
			@Override
			public void run() {
				onFinish();
			}
		});
	}

	@Override
	public void sendProgressMessage(final int bytesWritten, final int bytesTotal) {
		deliver(new Runnable() {
			@Override
			public void run() {
				onProgress(bytesWritten, bytesTotal);
			}
		});
	}

	/**
	 * 取消以 RequestAbortedException 经 onFail 上报, 这里没有单独的回调
	 */
	@Override
	public void sendCancelMessage() {
	}

	@Override
	public void sendRetryMessage(int retry) {
		// The attempt number is dropped because onRetry takes no argument.
		sendRetryMessage();
	}

	@Override
	public void sendRetryMessage() {
		deliver(new Runnable() {
			@Override
			public void run() {
				onRetry();
			}
		});
	}

	/**
	 * 同步模式直接执行, 否则放到主线程
	 */
	void deliver(Runnable runnable) {
		// SyncHttpClient sets synchronous mode before the request runs, so every callback finishes
		// before its sendRequest returns.
		if (mUseSynchronousMode) {
			runnable.run();
		} else {
			mHandler.post(runnable);
		}
	}

	static String asString(byte[] body) {
		if (body == null) {
			return null;
		}
		try {
			// Always decoded as UTF-8 whatever charset the response declares; every Java platform
			// must support UTF-8, so the catch only meets the checked signature.
			return new String(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
