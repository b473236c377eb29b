/*
 * Posts a phone number, placed in the URL with an empty form, to request a registration
 * verification code. On success the decoded AuthCode is broadcast in a UI refresh message and a
 * toast is shown. Failures are routed by HTTP status to three abstract callbacks that subclasses
 * implement.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.JsonException;
import com.edu.android.common.util.ExceptionUtils;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.AuthCode;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.base.BasePostJsonHandler;

import org.json.JSONObject;

public abstract class PhoneAuthCodeHandler
		extends
		BasePostJsonHandler<BaseEmptyConst.EMPTY_FORM, AuthCode> {

	/**
	 * Subclasses implement these three callbacks to react to each failure branch chosen in onFail.
	 */
	protected abstract void onUnKnownSendFail();

	protected abstract void onSendFrequent();

	protected abstract void onUserExist();

	public PhoneAuthCodeHandler(String phone) {
		super(WebUrl.getPostPhoneNum(phone), BaseEmptyConst.EMPTY_FORM_INSTANCE);
	}

	@Override
	protected AuthCode decodeJson(JSONObject jsonObject) {
		AuthCode code = null;
		try {
			code = JsonMapper.parseJsonObject(jsonObject, AuthCode.class);
		} catch (JsonException e) {
			// Parse failures are logged and yield null, which onSuccess turns into the failure
			// toast.
			L.e(this, e);
		}
		return code;
	}

	@Override
	protected void onFail(Throwable e) {
		// 409 means the user exists, 423 means sending too often and 417 means an unknown send
		// failure. Any other status or error is also reported as an unknown send failure.
		if (ExceptionUtils.getHttpStatusCode(e) == 409) {
			onUserExist();
		} else if (ExceptionUtils.getHttpStatusCode(e) == 423) {
			onSendFrequent();
		} else {
			onUnKnownSendFail();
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
			// Listeners of ON_CODE_REFRESH receive the decoded code under DATA_KEY, and the
			// message is posted before the confirmation toast appears.
			CommonUiRefreshMessage
					.newMessage(CommonUiRefreshMessageType.ON_CODE_REFRESH)
					.put(CommonUiRefreshMessage.DATA_KEY, authCode).post();
			UIUtils.toast(R.string.register_authcode_warn);
		} else {
			// A null AuthCode here means the body could not be mapped, even though the HTTP call
			// succeeded.
			UIUtils.toast(R.string.register_authcode_file_warn);
		}
	}
}
