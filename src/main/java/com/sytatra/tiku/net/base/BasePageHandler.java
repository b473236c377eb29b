/*
 * Base for JSON request handlers that fetch a page of items: the form is sent as parameters to a
 * URL given at construction, and the reply's "list" array is decoded into results. Every request
 * gets the default headers, then authorization or the device id, then the application name. In
 * decodeResponse, plain values in the array are added as they are and object elements are passed
 * to the subclass's decodeJsonObj.
 */
package com.sytatra.tiku.net.base;

import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.exception.JsonException;
import com.edu.android.common.network.form.IForm;
import com.edu.android.common.network.http.HttpUtil;
import com.edu.android.common.network.http.JsonHttpResponseHandler;
import com.edu.android.common.network.http.RequestParams;
import com.sytatra.tiku.Const;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.util.HeaderUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type parameters come in the order Result, then Form, which is the reverse of the other base
 * handlers here.
 */
public abstract class BasePageHandler<Result, Form extends IForm> extends JsonHttpResponseHandler {

	private Form form;
	private String baseUrl;

	protected BasePageHandler(String baseUrl, Form form) {
		this.form = form;
		this.baseUrl = baseUrl;
	}

	@Override
	public String getBaseUrl() {
		return baseUrl;
	}
	
	@Override
	public RequestParams getRequestParams() {
		// The form is converted to parameters fresh on each call.
		return HttpUtil.formToRequestParams(form);
	}

	@Override
	public Header[] getHeaders() {
		return null;
	}

	@Override
	public String getContentType() {
		return null;
	}

	@Override
	public void preProcess(HttpUriRequest httpUriRequest) {
		// The parent prepares the request first, and the headers below are added after it.
		super.preProcess(httpUriRequest);
		for (Header header : Const.g().defHeasers) {
			httpUriRequest.addHeader(header);
		}
		// Chooses one identity header: authorization for a logged-in user, otherwise deviceid.
		if (UserLogic.getInstance().getLoginUser() != null) {
			httpUriRequest.addHeader(HeaderUtil.makeHeader("authorization", UserLogic.getInstance()
					.getAuthorization()));
		} else {
			httpUriRequest.addHeader(HeaderUtil.makeHeader("deviceid", UserLogic.getInstance()
					.getDeviceId()));
		}
		httpUriRequest.addHeader(HeaderUtil.makeHeader("X-Application", "tiku-economic"));
	}
	
	@Override
	public int getHttpType() {
		return 2;
	}

	/**
	 * 根据list返回参数解析
	 * 
	 * @param jsonObject
	 * @return
	 * @throws DecodeResponseException
	 */
	protected ArrayList<Result> decodeResponse(JSONObject jsonObject) throws DecodeResponseException {
		// A missing reply object is reported as a decode failure instead of a null pointer error.
		if (jsonObject == null) {
			throw new DecodeResponseException("parse json object failed!");
		}

		JSONArray jsonArray;
		try {
			// getJSONArray throws when "list" is missing or is not an array; the catch below turns
			// that into a DecodeResponseException.
			jsonArray = jsonObject.getJSONArray("list");
			if (jsonArray == null) {
				throw new DecodeResponseException("parse json object failed!");
			}
		} catch (JSONException jsonException) {
			throw new DecodeResponseException(jsonException);
		}

		ArrayList<Result> resultArrayList = new ArrayList<Result>();

		for (int i = 0; i < jsonArray.length(); i++) {

			try {

				// Each item is first read untyped so that plain values and objects can go down
				// different paths.
				Object arrayItem = jsonArray.get(i);
				// Plain values are added through an unchecked cast, so Result must match the
				// element type; for example, {"list":[1,2]} yields Integer values. A mismatch only
				// fails later, when an element is read as Result.
				if (arrayItem instanceof Integer || arrayItem instanceof Boolean || arrayItem instanceof Long
						|| arrayItem instanceof String || arrayItem instanceof Double) {

					// if array item is a plain value, no need to parse, just
					// add to result list
					resultArrayList.add((Result) arrayItem);
				} else {

					// otherwise parse it as a json object
					resultArrayList.add(decodeJsonObj(jsonArray.getJSONObject(i)));
				}
			} catch (JSONException jsonException) {
				// An element that is neither a listed plain value nor an object, such as a JSON
				// null, fails in getJSONObject and aborts the whole page.
				throw new JsonException(jsonException);
			}
		}
		return resultArrayList;
	}

	/**
	 * 根据json返回对象，进行对象数据解析
	 * 
	 * @param jsonObject
	 * @return
	 * @throws DecodeResponseException
	 */
	protected abstract Result decodeJsonObj(JSONObject jsonObject) throws DecodeResponseException;

}
