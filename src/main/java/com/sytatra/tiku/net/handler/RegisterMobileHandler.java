/*
 * Sends a phone registration request and turns its outcome into UI refresh messages and subclass
 * callbacks. The constructor builds the POST form; the base handler then calls onStart, and later
 * either onSuccess with the response JSON or onFail with the error. onSuccess decodes the JSON
 * into a User through decodeJson and, when that works, stores it as the logged-in user. onFail
 * always posts the fail message and then picks one of three abstract hooks by HTTP status.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.exception.JsonException;
import com.edu.android.common.network.form.BaseForm;
import com.edu.android.common.util.ExceptionUtils;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.User;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.base.BasePostJsonHandler;

import org.json.JSONObject;

public abstract class RegisterMobileHandler extends BasePostJsonHandler<RegisterMobileHandler.RegisterMobileForm, User> {

    /**
     * Names RegisterMobileHandler.class rather than calling getClass(), so every subclass reports
     * the same API name.
     */
    protected String apiName() {
        return RegisterMobileHandler.class.getName();
    }

    public RegisterMobileHandler(String phone, String verification, String password) {
        super(WebUrl.getPostRegister(), new RegisterMobileForm(phone, verification, password));
    }

    @Override
    protected User decodeJson(JSONObject json) {
        // A parse failure is logged and swallowed, so callers get null instead of an exception and
        // must check for it.
        User user = null;
        try {
            user = JsonMapper.parseJsonObject(json, User.class);
        } catch (JsonException e) {
            L.e(this, e);
        }
        return user;
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_REGISTER_START).post();
    }

    /**
     * The success message is posted before the user is saved. A null user shows a toast and
     * posts the fail message.
     */
    @Override
    public void onSuccess(JSONObject simpleEntity) {
        User user = decodeJson(simpleEntity);
        if (user != null) {
            CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_REGISTER_SUCCESS).post();
            UserLogic.getInstance().saveLoginUser(user);
            UIUtils.toast("注册成功！");
        } else {
            UIUtils.toast("注册失败:服务器错误!");
            CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_REGISTER_FAIL).post();
        }
    }

    @Override
    protected void onFail(Throwable throwable) {
        CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_REGISTER_FAIL).post();
        // Any other status, or an error that carries none, gets only the fail message and no hook;
        // the status is looked up again in each branch.
        if (ExceptionUtils.getHttpStatusCode(throwable) == 409) {//已有用户注册
            onMobileConflict();
        } else if (ExceptionUtils.getHttpStatusCode(throwable) == 406) {//数据格式错误
            onDataError();
        } else if (ExceptionUtils.getHttpStatusCode(throwable) == 401) {//验证码错误
            onVerificationError();
        }
    }

    protected abstract void onMobileConflict();

    protected abstract void onDataError();

    protected abstract void onVerificationError();

    public static class RegisterMobileForm extends BaseForm {

        /**
         * The phone number is sent under the "username" key and the verification code under
         * "code".
         */
        private static final String PARAM_PHONE = "username";
        private static final String PARAM_VERIFICATION = "code";
        private static final String PARAM_PASSWORD = "password";

        public RegisterMobileForm(String phone, String verification, String password) {
            addParam(PARAM_PHONE, phone);
            addParam(PARAM_VERIFICATION, verification);
            addParam(PARAM_PASSWORD, password);
        }
    }
}
