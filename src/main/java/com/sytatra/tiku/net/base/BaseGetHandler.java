/*
 * Base for request handlers that send a form to a URL given at construction, with request type
 * code 2, and handle HTTP status failures. The form becomes request parameters on each call to
 * getRequestParams. preProcess adds the default headers, then either the authorization or the
 * device id, then the application name. onFail opens the login screen on a 401 unless it is
 * already showing, and otherwise toasts the message that apiStatus holds for the status code.
 */
package com.sytatra.tiku.net.base;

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
 */
public abstract class BaseGetHandler<Form extends IForm> extends BaseAsyncHttpResponseHandler {

	/**
	 * 若需要发送数据或参数，使用本构造方法
	 * 
	 * @param form
	 *            表单
	 */
	public BaseGetHandler(String baseUrl, Form form) {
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
		return 2;
	}

	@Override
	public RequestParams getRequestParams() {
		// Built from the form on every call, not cached.
		return HttpUtil.formToRequestParams(form);
	}

	@Override
	public Header[] getHeaders() {
		// Returns no headers here; the request headers are added directly in preProcess.
		return null;
	}
	
	@Override
	public void preProcess(HttpUriRequest httpUriRequest) {
		// Calls the parent before adding headers, so these are appended after anything the parent
		// adds.
		super.preProcess(httpUriRequest);
		for (Header header : Const.g().defHeasers) {
			httpUriRequest.addHeader(header);
		}
		// The login check picks a single identity header, authorization for a logged-in user and
		// deviceid otherwise, never both.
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
	public String getContent() {
		return null;
	}

	@Override
	protected void onFail(Throwable throwable) {
		// Failures that are not HttpStatusException, such as parse errors, produce no message.
		if (throwable instanceof HttpStatusException) {
			HttpStatusException exception = (HttpStatusException) throwable;
			if (exception.getCode() == 401
					&& !(BaseRuntime.getInstance().getCurrentActivity() instanceof AccountLoginActivity)) {
				ActUtils.toLoginAct(AppRuntime.getInstance().getCurrentActivity(), true);
			} else {
				// If the lookup finds no message for the code, nothing is shown.
				String msg = Const.g().apiStatus.get(exception.getCode());
				if (msg != null) {
					UIUtils.toast(msg);
				}
			}
		}
	}

	/**
	 * a null form for empty params
	 * 
	 * 
	 */
	public static class NullForm extends BaseForm {
	}

}
