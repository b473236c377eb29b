/*
 * Simpler runtime singleton, created directly by getInstance, that tracks the current activity and
 * service and shows error toasts. As in BaseRuntime, setting the current activity creates or
 * clears the UI Handler used by postRunnable. Toasts are not throttled or checked for foreground
 * state, and every message is read from the current activity, so these callbacks need one to be
 * set.
 */
package com.edu.android.common.activity;

import android.app.Service;
import android.os.Handler;
import android.widget.Toast;

import com.edu.android.common.R;
import com.edu.android.common.exception.HttpStatusException;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;

public class AppRuntime {
	
	protected static AppRuntime me;
	
	private BaseCommonActivity currentActivity;
	
	private Service currentService;
	
	private Handler uiHandler;
	
	public static AppRuntime getInstance() {
		if (me == null) {
			me = new AppRuntime();
		}
		return me;
 	}
	
	public BaseCommonActivity getCurrentActivity() {
		return currentActivity;
	}
	
	public Service getCurrentService() {
		return currentService;
	}
	
	public void setCurrentActivity(BaseCommonActivity currentActivity) {
		this.currentActivity = currentActivity;
		if (currentActivity != null) {
			uiHandler = new Handler();
		} else {
			uiHandler = null;
		}
	}
	
	public void setCurrentService(BaseCommonService service) {
		this.currentService = service;
	}
	
	public boolean postRunnable(Runnable runnable) {
    	boolean isOn = false;
    	if (uiHandler != null) {
			uiHandler.post(runnable);
			isOn = true;
		} else {
			L.e(this, "postRunnable failed");
		}
    	return isOn;
    }
	
	public void onNotEnoughFlash(){
		toast(R.string.tip_memory_not_enough);
	}
	
	public void onNoNetWork() {
		// Uses Toast directly with the activity as context, unlike the other messages, which go
		// through UIUtils.
		Toast.makeText(getCurrentActivity(), getCurrentActivity().getString(R.string.lib_common_msg_error_net_no_host), Toast.LENGTH_SHORT).show();
	}
	
	public void onRequestTimeout() {
		Toast.makeText(getCurrentActivity(), getCurrentActivity().getString(R.string.lib_common_msg_error_net_timeout), Toast.LENGTH_SHORT).show();
	}
	
	public void onHttpStatusCodeError(HttpStatusException e) {
        int statusCode = e.getCode();
        L.e(getClass().getSimpleName(), "onHttpStatusCodeError--------statusCode: " + statusCode);
        // 5xx codes such as 500 show the HTTP status message; any other code, for example 404,
        // shows the no-host message.
        if (statusCode >= 500 && statusCode < 600) {//服务器端错误
        	toast(R.string.lib_common_msg_error_http_status);
		} else {
			toast(R.string.lib_common_msg_error_net_no_host);
		}
	}
	
	private void toast(int mesId) {
		UIUtils.toast(getCurrentActivity().getString(mesId));
	}
}
