/*
 * Base for requests that send a JSON body with type code 3. The body is fixed as a string at
 * construction, built from an IJsonable, a JSONObject or raw text. preProcess adds the shared
 * headers and then attaches the body as a UTF-8 entity with a JSON content type. getRequestParams
 * supplies only an empty form, so no form fields compete with the body.
 */
package com.sytatra.tiku.net.base;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.network.http.HttpUtil;
import com.edu.android.common.network.http.JsonHttpResponseHandler;
import com.edu.android.common.network.http.RequestParams;
import com.edu.android.common.util.L;
import com.edu.android.json.IJsonable;
import com.sytatra.tiku.Const;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.util.HeaderUtil;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public abstract class BasePutJsonHandler<Result> extends JsonHttpResponseHandler {
    private String baseUrl;
    private String content;

    public BasePutJsonHandler(String baseUrl, IJsonable content) {
        // writeJson is called once, at construction, so later changes to the object are not sent.
        // The return type of writeJson decides which constructor this call chains to.
        this(baseUrl, content.writeJson());
    }

    public BasePutJsonHandler(String baseUrl, JSONObject content) {
        this.baseUrl = baseUrl;
        this.content = content.toString();
    }

    public BasePutJsonHandler(String baseUrl, String content) {
        this.baseUrl = baseUrl;
        this.content = content;
    }

    @Override
    public void preProcess(HttpUriRequest httpUriRequest) {
        super.preProcess(httpUriRequest);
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
        // The cast requires the request built for type 3 to be an HttpPut; any other request class
        // throws ClassCastException here.
        HttpPut httpPut = (HttpPut) httpUriRequest;
        try {
            // The whole body is logged before it is sent. An UnsupportedCharsetException while
            // encoding is rethrown unchecked and propagates out of preProcess.
            StringEntity entity = new StringEntity(content, "UTF-8");
            L.i(this, "put json: " + content);
            httpPut.setEntity(entity);
            // Content-Type is set here because getContentType returns null.
            httpPut.addHeader("Content-Type", "application/json;charset=UTF-8");
        } catch (UnsupportedCharsetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getHttpType() {
        return 3;
    }

    @Override
    public RequestParams getRequestParams() {
        return HttpUtil.formToRequestParams(BaseEmptyConst.EMPTY_FORM_INSTANCE);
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
    public String getBaseUrl() {
        return baseUrl;
    }

}
