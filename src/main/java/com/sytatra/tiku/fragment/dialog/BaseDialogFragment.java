/*
 * Base dialog fragment that forwards its lifecycle and option-menu selections to a
 * BaseDialogFragmentDelegate, which it also uses to send synchronous local broadcasts. Subclasses
 * build the actual Dialog in innerCreateDialog. onCreateDialog then clears the window background,
 * injects views and, when theming is enabled, runs the theme hook. Any cancel of the Dialog
 * broadcasts a DialogCancelIntent tagged with the component_hash argument and the concrete class.
 * An update.theme broadcast re-themes the whole dialog view tree.
 */
package com.sytatra.tiku.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.view.MenuItem;
import com.edu.android.common.annotation.Injector;
import com.edu.android.common.dataSource.BaseDatasource;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.theme.ThemeUtils;
import com.sytatra.tiku.activity.base.TiKuBaseCommonActivity;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;
import com.sytatra.tiku.broadcast.intent.DialogCancelIntent;
import com.sytatra.tiku.delegate.context.BaseDialogFragmentDelegate;
import com.sytatra.tiku.delegate.context.IDelegatable;

/**
 * 对话框抽象类 包括对delegate的处理、兼容和广播
 * 
 */
public abstract class BaseDialogFragment extends SherlockDialogFragment
		implements IDelegatable, IThemable, BroadcastConfig.BroadcastCallback {

	/**
	 * Created in onCreate and null before then; every lifecycle forwarder and broadcast path
	 * dereferences it.
	 */
	protected BaseDialogFragmentDelegate mContextDelegate;

	/**
	 * 设置主题，emptyComponent为false时递归应用到整个对话框
	 */
	private void applyFragmentTheme(boolean emptyComponent) {
		// Dialog creation passes true and only runs applyTheme; a theme-change broadcast passes
		// false and also re-themes every view in the dialog.
		if (!emptyComponent) {
			ThemeUtils.applyThemeRecursively(getFbActivity(), getDialog());
		}
		this.applyTheme();
	}

	/**
	 * No-op hook; subclasses override it to theme their own views and call super.
	 */
	public void applyTheme() {
	}

	protected boolean cancelable() {
		return true;
	}

	/**
	 * 获取component的hash
	 */
	public int getComponentHash() {
		// Needs non-null arguments, or this throws; without the component_hash key Bundle.getInt
		// yields 0.
		return getArguments().getInt("component_hash");
	}

	protected BaseDatasource getDataSource() {
		return BaseDatasource.getInstance();
	}

	public TiKuBaseCommonActivity getFbActivity() {
		return (TiKuBaseCommonActivity) getSherlockActivity();
	}

	@Override
	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isThemeEnable() {
		return ThemeUtils.isThemeEnable(getFbActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Routes every cancel of the Dialog to onCancel so a cancel broadcast goes out; a plain
		// dismiss does not trigger it.
		getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				BaseDialogFragment.this.onCancel();
			}
		});
	}

	/**
	 * 广播回调
	 */
	@Override
	public void onBroadcast(Intent intent) {
		String action = intent.getAction();
		if (action.equals("update.theme")) {
			tryToApplyTheme(false);
		}
	}

	protected void onCancel() {
		DialogCancelIntent intent = new DialogCancelIntent(
				this.getComponentHash(), getClass());
		mContextDelegate.sendLocalBroadcastSync(intent);
	}

	/**
	 * 创建delegate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 此处会尝试调用子类的onCreateDelegate()
		mContextDelegate = onCreateDelegate();
		// onCreateDelegate is a virtual call made during onCreate; the delegate must exist before
		// any later lifecycle callback forwards to it.
		mContextDelegate.onCreate(savedInstanceState);
		// Read once here; the progress and keypoint dialogs pass this value into their Dialog
		// through isCancelable().
		setCancelable(cancelable());
	}

	/**
	 * 监听广播和对应的回调
	 */
	@Override
	public BroadcastConfig onCreateBroadcastConfig() {
		return new BroadcastConfig().addConfig(
				"update.theme", this);
	}

	/**
	 * @return 此处会尝试建立新的delegate对象 BaseDialogFragmentDelegate用处是与activity之间的信息传递,支持局部广播
	 */
	protected BaseDialogFragmentDelegate onCreateDelegate() {
		return new BaseDialogFragmentDelegate(this);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// 此处会尝试调用子类的innerCreateDialog(savedInstanceState)
		Dialog dialog = innerCreateDialog(savedInstanceState);
		// A transparent window background lets the inflated layout define the visible shape.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// 设置主题，但子类不一定需要主题，所以在isThemeEnable内做判断。
		Injector.inject(this, dialog);
		// Runs after the subclass has built the dialog, so applyTheme overrides can reach the
		// views it created.
		tryToApplyTheme(true);
		this.onCreateDialogFinish(dialog);
		return dialog;
	}

	protected void onCreateDialogFinish(Dialog dialog) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContextDelegate.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The delegate gets the first chance at a menu item; only items it does not handle reach
		// the superclass.
		if (!mContextDelegate.onOptionsItemSelected(item)) {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		mContextDelegate.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mContextDelegate.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		mContextDelegate.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		mContextDelegate.onStop();
	}

	private void tryToApplyTheme(boolean emptyComponent) {
		if (isThemeEnable()) {
			applyFragmentTheme(emptyComponent);
		}
	}

	/**
	 * 创建dialog
	 */
	protected abstract Dialog innerCreateDialog(Bundle savedInstanceState);
}
