/*
 * Base for JSON request handlers that send a form to a URL given at construction, with request
 * type code 2, and turn a JSON array reply into a list of results. decodeResponse walks the array
 * and hands each object element to the subclass's decodeJson. It keeps positions by inserting null
 * for null elements. preProcess adds the default, identity and application headers to each built
 * request. onFail handles HTTP status failures by opening the login screen on a 401 or toasting a
 * message mapped from the status code.
 */
package com.sytatra.tiku.net.base;

import android.content.Context;

import com.edu.android.common.BaseRuntime;
import com.edu.android.common.activity.AppRuntime;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.exception.HttpStatusException;
import com.edu.android.common.exception.JsonException;
import com.edu.android.common.network.form.BaseForm;
import com.edu.android.common.network.form.IForm;
import com.edu.android.common.network.http.HttpUtil;
import com.edu.android.common.network.http.JsonHttpResponseHandler;
import com.edu.android.common.network.http.RequestParams;
import com.edu.android.common.util.UIUtils;
import com.google.common.collect.Lists;
import com.sytatra.tiku.Const;
import com.sytatra.tiku.activity.AccountLoginActivity;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.util.ActUtils;
import com.sytatra.tiku.util.HeaderUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form is the request parameter type and Result is the type each array element is decoded into.
 */
public abstract class BaseGetJsonHandler<Form extends IForm, Result> extends JsonHttpResponseHandler {
	protected Context mContext;

	public BaseGetJsonHandler(String baseUrl, Form form) {
		this.baseUrl = baseUrl;
		this.form = form;
	}

	private Form form;
	private String baseUrl;

	/**
	 * 根据返回Json Array 对象解析
	 * 
	 * @param jsonArr
	 * @return
	 * @throws DecodeResponseException
	 */
	protected final List<Result> decodeResponse(JSONArray jsonArr) throws DecodeResponseException {
		// The returned list always has one entry per array element, so an index in the reply is
		// the same index in the result.
		ArrayList<Result> resultList = Lists.newArrayList();
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				// A JSON null reads back as the string "null", so it becomes a null entry instead
				// of a failed getJSONObject call; for example, [{...}, null] gives [decoded,
				// null].
				if ("null".equals(jsonArr.getString(i))) {
					resultList.add(null);
				} else {
					// A non-null element that is not an object, such as the number 5, makes
					// getJSONObject throw, which ends the whole decode.
					resultList.add(decodeJson(jsonArr.getJSONObject(i)));
				}
			}
		} catch (JSONException jsonException) {
			// Any JSON read error stops decoding; no partial list is returned.
			throw new JsonException(jsonException);
		}
		return resultList;
	}

	/**
	 * 根据Json对象解析为数据
	 * 
	 * @param jsonObject
	 * @return
	 * @throws DecodeResponseException
	 */
	protected abstract Result decodeJson(JSONObject jsonObject) throws DecodeResponseException;

	@Override
	public String getBaseUrl() {
		return baseUrl;
	}

	@Override
	public int getHttpType() {
		return 2;
	}

	@Override
	public RequestParams getRequestParams() {
		return HttpUtil.formToRequestParams(form);
	}

	@Override
	public Header[] getHeaders() {
		return null;
	}
	
	@Override
	public void preProcess(HttpUriRequest httpUriRequest) {
		// The parent's preProcess runs first, and these headers are added after it.
		super.preProcess(httpUriRequest);
		for (Header header : Const.g().defHeasers) {
			httpUriRequest.addHeader(header);
		}
		// Only one identity header is added: authorization when a user is logged in, deviceid when
		// none is.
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
	public String getContentType() {
		return null;
	}

	@Override
	protected void onRetry() {

	}

	/**
	 * Success on the raw string is a no-op here; any use of the reply is left to subclasses.
	 */
	@Override
	protected void onSuccess(String content) {

	}

	@Override
	protected void onProgress(int bytesWritten, int totalSize) {

	}

	/**
	 * a null form for empty params
	 * 
	 * 
	 */
	public static class NullForm extends BaseForm {
	}

	@Override
	public String getContent() {
		return null;
	}

	@Override
	protected void onFail(Throwable throwable) {
		// Only HTTP status failures are acted on; decode errors and other exceptions pass
		// silently.
		if (throwable instanceof HttpStatusException) {
			HttpStatusException exception = (HttpStatusException) throwable;
			if (exception.getCode() == 401
					&& !(BaseRuntime.getInstance().getCurrentActivity() instanceof AccountLoginActivity)) {
				ActUtils.toLoginAct(AppRuntime.getInstance().getCurrentActivity(), true);
			} else {
				String msg = Const.g().apiStatus.get(exception.getCode());
				if (msg != null) {
					UIUtils.toast(msg);
				}
			}
		}
	}
}
