/*
 * Password recovery screen: the user enters a phone number, an auth code, a new password and its
 * confirmation. The verify button checks the network and the phone format, requests an auth code
 * through PhoneRetrieveAuthCodeHandler, then starts a 60-second countdown driven by mHandler that
 * keeps the button inert until it ends. The commit button validates the four fields in a fixed
 * order and submits them through RetrievePwdHandler. Its success callback posts
 * ON_RETRIEVE_PASSWORD_SUCCESS, and onEventMainThread reacts to that type by closing the progress
 * dialog and leaving the screen.
 */
package com.sytatra.tiku.activity;

import android.annotation.SuppressLint;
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
import com.sytatra.tiku.fragment.dialog.ProgressDialogFragment;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.handler.PhoneRetrieveAuthCodeHandler;
import com.sytatra.tiku.net.handler.RetrievePwdHandler;

/**
 * One onClick serves both buttons and dispatches on the view id, so mVerify can be detached during
 * the countdown and reattached afterwards by passing this activity again.
 */
public class RetrievePasswordActivity extends TiKuBaseActivity implements
        View.OnClickListener {

    @ViewId(R.id.et_phone)
    private EditText mPhone;
    @ViewId(R.id.et_authcode)
    private EditText mAuthCode;
    @ViewId(R.id.et_password)
    private EditText mPassword;
    @ViewId(R.id.et_confirm)
    private EditText mConfirm;
    @ViewId(R.id.btn_verify)
    private Button mVerify;
    @ViewId(R.id.btn_commit)
    private Button mRegister;
    @ViewId(R.id.iv_right)
    private ImageView iv_right;
    /**
     * These strings are overwritten by every text watcher and every validation pass, so each
     * method re-reads the EditTexts before using them instead of trusting earlier values.
     */
    private String mVerification;
    private String phone;
    private String confirm;
    private String mPwd;
    /**
     * String.matches needs the whole string to fit: 11 digits, starting with 1, second digit one
     * of 3,4,5,6,7,8. For example, 13800000000 passes, while 12800000000 and a number with
     * surrounding spaces fail.
     */
    private String telRegex = "[1][347568]\\d{9}";
    /**
     * Allows 6 to 14 characters drawn from digits, ASCII letters and underscore: abc_123 passes,
     * abc12 (5 chars) fails, as does any password containing a space.
     */
    private final String mPasswordRegex = "[\\dA-Za-z_]{6,14}";
    /**
     * Seconds left on the verify button; the handler decrements it once per tick and resets it to
     * 60 when it reaches zero.
     */
    private int mCountdown = 60;
    /**
     * The what code of the delayed countdown messages that mHandler handles.
     */
    private final int COUNTDOWN = 0;

    /**
     * Kept so the previous network-error toast can be cancelled before a new one is shown, instead
     * of toasts piling up on repeated taps.
     */
    private Toast mToast;

    @ViewId(com.edu.android.common.R.id.text_title)
    private TextView mBarTitle;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBarTitle.setText("找回密码");
        iv_right.setVisibility(View.GONE);
        initView();
        mVerify.setOnClickListener(this);
        mRegister.setOnClickListener(this);
    }

    private void initView() {
        // Each watcher re-reads the other three fields. The unbraced nested if binds to the outer
        // one, so the commit button colour changes only when the other three are filled; it then
        // picks the filled colour if this field has text and the unfilled colour if it was
        // cleared. If any other field is empty, the colour stays as it was.
        mPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                mVerification = mAuthCode.getText().toString();
                mPwd = mPassword.getText().toString();
                confirm = mConfirm.getText().toString();
                if (StringUtils.isNotBlank(mVerification)
                        && StringUtils.isNotEmpty(mPwd)
                        && StringUtils.isNotEmpty(confirm))
                    if (s != null && s.length() > 0) {
                        mRegister.setTextColor(getResources().getColor(
                                com.edu.android.common.R.color.btn_exit_logend_logend));
                    } else {
                        mRegister.setTextColor(getResources().getColor(
                                com.edu.android.common.R.color.btn_reset_pwd_unfull));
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
        // Same colour rule seen from the auth code field; here the phone must be non-blank, so a
        // phone holding only spaces keeps the colour unchanged.
        mAuthCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                phone = mPhone.getText().toString();
                mPwd = mPassword.getText().toString();
                confirm = mConfirm.getText().toString();
                if (StringUtils.isNotBlank(phone)
                        && StringUtils.isNotEmpty(mPwd)
                        && StringUtils.isNotEmpty(confirm))
                    if (s != null && s.length() > 0) {
                        mRegister.setTextColor(getResources().getColor(
                                com.edu.android.common.R.color.btn_exit_logend_logend));
                    } else {
                        mRegister.setTextColor(getResources().getColor(
                                com.edu.android.common.R.color.btn_reset_pwd_unfull));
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
                phone = mPhone.getText().toString();
                mVerification = mAuthCode.getText().toString();
                confirm = mConfirm.getText().toString();
                if (StringUtils.isNotBlank(phone)
                        && StringUtils.isNotEmpty(mVerification)
                        && StringUtils.isNotEmpty(confirm))
                    if (s != null && s.length() > 0) {
                        mRegister.setTextColor(getResources().getColor(
                                com.edu.android.common.R.color.btn_exit_logend_logend));
                    } else {
                        mRegister.setTextColor(getResources().getColor(
                                com.edu.android.common.R.color.btn_reset_pwd_unfull));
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
        mConfirm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                phone = mPhone.getText().toString();
                mVerification = mAuthCode.getText().toString();
                mPwd = mPassword.getText().toString();
                if (StringUtils.isNotBlank(phone)
                        && StringUtils.isNotEmpty(mVerification)
                        && StringUtils.isNotEmpty(mPwd))
                    if (s != null && s.length() > 0) {
                        mRegister.setTextColor(getResources().getColor(
                                com.edu.android.common.R.color.btn_exit_logend_logend));
                    } else {
                        mRegister.setTextColor(getResources().getColor(
                                com.edu.android.common.R.color.btn_reset_pwd_unfull));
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
    protected int getLayoutId() {
        return R.layout.act_login_retrieve;
    }

    /**
     * 获取验证码
     */
    private void doVerify() {

        // Without a connection no request is made and the button keeps its listener, so the user
        // can simply tap again.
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
        // The trim check rejects blank input, but the regex runs on the untrimmed text, so a valid
        // number typed with a leading space is still refused.
        if (StringUtils.isNotEmpty(phone.trim()) && phone.matches(telRegex)) {
            // Each overridden callback only shows a toast; the countdown below starts right after
            // the asynchronous call is launched, not after the server answers.
            BaseWebApi.newApi(new PhoneRetrieveAuthCodeHandler(phone) {

                @Override
                protected void onUserExist() {
                    UIUtils.toast("用户已存在");
                }

                @Override
                protected void onUnKnownSendFail() {
                    UIUtils.toast("用户不存在");
                }

                @Override
                protected void onSendFrequent() {
                    UIUtils.toast("发送过于频繁");
                }

            }).asyncCall(this);

            // Detaching the listener makes taps ignored until the handler reaches zero and
            // reattaches this activity.
            mVerify.setOnClickListener(null);

            mVerify.setBackgroundResource(R.drawable.selector_register_auth_btn);
            // The label shows 60秒 immediately; the first tick a second later shows 59秒.
            mVerify.setText(mCountdown + "秒");
            mHandler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
        } else {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and stops. Focus moves to the faulty
     * field, except for a badly formatted phone, where focus is not changed.
     */
    private void doRegister() {
        phone = mPhone.getText().toString();
        mVerification = mAuthCode.getText().toString();
        mPwd = mPassword.getText().toString();
        confirm = mConfirm.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            mPhone.requestFocus();
            UIUtils.toast("手机号不能为空！");
        } else if (!phone.matches(telRegex)) {
            UIUtils.toast("请输入正确的手机号！");
        } else if(StringUtils.isEmpty(mVerification)){
            mAuthCode.requestFocus();
            UIUtils.toast("验证码不能为空！");
        }else if(StringUtils.isEmpty(mPwd)){
            mPassword.requestFocus();
            UIUtils.toast("密码不能为空！");
        }else if(!mPwd.matches(mPasswordRegex)){
            mPassword.requestFocus();
            UIUtils.toast("密码必须是6-14位,建议数字、字母组合");
        }else if(StringUtils.isEmpty(confirm)){
            mConfirm.requestFocus();
            UIUtils.toast("确认密码不能为空！");
        }else if (mPwd != null && mPwd.length() > 0) {
            if(mPwd.equals(confirm)){
                BaseWebApi.newApi(new RetrievePwdHandler(phone,mVerification,mPwd) {

                    @Override
                    protected void onSuccess(String content) {
                        // The base onSuccess runs first, then the success message is posted for
                        // onEventMainThread.
                        super.onSuccess(content);
                        CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_RETRIEVE_PASSWORD_SUCCESS).post();
                        UIUtils.toast("找回密码成功");
                    }

                    @Override
                    protected void onMobileConflict() {
                        UIUtils.toast("用户名不存在");
                    }

                    @Override
                    protected void onDataError() {
                        UIUtils.toast("数据错误");
                    }

                }).asyncCall(this);
            }else {
                UIUtils.toast("两次密码不一致");
            }
        }
    }
    
    @Override
    public void onEventMainThread(CommonUiRefreshMessage message) {
        // START shows the dialog keyed by RetrieveDialog.class; FAIL and SUCCESS dismiss it, and
        // SUCCESS also leaves the screen through onBackPressed. Other message types fall through
        // unhandled.
        switch (message.type) {
        case ON_RETRIEVE_PASSWORD_START:
            mContextDelegate.showDialog(RetrieveDialog.class);
            break;
        case ON_RETRIEVE_PASSWORD_FAIL:
            mContextDelegate.dismissDialog(RetrieveDialog.class);
            break;
        case ON_RETRIEVE_PASSWORD_SUCCESS:
            mContextDelegate.dismissDialog(RetrieveDialog.class);
            this.onBackPressed();
            break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_verify:
            doVerify();
            break;
        case R.id.btn_commit:
            doRegister();
            break;
        default:
            break;
        }
    }

    /**
     * The Handler is created while the activity is constructed, so it uses that thread's looper
     * and its ticks update views on the same thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case COUNTDOWN:
                // Pre-decrement: from 60 the first tick shows 59. When the value reaches 0, 0秒 is
                // set and then immediately replaced by 验证 in the else branch.
                String countDownStr = String.valueOf(--mCountdown);
                mVerify.setText(new StringBuilder(countDownStr).append("秒")
                        .toString());
                // Each tick schedules the next, so the chain runs 60 ticks, one second apart, and
                // stops by not rescheduling.
                if (mCountdown != 0) {
                    sendEmptyMessageDelayed(COUNTDOWN, 1000);
                } else {
                    // Restores the normal background and listener so a new code can be requested.
                    mVerify.setBackgroundResource(R.drawable.selector_setting_resetpwd_btn_save);
                    mVerify.setOnClickListener(RetrievePasswordActivity.this);
                    mVerify.setText("验证");
                    // Resetting here makes the next request start again from 60.
                    mCountdown = 60;
                }
                break;
            default:
                break;
            }
        };
    };
    
    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the handler does not touch views of a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The class object doubles as the key that showDialog and dismissDialog use to find this
     * dialog.
     */
    public static class RetrieveDialog extends ProgressDialogFragment {
        @Override
        protected String getMessage() {
            return "找回密码中";
        }
    }

}
