/*
 * Base activity for the app's screens. It forwards each lifecycle, back and menu callback it
 * overrides to a delegate that the subclass builds in onCreateActivityDelegate, and adds theming,
 * back-press handling, broadcasts, the event bus and a connectivity receiver. onCreate sets the
 * layout, applies the theme, creates the delegate and registers the event bus and the receiver,
 * and onDestroy undoes these registrations. mContextDelegate is null until onCreate runs, so the
 * other callbacks depend on onCreate having run first. A theme request that arrives while the
 * activity is paused is only flagged, and it is applied in the next onResume.
 */
package com.sytatra.tiku.activity.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.edu.android.common.BaseApplication;
import com.edu.android.common.BaseRuntime;
import com.edu.android.common.R;
import com.edu.android.common.activity.BaseCommonActivity;
import com.edu.android.common.annotation.Injector;
import com.edu.android.common.dataSource.BaseDatasource;
import com.edu.android.common.logic.BaseCommonLogic;
import com.edu.android.common.network.http.HttpUtil;
import com.edu.android.common.singleton.BaseSingletonFactory;
import com.edu.android.common.theme.BaseThemeConfig;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.theme.ThemeUtils;
import com.edu.android.common.util.L;
import com.sytatra.tiku.TiKuApplication;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;
import com.sytatra.tiku.broadcast.intent.KillActivityIntent;
import com.sytatra.tiku.broadcast.receiver.ConnectionChangeReceiver;
import com.sytatra.tiku.delegate.context.BaseActivityDelegate;
import com.sytatra.tiku.delegate.context.IDelegatable;
import com.sytatra.tiku.fragment.BaseFragment;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonModeChangeMessage;
import com.sytatra.tiku.message.CommonPlayMediaMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.umeng.update.UmengUpdateAgent;

import java.util.Stack;

