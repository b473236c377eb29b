/*
 * Base for request handlers that send a form to a URL fixed at construction, with request type
 * code 4, and that add common headers and handle HTTP status failures. A subclass passes the URL
 * and form to the constructor. getRequestParams turns the form into parameters, and preProcess
 * puts the default, identity and application headers on the built request. onFail either sends the
 * user to the login screen on a 401 or shows a message looked up by status code.
 */
package com.sytatra.tiku.net.base;

import android.content.Context;

import com.edu.android.common.BaseRuntime;
import com.edu.android.common.activity.AppRuntime;
import com.edu.android.common.exception.HttpStatusException;
import com.edu.android.common.network.form.BaseForm;
import com.edu.android.common.network.form.IForm;
import com.edu.android.common.network.http.BaseAsyncHttpResponseHandler;
import com.edu.android.common.network.http.HttpUtil;
import com.edu.android.common.network.http.RequestParams;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.Const;
import com.sytatra.tiku.activity.AccountLoginActivity;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.util.ActUtils;
import com.sytatra.tiku.util.HeaderUtil;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 请求数据处理类
 * 
 * 
 */
public abstract class BaseDeleteHandler<Form extends IForm> extends BaseAsyncHttpResponseHandler {
	protected Context mContext;

	/**
	 * 若需要发送数据或参数，使用本构造方法
	 * 
	 * @param form
	 *            表单
	 */
	public BaseDeleteHandler(String baseUrl, Form form) {
		super();
		this.baseUrl = baseUrl;
		this.form = form;
	}

	private Form form;
	private String baseUrl;

	@Override
	public String getBaseUrl() {
		return baseUrl;
	}

	@Override
	public int getHttpType() {
		return 4;
	}

	@Override
	public RequestParams getRequestParams() {
		// The form is converted on every call, so changes made to the form before the request is
		// built are sent.
		return HttpUtil.formToRequestParams(form);
	}

	@Override
	public Header[] getHeaders() {
		return null;
	}
	
	@Override
	public void preProcess(HttpUriRequest httpUriRequest) {
		// The parent runs first; the headers below are then added to whatever the parent prepared.
		super.preProcess(httpUriRequest);
		for (Header header : Const.g().defHeasers) {
			httpUriRequest.addHeader(header);
		}
		// Exactly one identity header is sent: a logged-in user's authorization value, or the
		// device id when no user is logged in.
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

	@Override
	protected void onProgress(int bytesWritten, int totalSize) {
	
	}

	@Override
	protected void onFail(Throwable throwable) {
		// Only HTTP status failures get a response; any other Throwable is ignored here.
		if (throwable instanceof HttpStatusException) {
			HttpStatusException exception = (HttpStatusException) throwable;
			// A 401 opens the login screen, unless the login screen is already showing; in that
			// case control falls through to the message lookup below.
			if (exception.getCode() == 401
					&& !(BaseRuntime.getInstance().getCurrentActivity() instanceof AccountLoginActivity)) {
				ActUtils.toLoginAct(AppRuntime.getInstance().getCurrentActivity(), true);
			} else {
				// A status code with no entry in apiStatus (for example, a code the table doesn't
				// list) shows nothing.
				String msg = Const.g().apiStatus.get(exception.getCode());
				if (msg != null) {
					UIUtils.toast(msg);
				}
			}
		}
	}
	
	@Override
	public String getContent() {
		return null;
	}
	

	/**
	 * a null form for empty params
	 * 
	 * 
	 */
	public static class NullForm extends BaseForm {
	}
}
