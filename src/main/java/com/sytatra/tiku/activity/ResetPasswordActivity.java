/*
 * A password-change screen for the logged-in user, with fields for the old password, the new
 * password and a confirmation. Text watchers on the three fields set the save button's colour, and
 * focus listeners hide the shared warning banner, mWarn. doSave validates the input in a fixed
 * order, shows at most one warning per tap, and only then sends the old and new passwords through
 * ResetPasswordHandler. The progress dialog is driven by CommonUiRefreshMessage events that
 * onEventMainThread handles, and a successful reset leaves the screen.
 */
package com.sytatra.tiku.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.util.StringUtils;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.fragment.dialog.ProgressDialogFragment;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.handler.ResetPasswordHandler;
import com.sytatra.tiku.util.ActUtils;

public class ResetPasswordActivity extends TiKuBaseActivity implements
		View.OnClickListener {
	/**
	 * String.matches needs the whole input to fit: 6 to 14 characters, each a digit, an ASCII
	 * letter or an underscore. So "abc12" (5 characters) fails, "abc_123" passes, and a Chinese
	 * character or a space anywhere fails.
	 */
	private final String mPasswordRegex = "[\\dA-Za-z_]{6,14}";
	@ViewId(R.id.tv_warn_text)
	private TextView mWarnText;
	@ViewId(R.id.rl_password_error)
	private RelativeLayout mWarn;
	@ViewId(com.edu.android.common.R.id.text_title)
	private TextView mBarTitle;
	@ViewId(R.id.btn_save)
	private Button mSave;
	@ViewId(R.id.et_original_password)
	private EditText mOriginalPwd;
	@ViewId(R.id.et_reset_password)
	private EditText mResetPwd;
	@ViewId(R.id.et_confirm_password)
	private EditText mConfirmPwd;
	@ViewId(R.id.iv_right)
	private ImageView iv_right;
	/**
	 * Set once in initData and left null if no user was logged in at creation; doSave checks the
	 * login user again before any request is sent.
	 */
	private String id;// 当前用户ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBarTitle.setText("修改密码");
		iv_right.setVisibility(View.GONE);
		initData();
		initView();
		mSave.setOnClickListener(this);
	}

	private void initView() {
		// Focusing any of the three fields hides the banner with INVISIBLE, which keeps its layout
		// space; the delayed hide in doSave uses GONE instead.
		mOriginalPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (mWarn.getVisibility() == View.VISIBLE) {
						mWarn.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		mOriginalPwd.addTextChangedListener(new TextWatcher() {

			// The colour changes only while the other two fields are both non-empty: this field
			// non-empty gives the "full" colour, empty gives the "unfull" one. If either other
			// field is empty, the colour is left as it was.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String resetPwd = mResetPwd.getText().toString();
				String confirmPwd = mConfirmPwd.getText().toString();
				if (StringUtils.isNotEmpty(resetPwd)
						&& StringUtils.isNotEmpty(confirmPwd)) {
					if (s != null && s.length() > 0) {
						mSave.setTextColor(getResources().getColor(
								com.edu.android.common.R.color.btn_exit_logend_logend));
					} else {
						mSave.setTextColor(getResources().getColor(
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
		mResetPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (mWarn.getVisibility() == View.VISIBLE) {
						mWarn.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		mResetPwd.addTextChangedListener(new TextWatcher() {

			// Same rule as the old-password watcher, with the other two fields being the old and
			// confirm passwords.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String originalPwd = mOriginalPwd.getText().toString();
				String confirmPwd = mConfirmPwd.getText().toString();
				if (StringUtils.isNotEmpty(originalPwd)
						&& StringUtils.isNotEmpty(confirmPwd)) {
					if (s != null && s.length() > 0) {
						mSave.setTextColor(getResources().getColor(
								com.edu.android.common.R.color.btn_exit_logend_logend));
					} else {
						mSave.setTextColor(getResources().getColor(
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
		mConfirmPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (mWarn.getVisibility() == View.VISIBLE) {
						mWarn.setVisibility(View.INVISIBLE);
					}
				}

			}
		});
		mConfirmPwd.addTextChangedListener(new TextWatcher() {

			// Same rule again, keyed on the old and new password fields.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String originalPwd = mOriginalPwd.getText().toString();
				String resetPwd = mResetPwd.getText().toString();
				if (StringUtils.isNotEmpty(originalPwd)
						&& StringUtils.isNotEmpty(resetPwd)) {
					if (s != null && s.length() > 0) {
						mSave.setTextColor(getResources().getColor(
								com.edu.android.common.R.color.btn_exit_logend_logend));
					} else {
						mSave.setTextColor(getResources().getColor(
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

	/**
	 * Reads the login user twice; the null check guards only the first read.
	 */
	private void initData() {
		if (UserLogic.getInstance().getLoginUser() != null) {
			id = UserLogic.getInstance().getLoginUser().getId();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_setting_reset_password;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onEventMainThread(CommonUiRefreshMessage msg) {
		// START shows the progress dialog, and FAIL dismisses it. SUCCESS dismisses it and leaves
		// the screen.
		switch (msg.type) {
		case ON_RESET_PASSWORD_START:
			mContextDelegate.showDialog(ResetPasswordDialog.class);
			break;
		case ON_RESET_PASSWORD_FAIL:
			mContextDelegate.dismissDialog(ResetPasswordDialog.class);
			break;
		case ON_RESET_PASSWORD_SUCCESS:
			mContextDelegate.dismissDialog(ResetPasswordDialog.class);
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			doSave();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order: logged in, old password non-empty, new non-empty, confirm
	 * non-empty, new matches mPasswordRegex, confirm equals new. Only the first failing check
	 * reports; the request is sent only when all pass.
	 */
	private void doSave() {
		String originalPwd = mOriginalPwd.getText().toString();
		String resetPwd = mResetPwd.getText().toString();
		String confirmPwd = mConfirmPwd.getText().toString();
		if (UserLogic.getInstance().getLoginUser() == null) {
			// Without a login user, the user is sent to the login screen and no field is checked.
			ActUtils.toLoginAct(this, true);
		} else if (StringUtils.isEmpty(originalPwd)) {
			mWarnText.setText("旧密码不能为空");
			mWarn.setVisibility(View.VISIBLE);
			// A Handler created on the UI thread runs this on that thread after 2000 ms, hiding
			// the banner unless focus already hid it. Each failed tap posts its own delayed hide.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mWarn.getVisibility() == View.VISIBLE) {
						mWarn.setVisibility(View.GONE);
					}

				}
			}, 2000);
		} else if (StringUtils.isEmpty(resetPwd)) {
			mWarnText.setText("新密码不能为空");
			mWarn.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mWarn.getVisibility() == View.VISIBLE) {
						mWarn.setVisibility(View.GONE);
					}

				}
			}, 2000);
		} else if (StringUtils.isEmpty(confirmPwd)) {
			mWarnText.setText("确认密码不能为空");
			mWarn.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mWarn.getVisibility() == View.VISIBLE) {
						mWarn.setVisibility(View.GONE);
					}

				}
			}, 2000);
		} else if (StringUtils.isNotEmpty(resetPwd) && StringUtils.isNotBlank(resetPwd) && StringUtils.isNotEmpty(confirmPwd)) {
			// Only the new password is tested against the pattern; confirm inherits the rule
			// through the equality check below. On failure, focus moves to the new field and a
			// toast shows instead of the banner.
			if (!resetPwd.matches(mPasswordRegex)) {
				mResetPwd.requestFocus();
				UIUtils.toast("密码必须是6-14位,建议数字、字母组合");
			} else {
				if (!resetPwd.equals(confirmPwd)) {
					mWarnText.setText("你输入的两次密码不一致");
					mWarn.setVisibility(View.VISIBLE);
					// The confirm field is cleared so it has to be retyped. Its watcher then sees
					// an empty field and sets the "unfull" colour if the other two are filled.
					mConfirmPwd.setText("");
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							if (mWarn.getVisibility() == View.VISIBLE) {
								mWarn.setVisibility(View.GONE);
							}

						}
					}, 2000);
				} else {
					// 修改密码
					BaseWebApi.newApi(
							new ResetPasswordHandler(id, originalPwd,
									resetPwd) {

								@Override
								protected void onAccountNotFund() {
									UIUtils.toast("旧密码不正确");
								}

								@Override
								protected void onVerifyFail() {
									UIUtils.toast("验证失败");
								}

								// Posts the success message that onEventMainThread handles by
								// dismissing the dialog and going back, then shows a toast and
								// goes back here as well.
								@Override
								protected void onSuccess(String reason) {
									CommonUiRefreshMessage
											.newMessage(
													CommonUiRefreshMessageType.ON_RESET_PASSWORD_SUCCESS)
											.post();
									UIUtils.toast("修改密码成功");
									ResetPasswordActivity.this.onBackPressed();
								}
							}).asyncCall(this);
				}
			}
		}
	}

	/**
	 * A progress dialog shown and dismissed by class through mContextDelegate; it supplies only
	 * its message text.
	 */
	public static class ResetPasswordDialog extends ProgressDialogFragment {

		@Override
		protected String getMessage() {
			return "正在修改密码";
		}

	}

}
