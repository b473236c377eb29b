/*
 * Logs a user in by posting the username and password to the login URL and decoding the JSON reply
 * into a User. Progress goes out as UI refresh messages: start in onStart, and success or failure
 * from onSuccess and onFail. A decoded user is saved through UserLogic along with its
 * authentication value. A reply that cannot be decoded is treated as a failure. Subclasses decide
 * how to react to a wrong password or an unknown user name, and onFail picks between them by HTTP
 * status.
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

public abstract class AccountLoginHandler
        extends
        BasePostJsonHandler<AccountLoginHandler.AccountLoginForm, User> {

    public AccountLoginHandler(String userName, String password) {
        super(WebUrl.loginUrl(), new AccountLoginForm(userName, password));
    }

    /**
     * Returns null instead of throwing when the JSON does not map to a User, so that onSuccess can
     * treat null as a server error.
     */
    @Override
    protected User decodeJson(JSONObject jsonObject) {
        User            user;
        try {
            user = JsonMapper.parseJsonObject(jsonObject, User.class);
        } catch (JsonException e) {
            L.e(this, e);
            user = null;
        }
        return user;
    }

    @Override
    protected void onFail(Throwable e) {
        CommonUiRefreshMessage.newMessage(
                CommonUiRefreshMessageType.ON_ACCOUNT_LOGIN_FAIL).post();

        // Only 401 and 404 reach a subclass hook. Any other status code ends with the failure
        // message alone.
        int httpStatusCode = ExceptionUtils.getHttpStatusCode(e);
        if (httpStatusCode == 401)
            onPasswordError();
        else if (httpStatusCode == 404)
            onUserNameError();
    }


    protected abstract void onPasswordError();

    protected abstract void onUserNameError();

    @Override
    protected void onStart() {
        CommonUiRefreshMessage.newMessage(
                CommonUiRefreshMessageType.ON_ACCOUNT_LOGIN_START).post();
    }

    /**
     * Decodes the reply here. A null user leads to an error toast and the same failure message
     * that onFail posts, and nothing is saved.
     */
    public  void onSuccess(JSONObject response) {
        User user = decodeJson(response);
        if (user != null) {
            UserLogic.getInstance().saveLoginUser(user);
            CommonUiRefreshMessage.newMessage(
                    CommonUiRefreshMessageType.ON_ACCOUNT_LOGIN_SUCCESS)
                    .post();
            // The authorization is saved after the login user is saved and the success message is
            // posted.
            UserLogic.getInstance().saveAuthorization(user.getAuthentication());
            UIUtils.toast("登录成功！");
        }else{
            UIUtils.toast("登录失败:服务器错误!");
            CommonUiRefreshMessage.newMessage(
                    CommonUiRefreshMessageType.ON_ACCOUNT_LOGIN_FAIL).post();
        }

    }

    /**
     * Login request body with the two fields username and password.
     */
    public static class AccountLoginForm extends BaseForm {
        public AccountLoginForm(String username, String password) {
            addParam("username", username);
            addParam("password", password);
        }
    }
}
