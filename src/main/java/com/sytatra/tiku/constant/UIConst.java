/*
 * Supplies pixel paddings and UI resources. The paddings are computed once as static fields; the
 * instance methods return a notification title, the logo drawable id and a version-notice string
 * id.
 */
package com.sytatra.tiku.constant;

import com.edu.android.common.BaseApplication;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.TiKuApplication;
import com.sytatra.tiku.architect.R;

public class UIConst {
	public static final int PADDING_10DIP = UIUtils.dip2pix(10);
	public static final int PADDING_5DIP = UIUtils.dip2pix(5);
	/**
	 * Not final and evaluated once, when the class is first initialized, from the resources of the
	 * application that TiKuApplication.getInstance_2() returns.
	 */
	public static int PADDING_NORMAL = TiKuApplication.getInstance_2().getResources().getDimensionPixelSize(R.dimen.margin_normal) ;
	private static UIConst me;

	public static UIConst getInstance() {
		if (null == me)
			me = new UIConst();
		return me;
	}

	public String getDefaultNotificationTitle() {
		return BaseApplication.getInstance().getString(R.string.default_notification_title);
	}

	public int logoDrawableId() {
		return com.edu.android.common.R.drawable.logo;
	}

	/**
	 * Maps true to R.string.notification_text_new_version and false to
	 * R.string.notification_text_new_version_not_supported.
	 */
	public int notificationTextNewVersion(boolean isForceUpgrade) {
		return isForceUpgrade ? R.string.notification_text_new_version : R.string.notification_text_new_version_not_supported;
	}
}
