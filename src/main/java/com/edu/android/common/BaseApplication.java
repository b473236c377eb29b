/*
 * Application base that installs a crash handler and the image loader at startup, then publishes
 * itself through a static getInstance. Activities register and unregister in a list so they can
 * all be finished at once, with or without killing the process. Subclasses supply setup hooks and
 * the home activity class; initRuntime is invoked lazily by BaseRuntime.getInstance.
 */
package com.edu.android.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.edu.android.common.activity.CrashHandler;
import com.edu.android.common.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public abstract class BaseApplication extends Application {
	
	/**
	 * Activities currently registered; duplicates are kept, and removeActivity drops only the
	 * first match.
	 */
	private final ArrayList<Activity> list = new ArrayList<Activity>();
	
	private static BaseApplication me;

	public static BaseApplication getInstance() {
        return me;
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler catchExcep = new CrashHandler(this);
		Thread.setDefaultUncaughtExceptionHandler(catchExcep);
        initImageLoader(getApplicationContext());

        // Assigned last, so getInstance still returns null while the crash handler and image
        // loader are being set up.
        me = this;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
    public static void initImageLoader(Context context) {
        ImageLoader.getInstance().init(ImageLoaderUtils.getConfiguration(context));
    }
	
	/**
	 * 从activityList 中移除
	 */
	public void removeActivity(Activity a) {
		list.remove(a);
	}

	/**
	 * 向activityList中添加
	 */
	public void addActivity(Activity a) {
		list.add(a);
	}

	/**
	 * 销毁所有activity 并退出程序
	 */
	public void finishActivity() {
		for (Activity activity : list) {
			if (null != activity) {
				activity.finish();
			}
		}
		// 杀死该应用进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 销毁所有activity,不杀死进程
	 */
	public void finishActivityNotKill() {
		for (Activity activity : list) {
			if (null != activity) {
				activity.finish();
			}
		}
	}
	public abstract void initSingletonFactory();
	
	public abstract void initDataSource();
	
	public abstract void initRuntime();
	
	public abstract Class<? extends Activity> getHomeActivityClass();
	
	
	
}
