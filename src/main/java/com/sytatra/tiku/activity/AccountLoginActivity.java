/*
 * Account login screen: it checks the entered user name and password locally, then sends them
 * through an asynchronous AccountLoginHandler call. On a decoded user it stores the user, the
 * authorization and the user id through UserLogic and posts ON_ACCOUNT_LOGIN_SUCCESS. Login
 * messages drive the progress dialog in onEventMainThread, and a success message also moves on to
 * the home screen. Two text watchers recolor the login button according to whether both fields
 * hold text.
 */
package com.sytatra.tiku.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.util.ArrayUtils;
import com.edu.android.common.util.RegexFilter;
import com.edu.android.common.util.StringUtils;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.User;
import com.sytatra.tiku.fragment.dialog.ProgressDialogFragment;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.handler.AccountLoginHandler;
import com.sytatra.tiku.util.ActUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 账号登录
 * 
 */
public class AccountLoginActivity extends TiKuBaseActivity implements
		View.OnClickListener {

	@ViewId(R.id.tv_forget_passowrd)
	private Button mForgetPwd;
	@ViewId(com.edu.android.common.R.id.text_title)
	private TextView mBarTitle;
	@ViewId(R.id.btn_login)
	private Button mLogin;
	@ViewId(R.id.et_username)
	private EditText mUserName;
	@ViewId(R.id.et_password)
	private EditText mPassword;
	@ViewId(R.id.iv_right)
	private ImageView iv_right;

	/**
	 * Holds the last password text read, either by the user-name watcher or by doLogin.
	 */
	private String mPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBarTitle.setText("登录");
		iv_right.setVisibility(View.GONE);
		mForgetPwd.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		initView();
	}

	/**
	 * Accepts eleven-digit numbers starting with 13x, 15x except 154, or 180 and 185–189. For
	 * example, "13812345678" matches and "15412345678" does not.
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);

		return m.matches();
	}

	/**
	 * matches() needs the whole string to fit: a letter, then 4–15 letters, digits or underscores,
	 * so 5–16 characters in all. "abc" fails, and "a1234" passes.
	 */
	public static boolean isLegal(String str) {
		Pattern p = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{4,15}");
		Matcher m = p.matcher(str);

		return m.matches();
	}

	/**
	 * Both the local part and the domain must begin with a letter and end with a letter or digit,
	 * and the top-level part needs at least two letters.
	 */
	public static boolean isEmail(String strEmail) {
		String strPattern = "^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	private void initView() {
		// The filter rejects typed characters other than digits, ASCII letters and underscore.
		// mPasswordCharsRegex is declared further down, but field initializers run at
		// construction, so it is set before onCreate calls this.
		mPassword.setFilters(ArrayUtils.addElement(mPassword.getFilters(),
				new RegexFilter(mPasswordCharsRegex)));
		mUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Button color changes only while the password is non-empty. With an empty
				// password, typing a name leaves the color as it was.
				mPwd = mPassword.getText().toString();
				if (StringUtils.isNotEmpty(mPwd)) {
					if (s != null && s.length() > 0) {
						mLogin.setTextColor(getResources().getColor(
								com.edu.android.common.R.color.btn_exit_logend_logend));
					} else {
						mLogin.setTextColor(getResources().getColor(
								com.edu.android.common.R.color.btn_reset_pwd_unfull));
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String userName = mUserName.getText().toString();
				// The mirror of the user-name watcher: nothing changes while the user name is
				// empty.
				if (StringUtils.isNotEmpty(userName)) {
					if (s != null && s.length() > 0) {
						mLogin.setTextColor(getResources().getColor(
								com.edu.android.common.R.color.btn_exit_logend_logend));
					} else {
						mLogin.setTextColor(getResources().getColor(
								com.edu.android.common.R.color.btn_reset_pwd_unfull));
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	final String mPasswordCharsRegex = "[\\dA-Za-z_]*";
	/**
	 * Used with String.matches, so the whole password must be 6–14 characters. "12345" fails, and
	 * "abc123" passes.
	 */
	final String mPasswordLengthRegex = "[\\dA-Za-z_]{6,14}";

	@Override
	protected int getLayoutId() {
		return R.layout.act_login_account;
	}

	/**
	 * The checks run in order and stop at the first failure, which takes focus and shows a toast.
	 * The order is: empty name, empty password, a name that is none of mobile/email/id, then
	 * password length. A request is sent only when all of them pass.
	 */
	private void doLogin() {
		final String userName = mUserName.getText().toString();
		mPwd = mPassword.getText().toString();
		if (StringUtils.isEmpty(userName)) {// 用户名为空
			mUserName.requestFocus();
			UIUtils.toast("用户名不能为空！");
		} else if (StringUtils.isEmpty(mPwd)) {// 密码不能为空
			mPassword.requestFocus();
			UIUtils.toast("密码不能为空！");
		} else if (!isMobileNO(userName) && !isEmail(userName)
				&& !isLegal(userName)) {
			mUserName.requestFocus();
			UIUtils.toast("请输入规范的手机号码、用户名或邮箱名");
		} else if (!mPwd.matches(mPasswordLengthRegex)) {
			mPassword.requestFocus();
			UIUtils.toast("密码必须是6-14位,建议数字、字母组合");
		} else if (StringUtils.isNotEmpty(userName)
				&& StringUtils.isNotEmpty(mPwd)) {
			BaseWebApi.newApi(new AccountLoginHandler(userName, mPwd){
				@Override
				public void onSuccess(JSONObject response) {
					// A null result from decodeJson counts as a server error and posts the failure
					// message, which closes the progress dialog.
					User user = decodeJson(response);
					if (user != null) {
						UserLogic.getInstance().saveLoginUser(user);
						CommonUiRefreshMessage.newMessage(
								CommonUiRefreshMessageType.ON_ACCOUNT_LOGIN_SUCCESS)
								.post();
						UserLogic.getInstance().saveAuthorization(
								user.getAuthentication());
						UserLogic.getInstance().saveLoginUserId(user.getId());
						UIUtils.toast("登录成功！");
					} else {
						UIUtils.toast("登录失败:服务器错误!");
						CommonUiRefreshMessage.newMessage(
								CommonUiRefreshMessageType.ON_ACCOUNT_LOGIN_FAIL).post();
					}
				}

				@Override
				protected void onPasswordError() {
					UIUtils.toast(R.string.account_login_error_warn);
				}

				@Override
				protected void onUserNameError() {
					UIUtils.toast(R.string.account_login_error_warn);
				}
			}).asyncCall(this);
		}
	}

	public static class LogingDialog extends ProgressDialogFragment {
		@Override
		protected String getMessage() {
			return "正在登录";
		}
	}

	/**
	 * START shows the "正在登录" dialog. SUCCESS and FAIL both dismiss it, and only SUCCESS goes on to
	 * the home screen.
	 */
	@Override
	public void onEventMainThread(CommonUiRefreshMessage msg) {
		switch (msg.type) {
		case ON_ACCOUNT_LOGIN_START:
			mContextDelegate.showDialog(LogingDialog.class);
			break;
		case ON_ACCOUNT_LOGIN_SUCCESS:
			mContextDelegate.dismissDialog(LogingDialog.class);
			ActUtils.toHomeAct(this, true);
			break;
		case ON_ACCOUNT_LOGIN_FAIL:
			mContextDelegate.dismissDialog(LogingDialog.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			doLogin();
			break;
		case R.id.tv_forget_passowrd:
			ActUtils.toRetrievePasswordAct(this,false);
			break;
		}
	}
}
