/*
 * Singleton that reads and writes the DAY/NIGHT theme in the PrefStore of BaseDatasource and
 * applies themed resources to views. Each apply method maps the resource id through ThemeUtils for
 * the current theme, sets it on the view, and returns this so calls can be chained.
 */
package com.edu.android.common.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.edu.android.common.dataSource.BaseDatasource;

/**
 * 主题插件: 主题存于 PrefStore, apply* 把资源 id 按当前主题映射后设到 view 上, 可链式调用
 */
public class ThemePlugin {

	public enum THEME {
		DAY, NIGHT
	}

	private static ThemePlugin instance;

	public static ThemePlugin getInstance() {
		if (instance == null) {
			instance = new ThemePlugin();
		}
		return instance;
	}

	public THEME getCurrentTheme() {
		return BaseDatasource.getInstance().getPrefStore().getTheme();
	}

	public THEME getTheme() {
		return getCurrentTheme();
	}

	public void changeTheme(THEME theme) {
		// Only stores the choice; views already themed keep their resources until an apply method
		// runs again.
		BaseDatasource.getInstance().getPrefStore().setTheme(theme);
	}

	/**
	 * 也接受 drawable id
	 */
	public ThemePlugin applyBackgroundColor(View view, int resId) {
		return applyBackgroundColor(view.getContext(), view, resId);
	}

	public ThemePlugin applyBackgroundColor(Context context, View view, int resId) {
		// setBackgroundResource accepts color and drawable ids alike, so the colour and drawable
		// variants differ only in which ThemeUtils method maps the id.
		view.setBackgroundResource(ThemeUtils.processColorResId(context, resId));
		return this;
	}

	public ThemePlugin applyBackgroundDrawable(View view, int resId) {
		return applyBackgroundDrawable(view.getContext(), view, resId);
	}

	public ThemePlugin applyBackgroundDrawable(Context context, View view, int resId) {
		view.setBackgroundResource(ThemeUtils.processDrawableResId(context, resId));
		return this;
	}

	public ThemePlugin applyImageResource(ImageView view, int resId) {
		view.setImageResource(ThemeUtils.processDrawableResId(view.getContext(), resId));
		return this;
	}

	public ThemePlugin applyTextColor(TextView view, int colorRes) {
		Context context = view.getContext();
		// Loaded as a ColorStateList, so selector resources with per-state colours work as well as
		// plain colours.
		view.setTextColor(context.getResources().getColorStateList(ThemeUtils.processColorResId(context, colorRes)));
		return this;
	}

	public ThemePlugin applyTextColor(View parent, int viewId, int colorRes) {
		// viewId must name a TextView inside parent; otherwise the cast or the getContext call
		// fails.
		return applyTextColor((TextView) parent.findViewById(viewId), colorRes);
	}

	public ThemePlugin applyTextLeftDrawable(TextView view, int resId) {
		return applyTextDrawable(view.getContext(), view, resId, 0, 0, 0);
	}

	public ThemePlugin applyTextTopDrawable(TextView view, int resId) {
		return applyTextDrawable(view.getContext(), view, 0, resId, 0, 0);
	}

	public ThemePlugin applyTextRightDrawable(TextView view, int resId) {
		return applyTextDrawable(view.getContext(), view, 0, 0, resId, 0);
	}

	public ThemePlugin applyTextDrawable(Context context, TextView view, int left, int top, int right, int bottom) {
		// 0 means no drawable on that side, and processDrawableResId returns 0 unchanged, so the
		// left/top/right helpers leave the other three sides empty.
		view.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.processDrawableResId(context, left),
				ThemeUtils.processDrawableResId(context, top), ThemeUtils.processDrawableResId(context, right),
				ThemeUtils.processDrawableResId(context, bottom));
		return this;
	}

	public ThemePlugin applyListDivider(ListView view, int resId) {
		// ListView.setDivider resets the divider height to the new drawable's intrinsic height, so
		// the current height is saved and restored.
		int height = view.getDividerHeight();
		view.setDivider(drawable(view.getContext(), resId));
		view.setDividerHeight(height);
		return this;
	}

	public ThemePlugin applyProgressDrawable(ProgressBar view, int resId) {
		view.setProgressDrawable(drawable(view.getContext(), resId));
		return this;
	}

	private Drawable drawable(Context context, int resId) {
		return context.getResources().getDrawable(ThemeUtils.processDrawableResId(context, resId));
	}
}
