/*
 * Base for form-parameter requests sent with type code 3. The URL and form are stored at
 * construction, the form becomes the request parameters, and preProcess adds the shared default,
 * identity and application headers. Failures that carry an HTTP status redirect to login on 401 or
 * show the mapped status text, and all other failures are ignored. baseUrl is protected so that
 * subclasses such as BasePutAllHandler can inspect the URL when handling errors.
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

public abstract class BasePutHandler<Form extends IForm> extends BaseAsyncHttpResponseHandler {
    protected String baseUrl;
    protected Context mContext;
    private Form form;

    public BasePutHandler(String baseUrl, Form form) {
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
        // Type code 3 is shared with BasePutJsonHandler, while the form-POST bases use 1.
        return 3;
    }

    @Override
    public RequestParams getRequestParams() {
        // Converted on each call from the form held since construction.
        return HttpUtil.formToRequestParams(form);
    }

    @Override
    public Header[] getHeaders() {
        return null;
    }

    @Override
    public void preProcess(HttpUriRequest httpUriRequest) {
        super.preProcess(httpUriRequest);
        // Headers are added in this order: the parent's setup, the defHeasers entries (the array
        // must be non-null), authorization for a logged-in user or deviceid otherwise, and finally
        // X-Application.
        Header[] headers = Const.g().defHeasers;
        for (Header header : headers) {
            httpUriRequest.addHeader(header);
        }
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
            // The login check reads BaseRuntime's current activity, but the navigation starts from
            // AppRuntime's. A 401 while AccountLoginActivity is showing is treated like any other
            // code and is toasted if apiStatus has text for it.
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
     * Empty form for requests without parameters; BasePutAllHandler passes one.
     */
    public static class NullForm extends BaseForm {
    }

}
