/*
 * Requests a password change for an account and reports the result through UI refresh messages and
 * subclass hooks. The account id goes into the URL, and only the old and new passwords go in the
 * form body. onStart posts the start message, and onFail posts the fail message before it chooses
 * a hook by HTTP status.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.network.form.BaseForm;
import com.edu.android.common.util.ExceptionUtils;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.base.BasePostHandler;

public abstract class ResetPasswordHandler extends BasePostHandler<ResetPasswordHandler.ResetPasswordForm> {
    protected String apiName() {
        return ResetPasswordHandler.class.getName();
    }

    public ResetPasswordHandler(String id, String oldPassword, String password) {
        super(WebUrl.getModifyPsw(id), new ResetPasswordForm(oldPassword, password));
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_RESET_PASSWORD_START).post();
    }

    @Override
    protected void onFail(Throwable throwable) {
        // Posted first, so listeners see the failure even when no hook matches; only 404 and 401
        // reach a hook.
        CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_RESET_PASSWORD_FAIL).post();
        if (ExceptionUtils.getHttpStatusCode(throwable) == 404) {//账号不存在
            onAccountNotFund();
        } else if (ExceptionUtils.getHttpStatusCode(throwable) == 401) {//旧密码错误
            onVerifyFail();
        }
    }

    protected abstract void onVerifyFail();

    protected abstract void onAccountNotFund();

    public static class ResetPasswordForm extends BaseForm {

        private static final String PARAM_OLDPASSWORD = "oldPassword";
        private static final String PARAM_PASSWORD = "password";

        public ResetPasswordForm(String oldPassword, String password) {
            addParam(PARAM_OLDPASSWORD, oldPassword);
            addParam(PARAM_PASSWORD, password);
        }
    }
}
