/*
 * Starts common intents: a browser view of a link, a given activity class, the phone dialer, and
 * the home activity class supplied by the application instance.
 */
package com.edu.android.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.edu.android.common.BaseApplication;
import com.edu.android.common.R;

/**
 * Activity跳转辅助类
 */
public class BaseActivityUtils
{
	/**
	 * 打开浏览器
	 * @param context 上下文
	 * @param link 链接
	 */
	public static void openBrowser(final Context context, final String link)
	{
		// If no app can handle the view intent, a tip_no_browser toast is shown and the
		// ActivityNotFoundException does not propagate.
		try
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		}
		catch (final ActivityNotFoundException e)
		{
			UIUtils.toast(context, R.string.tip_no_browser);
		}
	}

	public static void startActivity(final Activity activity, final Class<? extends Activity> activityClass)
	{
		activity.startActivity(new Intent(activity, activityClass));
	}

	public static void toDial(final Activity activity, final String phone)
	{
		// ACTION_DIAL opens the dialer with the number from the tel: URI filled in; it does not
		// place the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public static void toHome(final Activity activity)
	{
		final Class<?> home = BaseApplication.getInstance().getHomeActivityClass();
		activity.startActivity(new Intent(activity, home));
	}
}
