/*
 * Base for form requests whose response body is not decoded: a subclass supplies the URL and a
 * form, the form is turned into request parameters, and preProcess adds shared headers to each
 * outgoing request before it is sent. The request type code is fixed at 1. Failures that carry an
 * HTTP status lead either to a login redirect on 401 or to a toast taken from a status-code table.
 * Any other failure is ignored, and the progress and retry callbacks do nothing.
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

public abstract class BasePostHandler<Form extends IForm> extends BaseAsyncHttpResponseHandler {
    private String baseUrl;
    private Form form;

    public BasePostHandler(String baseUrl, Form form) {
        this.baseUrl = baseUrl;
        this.form = form;
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected void onProgress(int bytesWritten, int totalSize) {

    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public int getHttpType() {
        // Fixed type code 1, whereas the PUT bases in this package return 3.
        return 1;
    }

    @Override
    public RequestParams getRequestParams() {
        // The form held since construction is converted in its current state on each call.
        return HttpUtil.formToRequestParams(form);
    }

    @Override
    public Header[] getHeaders() {
        return null;
    }

    @Override
    public void preProcess(HttpUriRequest httpUriRequest) {
        super.preProcess(httpUriRequest);
        // Runs after the parent's setup. The loop needs defHeasers to be non-null, because a null
        // array throws NullPointerException here.
        Header[] headers = Const.g().defHeasers;
        for (Header header : headers) {
            httpUriRequest.addHeader(header);
        }
        // A logged-in user is identified by the authorization header and anyone else by the
        // deviceid header, so a request never carries both.
        if (UserLogic.getInstance().getLoginUser() != null) {
            httpUriRequest.addHeader(HeaderUtil.makeHeader("authorization", UserLogic.getInstance().getAuthorization()));
        } else {
            httpUriRequest.addHeader(HeaderUtil.makeHeader("deviceid", UserLogic.getInstance().getDeviceId()));
        }
        httpUriRequest.addHeader(HeaderUtil.makeHeader("X-Application", "tiku-economic"));
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    protected void onFail(Throwable e) {
        if (e instanceof HttpStatusException) {
            HttpStatusException exception = (HttpStatusException) e;
            // A 401 opens the login screen unless that screen is already current. A 401 on the
            // login screen falls through to the table lookup like every other code, and a code
            // missing from apiStatus shows nothing.
            if (exception.getCode() == 401 && !( BaseRuntime.getInstance().getCurrentActivity() instanceof AccountLoginActivity)) {
                ActUtils.toLoginAct(AppRuntime.getInstance().getCurrentActivity(), true);
            } else {
                String s = Const.g().apiStatus.get(exception.getCode());
                if (s != null) {
                    UIUtils.toast(s);
                }
            }
        }
    }

    @Override
    public String getContent() {
        return null;
    }


    /**
     * Empty form for requests that send no parameters.
     */
    public static class NullForm extends BaseForm {
    }

}
