/*
 * Maps resource ids for the night theme. processResId looks up a resource of the same type and
 * package whose name is the original's with "_night" appended; the colour, drawable and style
 * variants share that lookup.
 */
package com.edu.android.common.theme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * 夜间主题下把资源 id 映射为同类型的 "<名字>_night" 资源, 没有时用原 id
 */
public final class ThemeUtils {

	private ThemeUtils() {
	}

	public static boolean isThemeEnable(Context context) {
		// Any non-Activity context is enabled; an Activity is disabled only when BaseThemeConfig
		// marks it day-only.
		return !(context instanceof Activity) || !BaseThemeConfig.getInstance().isDayThemeOnly((Activity) context);
	}

	public static int processColorResId(Context context, int resId) {
		return processColorResId(context, ThemePlugin.getInstance().getCurrentTheme(), resId);
	}

	public static int processColorResId(Context context, ThemePlugin.THEME theme, int resId) {
		return processResId(context, theme, resId);
	}

	public static int processDrawableResId(Context context, int resId) {
		return processResId(context, ThemePlugin.getInstance().getCurrentTheme(), resId);
	}

	public static int processStyleResId(Context context, int resId) {
		return processResId(context, ThemePlugin.getInstance().getCurrentTheme(), resId);
	}

	public static int processColor(Context context, int colorRes) {
		return context.getResources().getColor(processColorResId(context, colorRes));
	}

	public static void applyThemeRecursively(View view) {
		// Depth-first: a view applies its own theme before its children are visited.
		if (view instanceof IThemable) {
			((IThemable) view).applyTheme();
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyThemeRecursively(group.getChildAt(i));
			}
		}
	}

	/**
	 * 对话框: 主题可用时遍历其窗口的 view 树
	 */
	public static void applyThemeRecursively(Context context, Dialog dialog) {
		if (dialog != null && dialog.getWindow() != null && isThemeEnable(context)) {
			applyThemeRecursively(dialog.getWindow().getDecorView());
		}
	}

	private static int processResId(Context context, ThemePlugin.THEME theme, int resId) {
		// The day theme and id 0 skip the lookup.
		if (theme != ThemePlugin.THEME.NIGHT || resId == 0) {
			return resId;
		}
		Resources res = context.getResources();
		// Example: at night, color "title" maps to color "title_night" if that exists, else to the
		// original id. resId must exist, since getResourceEntryName throws
		// Resources.NotFoundException otherwise.
		int nightId = res.getIdentifier(res.getResourceEntryName(resId) + "_night", res.getResourceTypeName(resId),
				res.getResourcePackageName(resId));
		return nightId != 0 ? nightId : resId;
	}
}
