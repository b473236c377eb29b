/*
 * Posts a phone number, placed in the URL with an empty form, to request a verification code for
 * account retrieval. A decoded AuthCode produces only a confirmation toast, with no message
 * broadcast. Failures are sorted by HTTP status into three abstract callbacks, and any other
 * status shows a retry toast.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.JsonException;
import com.edu.android.common.util.ExceptionUtils;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.AuthCode;
import com.sytatra.tiku.net.base.BasePostJsonHandler;

import org.json.JSONObject;

public abstract class PhoneRetrieveAuthCodeHandler
		extends
		BasePostJsonHandler<BaseEmptyConst.EMPTY_FORM, AuthCode> {

	protected abstract void onUnKnownSendFail();

	protected abstract void onSendFrequent();

	protected abstract void onUserExist();

	public PhoneRetrieveAuthCodeHandler(String phone) {
		super(WebUrl.getPostRetrievePhoneNum(phone),
				BaseEmptyConst.EMPTY_FORM_INSTANCE);
	}

	@Override
	protected AuthCode decodeJson(JSONObject jsonObject) {
		AuthCode code = null;
		try {
			code = JsonMapper.parseJsonObject(jsonObject, AuthCode.class);
		} catch (JsonException e) {
			// Logged parse failures return null, which onSuccess reports with the same retry toast
			// that onFail uses.
			L.e(this, e);
		}
		return code;
	}

	@Override
	protected void onFail(Throwable e) {
		// The status mapping differs from PhoneAuthCodeHandler: 302 means the user exists, 401 too
		// frequent, 404 unknown failure. Any other failure shows the failure toast.
		if (ExceptionUtils.getHttpStatusCode(e) == 302) {
			onUserExist();
		} else if (ExceptionUtils.getHttpStatusCode(e) == 401) {
			onSendFrequent();
		} else if (ExceptionUtils.getHttpStatusCode(e) == 404) {
			onUnKnownSendFail();
		} else {
			// Statuses other than 302, 401 and 404 skip the subclass callbacks, so subclasses
			// receive no call for them.
			UIUtils.toast("获取验证码失败，请重新获取!");
		}
	}

	@Override
	protected void onStart() {
		L.d(this, "start");
	}

	@Override
	protected void onFinish() {
		super.onFinish();
	}

	@Override
	public void onSuccess(JSONObject response) {
		AuthCode authCode = decodeJson(response);
		if (authCode != null) {
			// Unlike the registration handler, success posts no refresh message, so no listener
			// receives this AuthCode.
			UIUtils.toast("验证码已发送至您的手机");
		} else {
			UIUtils.toast("获取验证码失败，请重新获取!");
		}
	}
}
