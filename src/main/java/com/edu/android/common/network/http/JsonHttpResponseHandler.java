/*
 * JSON layer over the base handler. Success bodies are parsed on the worker thread before
 * delivery, and a parse error is rerouted through the failure path with the original status code.
 */
package com.edu.android.common.network.http;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 把响应 body 解析为 JSON: 对象交给 onSuccess(JSONObject), 数组交给 onSuccess(JSONArray), 原文总是交给
 * onSuccess(String). 失败先到 onFailure; HTTP 402 (账户过期) 调 onAccountExpired, 其余调 onFail.
 */
public abstract class JsonHttpResponseHandler extends BaseAsyncHttpResponseHandler {

	public void onSuccess(JSONObject response) {
	}

	public void onSuccess(JSONArray response) {
	}

	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// 402 can only come from a non-2xx response; JSON parse failures carry the success code
		// and so go to onFail.
		if (statusCode == 402) {
			onAccountExpired();
		} else {
			onFail(throwable);
		}
	}

	protected void onAccountExpired() {
	}

	protected String apiName() {
		return getClass().getSimpleName();
	}

	@Override
	public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
		final String content = asString(responseBody);
		final Object json;
		try {
			json = parse(content);
		} catch (JSONException e) {
			sendFailureMessage(statusCode, headers, responseBody, e);
			return;
		}
		deliver(new Runnable() {
			@Override
			public void run() {
				if (json instanceof JSONObject) {
					onSuccess((JSONObject) json);
				} else if (json instanceof JSONArray) {
					onSuccess((JSONArray) json);
				}
				// Called after the typed callback on every delivered success, including non-JSON
				// and empty bodies, where it is the only callback that runs.
				onSuccess(content);
			}
		});
	}

	@Override
	public void sendFailureMessage(final int statusCode, final Header[] headers, byte[] responseBody, final Throwable error) {
		final String content = asString(responseBody);
		deliver(new Runnable() {
			@Override
			public void run() {
				onFailure(statusCode, headers, content, error);
			}
		});
	}

	/**
	 * 只有以 { 或 [ 开头的 body 才按 JSON 解析, 其他 (空, 纯文本) 返回 null
	 */
	private static Object parse(String content) throws JSONException {
		String text = content == null ? "" : content.trim();
		// Example: "  [1,2]" is trimmed and yields a JSONArray, while "OK" or a null body yields
		// null.
		if (text.startsWith("{") || text.startsWith("[")) {
			return new JSONTokener(text).nextValue();
		}
		return null;
	}
}
