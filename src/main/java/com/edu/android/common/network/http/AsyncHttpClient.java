/*
 * HTTP client over a pooled Apache HttpClient that registers only plain http and makes no
 * automatic retries. The request methods build a request and pass it to sendRequest. sendRequest
 * runs prepare, records a RequestHandle under the calling Context, and submits execute to a fixed
 * thread pool. execute reports start, retries, the response or a failure, and finish through the
 * handler, then marks the handle finished. cancelRequests cancels every handle still listed for a
 * Context; SyncHttpClient reuses prepare and execute on the caller's thread.
 */
package com.edu.android.common.network.http;

import android.content.Context;
import android.os.SystemClock;

import com.edu.android.common.exception.RequestAbortedException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.ConnectionConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * 基于 Apache HttpClient 的 http 客户端. 请求在线程池里执行, 回调由 handler 送到主线程.
 * 每个请求发送前调用 handler.preProcess(request).
 */
public class AsyncHttpClient {

	private static final String UTF_8 = "UTF-8";

	private final CloseableHttpClient mHttpClient;
	private final ExecutorService mThreadPool;
	/**
	 * Guarded by synchronizing on the map itself. Weak keys let an entry vanish once its Context
	 * is garbage-collected, so a Context is not kept reachable through this map.
	 */
	private final Map<Context, List<RequestHandle>> mRequestMap = new WeakHashMap<Context, List<RequestHandle>>();

	public AsyncHttpClient() {
		// The same timeout applies to connecting, to waiting for a pooled connection, and to each
		// socket read.
		RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(HttpUtil.DEFAULT_SOCKET_TIMEOUT)
				.setConnectionRequestTimeout(HttpUtil.DEFAULT_SOCKET_TIMEOUT)
				.setSocketTimeout(HttpUtil.DEFAULT_SOCKET_TIMEOUT).build();
		// 只注册 http: Android 自带的旧 org.apache.http.conn.ssl 类会遮住 httpclient 4.5 的同名类,
		// 默认的 https 工厂因此无法加载.
		PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager(RegistryBuilder
				.<ConnectionSocketFactory> create().register("http", new PlainSocketFactory()).build());
		// Total and per-route limits are equal, so one host may use the whole pool; the thread
		// pool below has the same size, so each worker can hold a connection.
		connManager.setMaxTotal(HttpUtil.DEFAULT_MAX_CONNECTIONS);
		connManager.setDefaultMaxPerRoute(HttpUtil.DEFAULT_MAX_CONNECTIONS);
		connManager.setDefaultConnectionConfig(ConnectionConfig.custom().setBufferSize(HttpUtil.DEFAULT_SOCKET_BUFFER_SIZE).build());
		HttpClientBuilder builder = HttpClientBuilder.create()
				.setDefaultRequestConfig(config)
				.setConnectionManager(connManager)
				// 重试由 execute() 自己做, 以便通知 handler
				.disableAutomaticRetries();
		// Unless HttpUtil.IS_PROCESS_COOKIE is set, cookies from responses are neither stored nor
		// sent back.
		if (!HttpUtil.IS_PROCESS_COOKIE) {
			builder.disableCookieManagement();
		}
		mHttpClient = builder.build();
		mThreadPool = Executors.newFixedThreadPool(HttpUtil.DEFAULT_MAX_CONNECTIONS);
	}

	public RequestHandle post(Context context, String url, Header[] headers, RequestParams params, String contentType,
			ResponseHandlerInterface responseHandler) {
		HttpPost request = new HttpPost(url);
		// Params become a UTF-8 form body. A non-null contentType is applied with setHeader, which
		// replaces any Content-Type passed in headers.
		setForm(request, params);
		addHeaders(request, headers);
		if (contentType != null) {
			request.setHeader("Content-Type", contentType);
		}
		return sendRequest(context, request, responseHandler);
	}

	public RequestHandle get(Context context, String url, Header[] headers, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		HttpGet request = new HttpGet(getUrlWithQueryString(url, params));
		addHeaders(request, headers);
		return sendRequest(context, request, responseHandler);
	}

	public RequestHandle put(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		HttpPut request = new HttpPut(url);
		setForm(request, params);
		return sendRequest(context, request, responseHandler);
	}

	public RequestHandle delete(Context context, String url, ResponseHandlerInterface responseHandler) {
		return sendRequest(context, new HttpDelete(url), responseHandler);
	}

	public RequestHandle head(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		return sendRequest(context, new HttpHead(getUrlWithQueryString(url, params)), responseHandler);
	}

