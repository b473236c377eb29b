/*
 * Drives the settings and about screens of a home screen built for a user made with
 * Host.user(null), checking the toasts, dialogs and sent intents each tap produces and the push,
 * image-cache and back-key state they change. Every test starts with Host.server(). The settings()
 * helper at the end opens the settings activity by clicking the home screen's settings row and
 * takes it from Host.next(). Activities and intents launched by later taps are read back through
 * Host.next() and Host.nextIntent().
 */
package com.sytatra.tiku.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytatra.tiku.Host;
import com.sytatra.tiku.activity.AboutUsActivity;
import com.sytatra.tiku.activity.FeedbackActivity;
import com.sytatra.tiku.activity.HomeActivity;
import com.sytatra.tiku.activity.SettingActivity;
import com.sytatra.tiku.architect.R;

/** Push on/off, clear cache, feedback, about and updates, leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * Expected toast when an update check finds no Wi-Fi. The home screen shows it at start-up
	 * when no Wi-Fi network is set up, and the about screen shows it on a manual check.
	 */
	private static final String NO_WIFI = "没有wifi连接， 只在wifi下更新";

	@Before
	public void setUp() throws Exception {
		Host.server();
	}

	@Test
	public void pushSwitchStopsOrResumesPushAndKeepsTheChoice() {
		HomeActivity home = Host.home(Host.user(null));
		Activity settings = settings(home);
		CompoundButton push = (CompoundButton) settings.findViewById(R.id.mCheckSwithcButton);
		// Push starts enabled, so the first click turns it off and toasts that push is closed.
		assertTrue(push.isChecked());
		push.performClick();
		assertEquals("关闭接收推送消息", ShadowToast.getTextOfLatestToast());
		// The stopped state is read from JPush with the settings activity as context.
		assertTrue(JPushInterface.isPushStopped(settings));

		// Finishing settings and opening a new one checks that the off choice was stored, not just
		// held by the old switch view.
		settings.finish();
		Host.back();
		push = (CompoundButton) settings(home).findViewById(R.id.mCheckSwithcButton);
		assertFalse(push.isChecked());
		push.performClick();
		assertEquals("打开接收推送消息", ShadowToast.getTextOfLatestToast());
		// The finished first settings activity still serves as the context here, and the state it
		// reads has followed the click on the new screen.
		assertFalse(JPushInterface.isPushStopped(settings));
	}

	@Test
	public void clearCacheAsksThenEmptiesTheImageCaches() throws Exception {
		HomeActivity home = Host.home(Host.user(null));
		// Seeds both caches: a 4x4 bitmap in memory and a 3072-byte file on disc. The size label
		// shows the file as 3072 / 1024 = 3.00KB.
		ImageLoader.getInstance().getMemoryCache().put("a", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		File cached = ImageLoader.getInstance().getDiscCache().get("http://example/a.png");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[3072]);
		out.close();
		Activity settings = settings(home);
		TextView size = (TextView) settings.findViewById(R.id.tv_clearcache);
		assertEquals("3.00KB", size.getText().toString());

		settings.findViewById(R.id.rl_clearcache).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("将清空缓存中的数据和文件，是否继续？", shadowOf(confirm).getMessage().toString());
		// Cancelling the confirm dialog must leave the disc file in place.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the main looper's posted work, so any clearing the cancel had started would be done
		// before the file is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cached.exists());

		settings.findViewById(R.id.rl_clearcache).performClick();
		// Confirming this time clears both caches.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
		// The same label view is re-read, so it must have been updated in place to 0.00KB.
		assertEquals("0.00KB", size.getText().toString());
	}

	@Test
	public void feedbackFromHomeMenusAndTheStorePage() {
		HomeActivity home = Host.home(Host.user(null));
		// The home screen's feedback row opens FeedbackActivity. Sending wraps the typed text in a
		// chooser intent whose inner intent sits under EXTRA_INTENT.
		home.findViewById(R.id.rl_feedback).performClick();
		FeedbackActivity feedback = (FeedbackActivity) Host.next();
		((EditText) feedback.findViewById(R.id.et_feedback)).setText("题目有误");
		feedback.findViewById(R.id.btn_send_feedback).performClick();
		Intent send = Host.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("题目有误", send.getStringExtra(Intent.EXTRA_TEXT));
		feedback.onBackPressed();
		// Back from feedback returns to the very same home instance.
		assertSame(home, Host.back());

		// the app hides the right-more button (HomeActivity sets it GONE), but its menu is wired
		home.findViewById(R.id.iv_rightmore).performClick();
		// Robolectric records the popup the click showed. Its feedback item must start
		// FeedbackActivity, checked by component name only.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_rightmore_feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), Host.nextIntent().getComponent().getClassName());

		// Registering a resolver for this store intent lets the settings feedback row find a store
		// app and launch an intent with the same data.
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sytatra.tiku.architect"));
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "store.example";
		app.activityInfo.name = "store.example.Details";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(store, app);
		settings(home).findViewById(R.id.tv_feedback).performClick();
		assertEquals(store.getData(), Host.nextIntent().getData());
	}

	@Test
	public void feedbackWithNoStoreToasts() {
		Activity settings = settings(Host.home(Host.user(null)));
		// With no resolver registered for the store intent, the row only toasts and starts
		// nothing, so the next intent is null.
		settings.findViewById(R.id.tv_feedback).performClick();
		assertEquals("您没有安装应用宝", ShadowToast.getTextOfLatestToast());
		assertNull(Host.nextIntent());
	}

	@Test
	public void aboutShowsNameAndVersionAndChecksForUpdates() {
		HomeActivity home = Host.home(Host.user(null));
		// Sets the active network to connected Wi-Fi, so the update check has no reason to show
		// NO_WIFI.
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE));
		net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		settings(home).findViewById(R.id.tv_about).performClick();
		AboutUsActivity about = (AboutUsActivity) Host.next();
		assertEquals("题库1.0", ((TextView) about.findViewById(R.id.tv_version_number)).getText().toString());
		// Records the toast count, so the check can be shown to add no toast while Wi-Fi is
		// present.
		int toasts = ShadowToast.shownToastCount();
		about.findViewById(R.id.rl_checkversion).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toasts, ShadowToast.shownToastCount());

		// The website row opens a view intent for the official site address.
		about.findViewById(R.id.rl_officialwebsite).performClick();
		assertEquals("http://www.official-site.example", Host.nextIntent().getDataString());
		// The service-phone row dials rather than calls, so no call permission is involved.
		about.findViewById(R.id.rl_servephone).performClick();
		Intent dial = Host.nextIntent();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	@Test
	public void updateCheckWithoutWifiToastsOnHomeAndAbout() {
		HomeActivity home = Host.home(Host.user(null));
		// No Wi-Fi was set up, so opening home alone already runs the update check and shows its
		// toast.
		assertEquals(NO_WIFI, ShadowToast.getTextOfLatestToast());
		settings(home).findViewById(R.id.tv_about).performClick();
		AboutUsActivity about = (AboutUsActivity) Host.next();
		// Clears the start-up toast, so the assertion below can only pass on a toast from the
		// manual check.
		ShadowToast.reset();
		about.findViewById(R.id.rl_checkversion).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NO_WIFI, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesHome() throws Exception {
		HomeActivity home = Host.home(Host.user(null));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.dispatchKeyEvent(back);
		// The first back press only warns.
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		// the app measures the 2 s with the wall clock
		Thread.sleep(2100);
		// The 2100 ms sleep passes the two-second window, so this press counts as a first press
		// again and warns anew.
		ShadowToast.reset();
		home.dispatchKeyEvent(back);
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// The third press comes right after the second, inside the window, so home finishes.
		home.dispatchKeyEvent(back);
		assertTrue(home.isFinishing());
	}

	/**
	 * Clicks the home screen's settings row and returns the activity that click started.
	 */
	private static SettingActivity settings(HomeActivity home) {
		home.findViewById(R.id.rl_setting).performClick();
		return (SettingActivity) Host.next();
	}
}
