/*
 * Sets a new password for a phone number using a verification code, and reports start and failure
 * through UI refresh messages. The phone number goes into the URL built by WebUrl.getModifyPsw,
 * while the form carries only the code and the new password. onFail posts the fail message and
 * then sends 401 to onDataError and 404 to onMobileConflict.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.network.form.BaseForm;
import com.edu.android.common.util.ExceptionUtils;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.base.BasePostHandler;

public abstract class RetrievePwdHandler extends BasePostHandler<RetrievePwdHandler.RegisterMobileForm> {
    protected String apiName() {
        return RetrievePwdHandler.class.getName();
    }

    public RetrievePwdHandler(String phone, String verification, String password) {
        super(WebUrl.getModifyPsw(phone), new RegisterMobileForm(verification, password));
    }

    @Override
    protected void onFail(Throwable throwable) {
        CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_RETRIEVE_PASSWORD_FAIL).post();
        if (ExceptionUtils.getHttpStatusCode(throwable) == 401) {//验证码错误
            onDataError();
        } else if (ExceptionUtils.getHttpStatusCode(throwable) == 404) {//手机号不存在
            onMobileConflict();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_RETRIEVE_PASSWORD_START).post();
    }

    protected abstract void onMobileConflict();

    protected abstract void onDataError();

    /**
     * The body is empty, so a successful reply posts no message and calls no hook; only start and
     * fail are signalled.
     */
    @Override
    protected void onSuccess(String content) {
    }


    public static class RegisterMobileForm extends BaseForm {

        private static final String PARAM_VERIFICATION = "code";
        private static final String PARAM_PASSWORD = "password";

        /**
         * Sends only the code and the password, because the phone number reaches the server
         * through the URL.
         */
        public RegisterMobileForm(String verification, String password) {
            addParam(PARAM_VERIFICATION, verification);
            addParam(PARAM_PASSWORD, password);
        }
    }
}
