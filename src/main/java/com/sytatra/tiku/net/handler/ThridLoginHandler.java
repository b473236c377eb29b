/*
 * Logs in with a single userInfo string and, on success, saves the returned user together with its
 * authentication value. The form posts that string under one "userInfo" key to the login URL. The
 * response JSON goes through decodeJson, and failures are routed by HTTP status to two abstract
 * hooks. Unlike the register and password handlers in this package, it posts no UI refresh
 * messages.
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
import com.sytatra.tiku.net.base.BasePostJsonHandler;

import org.json.JSONObject;

public abstract class ThridLoginHandler extends BasePostJsonHandler<ThridLoginHandler.AccountLoginForm, User> {

    public ThridLoginHandler(String userInfo) {
        super(WebUrl.loginUrl(), new AccountLoginForm(userInfo));
    }

    @Override
    protected User decodeJson(JSONObject json) {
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
    }

    @Override
    protected void onFail(Throwable throwable) {
        if (ExceptionUtils.getHttpStatusCode(throwable) == 401) {//账号或密码错
            onPasswordError();
        } else if (ExceptionUtils.getHttpStatusCode(throwable) == 404) {//账号不存在
            onUserNameError();
        }
    }

    @Override
    public void onSuccess(JSONObject simpleEntity) {
        User user = decodeJson(simpleEntity);
        if (user != null) {
            // The user is saved before its authentication value; a null decode leaves both
            // untouched and only shows an error toast.
            UserLogic.getInstance().saveLoginUser(user);
            UserLogic.getInstance().saveAuthorization(user.getAuthentication());
            UIUtils.toast("登录成功！");
        } else {
            UIUtils.toast("登录失败:服务器错误!");
        }
    }

    protected abstract void onPasswordError();

    protected abstract void onUserNameError();

    public static class AccountLoginForm extends BaseForm {
        public AccountLoginForm(String userInfo) {
            addParam("userInfo",userInfo);
        }
    }
}