public abstract class TiKuBaseCommonActivity extends BaseCommonActivity
		implements IDelegatable, IThemable, BroadcastConfig.BroadcastCallback {

	/**
	 * True from onPause until the next onResume; tryToApplyTheme checks it to decide whether theme
	 * work must wait.
	 */
	private boolean paused = false;

	/**
	 * Set when a theme change arrives while paused; applyThemeIfNeeded applies the change and
	 * clears the flag.
	 */
	private boolean needApplyTheme = false;

	/**
	 * Built in onCreate by the subclass; the lifecycle, back and menu callbacks overridden here
	 * all pass through it.
	 */
	protected BaseActivityDelegate<?> mContextDelegate;

	/**
	 * Hook for subclasses; applyActivityTheme calls it before the window background is set.
	 */
	@Override
	public void applyTheme() {

	}

	public void cancelRequests() {
		HttpUtil.cancelRequests(this, true);
	}

	protected void changeTheme() {
		// Toggles the theme: DAY becomes NIGHT, and any other current theme becomes DAY.
		ThemePlugin.THEME theme = (getCurrentTheme() == ThemePlugin.THEME.DAY) ? ThemePlugin.THEME.NIGHT
				: ThemePlugin.THEME.DAY;
		getThemePlugin().changeTheme(theme);
		// Announces the change under the "update.theme" action, which onCreateBroadcastConfig maps
		// to onBroadcast, so each listening activity re-themes.
		mContextDelegate.sendLocalBroadcast("update.theme");
	}

	protected BaseApplication getApp() {
		return BaseApplication.getInstance();
	}

	protected BaseCommonLogic getCommonLogic() {
		return BaseSingletonFactory.getInstance().getCommonLogic();
	}

	protected BaseDatasource getDataSource() {
		return BaseDatasource.getInstance();
	}

	private ThemePlugin.THEME getCurrentTheme() {
		ThemePlugin plugin = getThemePlugin();
		return plugin.getCurrentTheme();
	}

	public BaseActivityDelegate<?> getContextDelegate() {
		return mContextDelegate;
	}

	@Override
	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public boolean isThemeEnable() {
		return !BaseThemeConfig.getInstance().isDayThemeOnly(this);
	}

	protected abstract int getLayoutId();

	/**
	 * 在back key被处理之前，执行一段逻辑，如果要返回false，说明有预定义逻辑执行
	 */
	protected boolean onBeforeBackPressed() {
		// The default lets the press go on to super.onBackPressed.
		return true;
	}

	/**
	 * The most recently registered callback is removed after one use and handles the press alone
	 * when it consumes it. Otherwise the delegate and onBeforeBackPressed get a say.
	 */
	@Override
	public void onBackPressed() {
		if (onBackPressedCallbacks != null && onBackPressedCallbacks.size() > 0) {
			OnBackPressedCallback callback = onBackPressedCallbacks.pop();
			// A callback that does not consume the press (e.g. the answer card page of the
			// question pager) leaves it to the screen.
			if (callback.onBackPressed()) {
				return;
			}
		}

		// The delegate gets the press next; only when it returns false does onBeforeBackPressed
		// decide whether the activity itself goes back.
		if (!mContextDelegate.onBackPressed()) {
			boolean backPressed = onBeforeBackPressed();
			if (backPressed) {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onBroadcast(Intent intent) {
		if (intent.getAction().equals("kill.activity")) {
			// The activity last recorded in onResume is never finished by this broadcast, so the
			// screen in front survives even a kill of ALL.
			if (this != BaseRuntime.getInstance().getCurrentActivity()) {
				KillActivityIntent kill = new KillActivityIntent(intent);
				String name = kill.getActivityName();
				// Matches by simple class name, so an intent built from a class named QuizActivity
				// finishes each non-front instance whose simple name is QuizActivity.
				if (name.equals(KillActivityIntent.ALL) || name.equals(getClass().getSimpleName())) {
					L.i(this, "finish : " + getClass().getSimpleName());
					finish();
				}
			}
		}

		if (intent.getAction().equals("update.theme")) {
			// false asks for the full re-theme, including the recursive pass over the view tree.
			tryToApplyTheme(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With a layout id of 0, no layout is set here.
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}

		// Runs before the delegate exists and while paused is still false, so the theme is applied
		// at once: only the window background, with no recursive pass.
		tryToApplyTheme(true);

		mContextDelegate = onCreateActivityDelegate();

		mContextDelegate.onCreate(savedInstanceState);
		// The update agent is set not to pop up its prompt on its own and to check only over
		// Wi-Fi.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(true);

		// Paired with unregister in onDestroy; the onEventMainThread methods below receive the bus
		// messages.
		TiKuApplication.getCommonEventBus().register(this);
		registerReceiver();
	}

	private void registerReceiver() {
		IntentFilter mFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// A new receiver is made each time; mReceiver keeps it so that onDestroy unregisters the
		// same instance.
		mReceiver = new ConnectionChangeReceiver();
		registerReceiver(mReceiver, mFilter);
	}

	private void unRegisterReceiver() {
		unregisterReceiver(mReceiver);
	}

	@Override
	public BroadcastConfig onCreateBroadcastConfig() {
		// Routes both actions that onBroadcast handles to this activity.
		return new BroadcastConfig().addConfig("kill.activity", this)
				.addConfig("update.theme", this);
	}

	protected abstract BaseActivityDelegate<?> onCreateActivityDelegate();

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The delegate is torn down after super.onDestroy, and then the bus and the connectivity
		// receiver are released.
		mContextDelegate.onDestroy();

		TiKuApplication.getCommonEventBus().unregister(this);
		unRegisterReceiver();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The delegate handles the item first; super sees it only when the delegate returns false.
		if (!mContextDelegate.onOptionsItemSelected(item)) {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		mContextDelegate.onPause();
		paused = true;
	}

	public void onSaveFragmentState(BaseFragment who, Bundle outState) {

	}

	public void onRestoreFragmentState(BaseFragment who, Bundle inState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recorded before the delegate runs; onBroadcast compares against it to spare the front
		// activity from kill broadcasts.
		BaseRuntime.getInstance().setCurrentActivity(this);

		mContextDelegate.onResume();
		paused = false;
		// Applies any theme change that was deferred while the activity was paused.
		applyThemeIfNeeded();
	}

	@Override
	protected void onStart() {
		super.onStart();

		mContextDelegate.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		mContextDelegate.onStop();
	}

	/**
	 * Created lazily on the first registration and stays null if nothing registers, which
	 * onBackPressed checks for.
	 */
	private Stack<OnBackPressedCallback> onBackPressedCallbacks;

	public void registerOnBackPressedCallback(OnBackPressedCallback callback) {
		if (onBackPressedCallbacks == null) {
			onBackPressedCallbacks = new Stack<OnBackPressedCallback>();
		}
		// The callback registered last is the first one onBackPressed pops.
		onBackPressedCallbacks.push(callback);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection runs after every layout set, including the one made in onCreate.
		Injector.inject(this, this);
	}

	public void onEventMainThread(CommonUiRefreshMessage message) {
		
	}

	public void onEventMainThread(CommonModeChangeMessage message) {
		// Only ON_REFRESH_MODE_CHANGE re-themes; other types are ignored.
		switch (message.type) {
		case ON_REFRESH_MODE_CHANGE:
			tryToApplyTheme(false);
			break;

		default:
			break;
		}
	}

	public void onEventMainThread(CommonDataLoadMessage message) {

	}

	private ConnectionChangeReceiver mReceiver;

	public static interface OnBackPressedCallback {
		public boolean onBackPressed();
	}

	private void applyThemeIfNeeded() {
		if (needApplyTheme) {
			// Deferred changes always take the full path, with the recursive view pass.
			applyActivityTheme(false);
			needApplyTheme = false;
		}
	}

	public void applyActivityTheme(boolean onResume) {
		applyTheme();
		getWindow().setBackgroundDrawableResource(ThemeUtils.processDrawableResId(this, R.drawable.bg_window));
		// With onResume true, the method stops after the background; with false, it also walks the
		// decor view with ThemeUtils.applyThemeRecursively.
		if (onResume) {
			return;
		}
		ThemeUtils.applyThemeRecursively(getWindow().getDecorView());
	}

	private void tryToApplyTheme(boolean onResume) {
		// Nothing happens when the theme is limited to day only.
		if (!isThemeEnable()) {
			return;
		}
		// While paused, only the flag is set; onResume later applies it with onResume false.
		if (isPaused()) {
			needApplyTheme = true;
		} else {
			applyActivityTheme(onResume);
		}
	}

	public void onEventMainThread(CommonPlayMediaMessage message) {
	}

}
