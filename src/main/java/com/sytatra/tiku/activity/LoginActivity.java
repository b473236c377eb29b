/*
 * Login entry screen with two buttons that open account login or registration through ActUtils,
 * and that closes itself when a refresh message reports a successful login or registration.
 */
package com.sytatra.tiku.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.util.ActUtils;

/**
 * 登录入口: 账号登录或注册
 */
public class LoginActivity extends TiKuBaseActivity implements View.OnClickListener {

	@ViewId(R.id.btn_account_login)
	private Button mAccountLogin;
	@ViewId(R.id.btn_register)
	private Button mRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAccountLogin.setOnClickListener(this);
		mRegister.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_login;
	}

	@Override
	public void onClick(View v) {
		// Dispatch is on the clicked view's id; any other view does nothing.
		switch (v.getId()) {
		case R.id.btn_account_login:
			ActUtils.toAccountLoginAct(this, false);
			break;
		case R.id.btn_register:
			ActUtils.toRegisterAct(this, false);
			break;
		}
	}

	/**
	 * Once logged in or registered the entry is left, so Back on home does not come back here.
	 */
	@Override
	public void onEventMainThread(CommonUiRefreshMessage msg) {
		// Other message types are ignored, so the screen stays open for them.
		switch (msg.type) {
		case ON_ACCOUNT_LOGIN_SUCCESS:
		case ON_REGISTER_SUCCESS:
			finish();
			break;
		default:
			break;
		}
	}
}
