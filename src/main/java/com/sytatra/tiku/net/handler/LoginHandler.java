/*
 * Posts a username and password as form parameters to the login URL. On a successful response it
 * decodes the JSON into a User and stores it as the logged-in user through UserLogic. A response
 * that cannot be decoded produces an error toast instead.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.exception.JsonException;
import com.edu.android.common.network.form.BaseForm;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.User;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.net.base.BasePostJsonHandler;

import org.json.JSONObject;

public abstract class LoginHandler extends
		BasePostJsonHandler<LoginHandler.LoginForm, User> {

	public LoginHandler(String username, String password) {
		super(WebUrl.loginUrl(), new LoginForm(username, password));
	}

	@Override
	protected User decodeJson(JSONObject jsonObject) {
		User user = null;
		try {
			user = JsonMapper.parseJsonObject(jsonObject, User.class);
		} catch (JsonException e) {
			// A mapping failure is logged and the method returns null, which onSuccess reports as
			// a server error.
			L.e(this, e);
		}
		return user;
	}

	@Override
	protected void onStart() {

	}

	@Override
	protected void onFinish() {
		super.onFinish();
	}

	@Override
	public void onSuccess(JSONObject response) {
		User user = decodeJson(response);
		if (user != null) {
			UserLogic.getInstance().saveLoginUser(user);
		} else {
            UIUtils.toast("登录失败:服务器错误!");
		}

	}

	public static class LoginForm extends BaseForm {

		public LoginForm(String username, String password) {
			addParam("username", username);
			addParam("password", password);
		}
	}
}
