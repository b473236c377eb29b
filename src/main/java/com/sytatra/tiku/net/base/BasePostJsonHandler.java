/*
 * Base for form requests whose responses are parsed as JSON. Construction stores the URL and form,
 * getRequestParams turns the form into parameters, and preProcess adds the shared headers; the
 * JSON response handler then calls back into onSuccess or onFail. Subclasses get typed results by
 * overriding decodeJson, which decodeResponse applies to each element of a JSON array. HTTP status
 * errors get the same login redirect and status toast as the plain form handlers.
 */
package com.sytatra.tiku.net.base;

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

import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePostJsonHandler<Form extends IForm, Result> extends JsonHttpResponseHandler {
    private String baseUrl;
    private Form form;

    public BasePostJsonHandler(String baseUrl, Form form) {
        this.baseUrl = baseUrl;
        this.form = form;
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
        // Type code 1, the same as BasePostHandler.
        return 1;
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
        super.preProcess(httpUriRequest);
        // Order matters: the parent's setup comes first, then the default headers, then exactly
        // one identity header (authorization when logged in, deviceid otherwise), and then the
        // application header.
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
    protected void onRetry() {

    }

    /**
     * By default this returns null for every element, so a subclass that relies on decodeResponse
     * must override it to get real results.
     */
    protected Result decodeJson(JSONObject json) {
        return null;
    }

    /**
     * Produces one output entry per array index, in order, and an empty array gives an empty list.
     * For [{...}, null] the result is [decodeJson({...}), null]; a string element whose text is
     * null also maps to null. An element that is neither an object nor null makes getJSONObject
     * throw, and that JSONException is rethrown wrapped in JsonException, discarding the partial
     * list.
     */
    protected final List<Result> decodeResponse(JSONArray json) throws DecodeResponseException {
        List<Result> out = Lists.newArrayList();
        for (int i = 0; i < json.length(); i++) {
            try {
                if ("null".equals(json.getString(i))) { // JSON null entries read back as the string "null"
                    out.add(null);
                } else {
                    out.add(decodeJson(json.getJSONObject(i)));
                }
            } catch (JSONException je) {
                throw new JsonException(je);
            }
        }
        return out;
    }

    /**
     * The raw response text is ignored here, so subclasses override this to use it.
     */
    @Override
    protected void onSuccess(String content) {
    }

    @Override
    protected void onFail(Throwable e) {
        if (e instanceof HttpStatusException) {
            HttpStatusException exception = (HttpStatusException) e;
            // A 401 redirects to login unless the login activity is already current. Any other
            // code, or a 401 on that screen, toasts its apiStatus text if there is one. Failures
            // that are not HttpStatusException are dropped.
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


    public static class NullForm extends BaseForm {
    }

}