	/**
	 * 取消该 context 发出的所有异步请求.
	 */
	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		List<RequestHandle> handles;
		synchronized (mRequestMap) {
			// Removing the list means later calls for the same Context find nothing until new
			// requests are sent; the cancelling itself happens outside the lock.
			handles = mRequestMap.remove(context);
		}
		if (handles != null) {
			for (RequestHandle handle : handles) {
				handle.cancel(mayInterruptIfRunning);
			}
		}
	}

	/**
	 * 异步: 放进线程池, 并按 context 记下以便取消.
	 */
	protected RequestHandle sendRequest(Context context, final HttpUriRequest request,
			final ResponseHandlerInterface responseHandler) {
		prepare(request, responseHandler);
		final RequestHandle handle = new RequestHandle(request);
		synchronized (mRequestMap) {
			List<RequestHandle> handles = mRequestMap.get(context);
			if (handles == null) {
				handles = new ArrayList<RequestHandle>();
				mRequestMap.put(context, handles);
			}
			// Finished handles are pruned on each send so the list does not keep growing;
			// iterating backwards keeps indices valid while removing.
			for (int i = handles.size() - 1; i >= 0; i--) {
				if (handles.get(i).isFinished()) {
					handles.remove(i);
				}
			}
			handles.add(handle);
		}
		// The future is attached after submission; a cancel that arrives before then still takes
		// effect through the cancelled flag and request.abort().
		handle.setFuture(mThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				execute(request, responseHandler, handle);
			}
		}));
		return handle;
	}

	/**
	 * 添加 gzip 请求头, 交给 handler 加自己的头部或替换 body.
	 */
	protected void prepare(HttpUriRequest request, ResponseHandlerInterface responseHandler) {
		responseHandler.preProcess(request);
		// Runs after preProcess, so a handler that sets its own Accept-Encoding keeps it.
		if (!request.containsHeader(HttpUtil.HEADER_ACCEPT_ENCODING)) {
			request.addHeader(HttpUtil.HEADER_ACCEPT_ENCODING, HttpUtil.ENCODING_GZIP);
		}
		// URI and headers are captured after the handler's changes, so they show what is actually
		// sent.
		responseHandler.setRequestURI(request.getURI());
		responseHandler.setRequestHeaders(request.getAllHeaders());
	}

	/**
	 * 在当前线程执行请求: start, 成功或失败, finish. 超时以 Socket/ConnectTimeoutException 上报, 取消以
	 * RequestAbortedException 上报; 其他 IO 错误最多重试 DEFAULT_MAX_RETRIES 次.
	 */
	protected void execute(HttpUriRequest request, ResponseHandlerInterface responseHandler, RequestHandle handle) {
		responseHandler.sendStartMessage();
		try {
			int retries = 0;
			while (true) {
				try {
					// Checked before sending and again once a response arrives, so a cancel during
					// the exchange skips the handler's response processing.
					if (handle.isCancelled()) {
						throw new RequestAbortedException("request cancelled");
					}
					CloseableHttpResponse response = mHttpClient.execute(request);
					try {
						if (handle.isCancelled()) {
							throw new RequestAbortedException("request cancelled");
						}
						responseHandler.sendResponseMessage(response);
					} finally {
						// Closing in finally returns the connection to the pool even when the
						// handler throws while reading the body.
						response.close();
					}
					break;
				} catch (IOException e) {
					// No retry after cancel, for timeouts (SocketTimeoutException and
					// ConnectTimeoutException are InterruptedIOException subclasses), for unknown
					// hosts, or once the limit is reached. With a limit of 2, a request is tried
					// at most three times and sends retry messages 1 and 2.
					if (handle.isCancelled() || e instanceof InterruptedIOException || e instanceof UnknownHostException
							|| retries >= HttpUtil.DEFAULT_MAX_RETRIES) {
						throw e;
					}
					retries++;
					responseHandler.sendRetryMessage(retries);
					SystemClock.sleep(HttpUtil.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
				}
			}
		} catch (IOException e) {
			Throwable error = e;
			// abort() during the exchange usually surfaces as some other IOException; for a
			// cancelled handle it is rewrapped, with the original kept as cause, so the handler
			// sees a cancellation.
			if (handle.isCancelled() && !(e instanceof RequestAbortedException)) {
				error = new RequestAbortedException("request cancelled", e);
			}
			// Status 0 with no headers or body marks a transport failure rather than an HTTP
			// status.
			responseHandler.sendFailureMessage(0, null, null, error);
		} finally {
			// Marked finished before the finish message, so a later cancel returns false and the
			// next send prunes this handle.
			handle.setFinished();
			responseHandler.sendFinishMessage();
		}
	}

	/**
	 * 连接超时直接报 ConnectTimeoutException(String): Android 的旧 ConnectTimeoutException 没有 httpclient 4.5
	 * 包装超时所用的构造方法.
	 */
	private static class PlainSocketFactory extends PlainConnectionSocketFactory {
		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
				InetSocketAddress localAddress, HttpContext context) throws IOException {
			try {
				return super.connectSocket(connectTimeout, socket, host, remoteAddress, localAddress, context);
			} catch (SocketTimeoutException e) {
				throw new ConnectTimeoutException("Connect to " + remoteAddress + " timed out");
			}
		}
	}

	private static void setForm(HttpEntityEnclosingRequestBase request, RequestParams params) {
		if (params != null) {
			request.setEntity(new UrlEncodedFormEntity(params.getParamsList(), Charset.forName(UTF_8)));
		}
	}

	private static void addHeaders(HttpUriRequest request, Header[] headers) {
		if (headers != null) {
			for (Header header : headers) {
				request.addHeader(header);
			}
		}
	}

	private static String getUrlWithQueryString(String url, RequestParams params) {
		if (params == null || params.getParamsList().isEmpty()) {
			return url;
		}
		String query = URLEncodedUtils.format(params.getParamsList(), UTF_8);
		return url + (url != null && url.contains("?") ? "&" : "?") + query;
	}
}
