/*
 * Shows a progress dialog by inflating view_dialog into a plain Dialog styled by getDialogStyle.
 * getMessage, the loading string by default, is written into its ProgressView.
 */
package com.sytatra.tiku.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.ProgressView;

/**
 * 显示progressdialog的基类
 * 
 */
public abstract class BaseProgressDialogFragment extends BaseDialogFragment {

	protected int getDialogStyle() {
		return android.R.style.Theme_Translucent_NoTitleBar;
	}

	protected String getMessage() {
		return getString(R.string.loading);
	}

	@Override
	protected Dialog innerCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getFbActivity(), getDialogStyle());
		dialog.setContentView(LayoutInflater.from(getFbActivity()).inflate(
				R.layout.view_dialog, null));
		dialog.setCancelable(isCancelable());
		// Touches outside never close it; only the back key can cancel, and only when cancelable()
		// returned true.
		dialog.setCanceledOnTouchOutside(false);

		ProgressView progressView = ((ProgressView) dialog
				.findViewById(R.id.progress_view));
		progressView.setTitle(getMessage());

		return dialog;
	}

}
