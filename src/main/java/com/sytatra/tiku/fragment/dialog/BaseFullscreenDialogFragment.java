/*
 * Fullscreen variant of the progress dialog. It switches to a light no-title style and paints the
 * layout's container_root with the window background color, both at creation and whenever the
 * theme is reapplied.
 */
package com.sytatra.tiku.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.edu.android.common.R;

/**
 * 全屏显示的BaseProgressDialogFragment基类
 * 
 */
public abstract class BaseFullscreenDialogFragment extends
		BaseProgressDialogFragment {

	private View rootView;

	@Override
	public void applyTheme() {
		super.applyTheme();
		getThemePlugin().applyBackgroundColor(getActivity(), rootView, R.color.bg_window);
	}

	@Override
	protected int getDialogStyle() {
		return android.R.style.Theme_Light_NoTitleBar;
	}

	@Override
	protected Dialog innerCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.innerCreateDialog(savedInstanceState);
		// Kept so applyTheme can repaint the same view on later theme changes.
		rootView = dialog.findViewById(com.sytatra.tiku.architect.R.id.container_root);
		getThemePlugin().applyBackgroundColor(getActivity(), rootView, R.color.bg_window);
		return dialog;
	}
}
