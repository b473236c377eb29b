/*
 * Application-wide runtime that tracks the foreground activity and turns network and HTTP failures
 * into throttled toasts. The concrete subclass is created through BaseApplication.initRuntime,
 * which getInstance calls when no instance exists. setCurrentActivity also creates or clears the
 * UI Handler, so postRunnable and postRunnableDelayed succeed only while an activity is set.
 * Toasts are shown only when that activity is not paused and more than two seconds have passed
 * since the last one.
 */
package com.edu.android.common;

import android.os.Handler;
import android.util.Log;

import com.edu.android.Debug;
import com.edu.android.common.activity.BaseCommonActivity;
import com.edu.android.common.exception.HttpStatusException;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;

public abstract class BaseRuntime {
	
	private static final long TOAST_INTERVAL = 2 * 1000;
	
	protected static BaseRuntime me;
	
	private BaseCommonActivity currentActivity;
	
	private Handler uiHandler;
	
	private long lastTimeToast = 0;
	
	private BaseApplication getApp() {
        return BaseApplication.getInstance();
    }
	
	public static BaseRuntime getInstance() {
		// Relies on initRuntime assigning me; if it does not, null is returned.
		if (me == null) {
			BaseApplication.getInstance().initRuntime();
		}
		return me;
 	}
	
	public abstract boolean isUserLogin();
	
	public abstract String getLoginUserIdentity();
	
	private String getString(int resId) {
		return getApp().getString(resId);
	}
	
	private void toast(int resId) {
		toast(getString(resId));
	}
	
	private void toast(String toastMsg) {
		if (isCurrentlyForgeGround()) {
			long currentTimeMills = System.currentTimeMillis();
			// Strictly greater than 2000 ms: after a toast at t=0, one at t=1500 or t=2000 is
			// dropped and one at t=2500 is shown. The initial 0 lets the first toast through.
			if (currentTimeMills - lastTimeToast > TOAST_INTERVAL) {
				UIUtils.toast(toastMsg);
				lastTimeToast = currentTimeMills;
			}
		}
	}
	
	public BaseCommonActivity getCurrentActivity() {
		return currentActivity;
	}
	
	public boolean isCurrentlyForgeGround() {
		return currentActivity != null && !currentActivity.isPaused();
	}
	
	/**
     * 服务器正常返回,但返回错误码
     */
    public void onHttpStatusCodeError(HttpStatusException e) {
        int statusCode = e.getCode();
        if (Debug.LOG) {
        	Log.e(getClass().getSimpleName(), "onHttpStatusCodeError--------statusCode: " + statusCode);
		}
        // Example: 503 gives the server error message, while 404 or 302 gives the network error
        // message.
        if (statusCode >= 500 && statusCode < 600) {//服务器端错误
            toast(R.string.tip_load_failed_server_error);
		} else {
			toast(R.string.tip_load_failed_network_error);
		}
    }
    
    /**
     * 当前网络不可用
     */
    public void onNetworkNotAvailable() {
        toast(R.string.network_not_available);
    }
    
    
	/**
     * 请求超时
     */
    public void onRequestTimeout() {
        toast(R.string.tip_load_failed_network_error);
    }
    
    public void onNoNetWork() {
    	toast(R.string.lib_common_msg_error_net_no_host);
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
	
    public boolean postRunnableDelayed(Runnable runnable, long delayedTime) {
    	boolean isOn = false;
    	if (uiHandler != null) {
			uiHandler.postDelayed(runnable, delayedTime);
			isOn = true;
		}
    	return isOn;
    }
    
	public void setCurrentActivity(BaseCommonActivity currentActivity) {
		this.currentActivity = currentActivity;
		if (currentActivity != null) {
			// Posted runnables run on the looper of the thread that calls this method.
			uiHandler = new Handler();
		} else {
			uiHandler = null;
		}
	}
	
	public void setCurrentWindowBrightness(float brightness) {
		BaseCommonActivity currentActivity = BaseRuntime.getInstance().getCurrentActivity();
		if (currentActivity != null) {
			UIUtils.setWindowBrightness(currentActivity, brightness);
		}
	}
	/**
	 * flash不足通知
	 */
	public void onNotEnoughFlash(){
		toast(R.string.tip_not_enough_flash);
	}
}
