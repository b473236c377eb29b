/*
 * Holds HTTP method codes, client defaults and two global switches, lazily creates one shared
 * async and one shared sync client, and turns an IForm into RequestParams. BaseWebApi reads the
 * method codes and clients from here.
 */
package com.edu.android.common.network.http;

import android.content.Context;
import android.util.Log;

import com.edu.android.common.network.form.IForm;

import java.util.List;

import org.apache.http.NameValuePair;

public class HttpUtil {
	public final static int HTTP_POST = 1;
	public final static int HTTP_GET = 2;
	public final static int HTTP_PUT = 3;
	public final static int HTTP_DELETE = 4;
	public final static int HTTP_HEAD = 5;
	/**
	 * 是否预处理url,将公共参数放到url里
	 */
	public static boolean IS_PRE_PROCESS_URL = false;

	public final static String DEFAULT_CONTENT_TYPE = "text/html";
	public final static int DEFAULT_MAX_CONNECTIONS = 10;
	/**
	 * 15 * 1000 milliseconds, that is 15 seconds.
	 */
	public final static int DEFAULT_SOCKET_TIMEOUT = 15 * 1000;
	public final static int DEFAULT_MAX_RETRIES = 1;
	public final static int DEFAULT_RETRY_SLEEP_TIME_MILLIS = 1500;
	public final static int DEFAULT_SOCKET_BUFFER_SIZE = 8192;

	public final static String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	public final static String ENCODING_GZIP = "gzip";
	
	/**
	 * 是否每次http调用后都将cookie放到http头部以便后续调用
	 */
	public static boolean IS_PROCESS_COOKIE = false;
	
	private static AsyncHttpClient asyncClient;
	private static SyncHttpClient syncClient;
	
	/**
	 * Created on first use and shared by every caller after that.
	 */
	public static AsyncHttpClient getAsyncHttpClientInstance(){
		if(asyncClient == null){
			asyncClient = new AsyncHttpClient();
		}
		return asyncClient;
	}
	
	/**
	 * Same lazy sharing as the async client, kept separately.
	 */
	public static SyncHttpClient getSyncHttpClientInstance(){
		if(syncClient == null){
			syncClient = new SyncHttpClient();
		}
		return syncClient;
	}

	/**
	 * Logs the URL at debug level and returns it.
	 */
	public static String preProcessUrl(String url) {
		
		Log.d("preProcessUrl", "request url ------------"+url);
		
		if(IS_PRE_PROCESS_URL){
			
			
		}

		return url;
	}

	/**
	 * Only the async client is cancelled; if it was never created nothing happens.
	 */
	public static void cancelRequests(Context baseActivity, boolean mayInterruptIfRunning) {
		if(asyncClient != null){
			asyncClient.cancelRequests(baseActivity, mayInterruptIfRunning);
		}
		
	}

	/**
	 * A null form yields empty params; otherwise every pair is logged at debug level, value
	 * included, and copied by name.
	 */
	public static RequestParams formToRequestParams(IForm form) {

		RequestParams requestParmas = new RequestParams();

		if (form != null) {

			List<NameValuePair> pairs = form.listParams();

			for (NameValuePair pair : pairs) {

				Log.d("formToRequestParams", "requestParmas------" + pair.getName() + "------------ " + pair.getValue());

				requestParmas.put(pair.getName(), pair.getValue());
			}
		}

		return requestParmas;
	}

}
