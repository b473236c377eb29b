/*
 * Runs phone-number registration: the user requests an SMS code, fills in code, password and
 * confirmation, then submits them to the server. Four text watchers share the phone, code,
 * password and confirm fields, re-reading the other inputs on each edit to recolor the register
 * button. Requesting a code starts a 60-second countdown driven by mHandler, which keeps the
 * verify button unclickable until it ends. A successful registration saves the returned user,
 * posts a UI refresh message, and moves on; onEventMainThread reacts to those messages by showing
 * or dismissing RegisterDialog.
 */
package com.sytatra.tiku.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.phone.Network;
import com.edu.android.common.util.StringUtils;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.AuthCode;
import com.sytatra.tiku.data.User;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.fragment.dialog.ProgressDialogFragment;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.handler.PhoneAuthCodeHandler;
import com.sytatra.tiku.net.handler.RegisterMobileHandler;
import com.sytatra.tiku.util.ActUtils;

import org.json.JSONObject;

public class RegisterActivity extends TiKuBaseActivity implements
		View.OnClickListener {
	/**
	 * Message "what" value that mHandler treats as one countdown tick.
	 */
	private final int COUNTDOWN = 0;
	/**
	 * Seconds left on the verify button; decremented once per tick and reset to 60 when it reaches
	 * zero, so the next request starts a full countdown again.
	 */
	private int mCountdown = 60;
	
	private String phone;
	private String mVerification;// 输入的验证码
	private String confirm;
	private String mPwd;
	private Toast mToast;
	
	private String telRegex = "[1][347568]\\d{9}";// "[1]"代表第1位为数字1，"[347568]"代表第二位可以为3、4、5、6、7、8，"\\d{9}"代表后面是可以是0～9的数字，有9位。
	/**
	 * Accepts 6 to 14 characters drawn from digits, ASCII letters and underscore; for example
	 * "abc_12" passes, while "abc12" (five characters) and "abc-123" (hyphen) fail.
	 */
	private final String mPasswordRegex0 = "[\\dA-Za-z_]{6,14}"; 

	@ViewId(R.id.et_phone)
	private EditText mPhone;
	@ViewId(R.id.et_authcode)
	private EditText mAuthCode;
	@ViewId(R.id.btn_verify)
	private Button mVerify;
	@ViewId(R.id.et_password)
	private EditText mPassword;
	@ViewId(R.id.et_confirm)
	private EditText mConfirm;
	@ViewId(R.id.btn_register)
	private Button mRegister;
	@ViewId(com.edu.android.common.R.id.text_title)
	private TextView mBarTitle;
	@ViewId(R.id.iv_right)
	private ImageView iv_right;
	@ViewId(R.id.tv_agreement)
	private Button mAgreement;
	/**
	 * Filled only from the ON_CODE_REFRESH message handled in onEventMainThread.
	 */
	private AuthCode authCode;

	@Override
	protected int getLayoutId() {
		return R.layout.act_login_register;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBarTitle.setText("注册");
		iv_right.setVisibility(View.GONE);
		initView();
	}

	private void initView() {
		mVerify.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		mAgreement.setOnClickListener(this);

		// 判断输入框内容是否发生变化
		mPhone.addTextChangedListener(new TextWatcher() {
			
			// Recolors the register button only when code, password and confirmation are all
			// non-empty. It then picks the "full" color if the phone field being edited has text,
			// and the "unfull" color if not. If any of the other three is empty, the color is left
			// as it was.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mVerification = mAuthCode.getText().toString();
				mPwd = mPassword.getText().toString();
				confirm = mConfirm.getText().toString();
				if (StringUtils.isNotBlank(mVerification)
						&& StringUtils.isNotEmpty(mPwd)
						&& StringUtils.isNotEmpty(confirm)) {
					if (s != null && s.length() > 0) {
						mRegister.setTextColor(getResources().getColor(
								com.edu.android.common.R.color.btn_exit_logend_logend)); // 更改注册按钮的颜色
					} else {
						mRegister.setTextColor(getResources().getColor(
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
		
		// 判断输入框内容是否发生变化
		mAuthCode.addTextChangedListener(new TextWatcher() {
			
			// Same rule as the phone watcher, seen from the code field: phone must be non-blank,
			// so a phone of only spaces counts as missing, and password and confirmation must be
			// non-empty.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				phone = mPhone.getText().toString();
				mPwd = mPassword.getText().toString();
				confirm = mConfirm.getText().toString();
				if (StringUtils.isNotBlank(phone)
						&& StringUtils.isNotEmpty(mPwd)
						&& StringUtils.isNotEmpty(confirm)) {
					if (s != null && s.length() > 0) {
						mRegister.setTextColor(getResources().getColor(
								com.edu.android.common.R.color.btn_exit_logend_logend)); // 更改注册按钮的颜色
					} else {
						mRegister.setTextColor(getResources().getColor(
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

		// 判断输入框内容是否发生变化
		mPassword.addTextChangedListener(new TextWatcher() {
			
			// Same recoloring rule applied while the password field is edited.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				phone = mPhone.getText().toString();
				mVerification = mAuthCode.getText().toString();
				confirm = mConfirm.getText().toString();
				if (StringUtils.isNotBlank(phone)
						&& StringUtils.isNotEmpty(mVerification)
						&& StringUtils.isNotEmpty(confirm)) {
					if (s != null && s.length() > 0) {
						mRegister.setTextColor(getResources().getColor(
								com.edu.android.common.R.color.btn_exit_logend_logend)); // 更改注册按钮的颜色
					} else {
						mRegister.setTextColor(getResources().getColor(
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
		// 判断输入框内容是否发生变化
		mConfirm.addTextChangedListener(new TextWatcher() {
			
			// Same recoloring rule applied while the confirmation field is edited.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				phone = mPhone.getText().toString();
				mVerification = mAuthCode.getText().toString();
				mPwd = mPassword.getText().toString();
				if (StringUtils.isNotBlank(phone)
						&& StringUtils.isNotEmpty(mVerification)
						&& StringUtils.isNotEmpty(mPwd)) {
					if (s != null && s.length() > 0) {
						mRegister.setTextColor(getResources().getColor(
								com.edu.android.common.R.color.btn_exit_logend_logend)); // 更改注册按钮的颜色
					} else {
						mRegister.setTextColor(getResources().getColor(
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

	@Override
	public void onClick(View v) {
		// The agreement case is last, so it needs no break; any other view id does nothing.
		switch (v.getId()) {
		case R.id.btn_verify:
			doVerify();
			break;
		case R.id.btn_register:
			doRegister();
			break;
		case R.id.tv_agreement:
			Uri uri = Uri.parse("http://www.exam-help.example/help/article.htm");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	/**
	 * Without a connection no code is requested and no countdown starts. Any previous toast is
	 * cancelled first, so repeated taps replace the message instead of queueing more.
	 */
	private void doVerify() {
		if (Network.isNetConnected(this)) {
			updataVerifyBtn();

		} else {
			if (mToast != null) {
				mToast.cancel();
			}
			mToast = Toast.makeText(this,
					getResources().getString(R.string.network_error),
					Toast.LENGTH_LONG);
			mToast.show();
		}
	}
	
	@SuppressLint("NewApi")
    private void updataVerifyBtn() {
        phone = mPhone.getText().toString();

        // The trim check rejects input of only spaces; the regex then requires exactly 11 digits
        // starting with 1 and a second digit from 3 to 8, so "13812345678" passes and
        // "12812345678" fails.
        if (StringUtils.isNotEmpty(phone.trim()) && phone.matches(telRegex)) {
        	BaseWebApi.newApi(new PhoneAuthCodeHandler(phone) {

				@Override
				protected void onUserExist() {
					UIUtils.toast("用户已存在");
				}

				@Override
				protected void onUnKnownSendFail() {
					UIUtils.toast("未知短信发送失败");
				}

				@Override
				protected void onSendFrequent() {
					UIUtils.toast("发送过于频繁");
				}
			}).asyncCall(this);
            // The countdown starts as soon as the request is sent, without waiting for its result;
            // the handler callbacks above only show toasts. Removing the listener keeps taps from
            // sending more requests until the countdown restores it.
            mVerify.setOnClickListener(null);
            mVerify.setBackgroundResource(R.drawable.selector_register_auth_btn);
            mVerify.setText(String.valueOf(mCountdown) + "秒");
            // Shows "60秒" now and schedules the first tick one second later.
            mHandler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
        } else {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
        }
    }
	

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNTDOWN:
				
				// Decrements before displaying. Ticks therefore show 59 down to 1, and on the tick
				// that reaches 0 the "0秒" text is immediately replaced by "验证" below.
				mVerify.setText(String.valueOf(--mCountdown) + "秒");
				// Each tick schedules the next, so exactly one tick is pending at a time until the
				// count hits zero.
				if (mCountdown != 0) {
					sendEmptyMessageDelayed(COUNTDOWN, 1000);
				} else {
					mVerify.setBackgroundResource(R.drawable.selector_setting_btn_exit);
					mVerify.setOnClickListener(RegisterActivity.this);
					mVerify.setText("验证");
					// Reset after restoring the listener, so the next tap on the verify button
					// starts again from 60.
					mCountdown = 60;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads all four fields fresh, then checks them in order: phone empty, phone format, code
	 * empty, password empty, password format, confirmation empty, password mismatch. The first
	 * failure shows a toast and returns, so one message appears per tap. For example, a valid
	 * phone with an empty code reports only the missing code.
	 */
	private void doRegister() {
		phone = mPhone.getText().toString();
		mVerification = mAuthCode.getText().toString();
		mPwd = mPassword.getText().toString();
		confirm = mConfirm.getText().toString();

		if (StringUtils.isEmpty(phone)) {
			mPhone.requestFocus();
			UIUtils.toast("手机号不能为空！");
			return;
		}
		if (!phone.matches(telRegex)) {
			UIUtils.toast("请输入正确的手机号！");
			return;
		}
		if (StringUtils.isEmpty(mVerification)) {
			mAuthCode.requestFocus();
			UIUtils.toast("验证码不能为空！");
			return;
		}
		if (StringUtils.isEmpty(mPwd)) {
			mPassword.requestFocus();
			UIUtils.toast("密码不能为空！");
			return;
		}
		if (!mPwd.matches(mPasswordRegex0)) {
			mPassword.requestFocus();
			UIUtils.toast("密码必须由6-14位字母、数字组成！");

			return;
		}
		if (StringUtils.isEmpty(confirm)) {
			mConfirm.requestFocus();
			UIUtils.toast("确认密码不能为空！");
			return;
		}
		if (mPwd == null || mPwd.length() <= 0) {
			return;
		} else {
			if (!mPwd.equals(confirm)) {
				UIUtils.toast("两次密码不一致");
				return;
			}
		}
		
		// Sends phone, code and password asynchronously. Each error callback below only shows a
		// toast, and no refresh message is posted for those cases.
		BaseWebApi.newApi(new RegisterMobileHandler(phone, mVerification,
				mPwd) {

			@Override
			public void onSuccess(JSONObject response) {
				// decodeJson returns null when the response holds no usable user; that case is
				// reported as a server error and posts ON_REGISTER_FAIL.
				User user = decodeJson(response);
				if (user != null) {
					// The success message is posted before the user, authorization and id are
					// saved.
					CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_REGISTER_SUCCESS)
							.post();
					UserLogic.getInstance().saveLoginUser(user);
					UserLogic.getInstance().saveAuthorization(
							user.getAuthentication());
					UserLogic.getInstance().saveLoginUserId(user.getId());
					UIUtils.toast("注册成功！");
					// 标记新用户首次注册
					PrefStore.getInstance().setIsFirstRegisiter(true);
					ActUtils.toCourseManagerAct(RegisterActivity.this, true);
					
				} else{
					UIUtils.toast("注册失败:服务器错误!");
					CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_REGISTER_FAIL).post();
				}
			}

			@Override
			protected void onVerificationError() {
				UIUtils.toast("验证码错误");
			}

			@Override
			protected void onMobileConflict() {
				UIUtils.toast("用户名已存在");
			}

			@Override
			protected void onDataError() {
				UIUtils.toast("数据格式有误");
			}
		}).asyncCall(this);
	}

	@Override
	public void onEventMainThread(CommonUiRefreshMessage msg) {
		// The dialog is looked up by class, so one RegisterDialog is shown on ON_REGISTER_START
		// and dismissed on either success or failure.
		switch (msg.type) {
		case ON_REGISTER_SUCCESS:
			mContextDelegate.dismissDialog(RegisterDialog.class);
			// On success this message also opens the home activity, in addition to the course
			// manager navigation done in onSuccess.
			ActUtils.toHomeAct(this, true);
			break;
		case ON_REGISTER_START:
			mContextDelegate.showDialog(RegisterDialog.class);
			break;
		case ON_REGISTER_FAIL:
			mContextDelegate.dismissDialog(RegisterDialog.class);
			break;
		case ON_CODE_REFRESH:
			authCode = (AuthCode) msg.ps.get(CommonUiRefreshMessage.DATA_KEY);
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onDestroy() {
		// Clears any pending countdown tick, so handleMessage never touches the verify button
		// after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Progress dialog whose only customization is the "正在注册" message; it is shown and dismissed by
	 * class through mContextDelegate.
	 */
	public static class RegisterDialog extends ProgressDialogFragment {

		@Override
		protected String getMessage() {
			return "正在注册";
		}
	}
}
