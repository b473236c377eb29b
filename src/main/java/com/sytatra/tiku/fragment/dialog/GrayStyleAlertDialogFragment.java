/*
 * Shows a translucent gray-style dialog with an optional title and description read from its
 * arguments, which newArgsBundle prepares. With a title, tapping the outer root cancels the dialog
 * while taps inside the inner container are swallowed. Without a title, only the description is
 * shown, if there is one.
 */
package com.sytatra.tiku.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.android.common.util.StringUtils;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;

public class GrayStyleAlertDialogFragment extends BaseDialogFragment {

	private View contentContainer;

	/**
	 * Empty or null strings are left out, so innerCreateDialog reads them back as null; for
	 * example, newArgsBundle("", "Saved") stores only desc.
	 */
	public static Bundle newArgsBundle(String title, String desc) {
		Bundle args = new Bundle();
		if (!TextUtils.isEmpty(title)) {
			args.putString("title", title);
		}
		if (!TextUtils.isEmpty(desc)) {
			args.putString("desc", desc);
		}
		return args;
	}

	@Override
	public void applyTheme() {
		super.applyTheme();
		getThemePlugin().applyBackgroundDrawable(contentContainer,
				R.drawable.shape_dialog_bg);
	}

	@Override
	protected Dialog innerCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getFbActivity(),
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(LayoutInflater.from(getFbActivity()).inflate(
				R.layout.view_gray_style_dialog, null));
		dialog.setCancelable(true);

		// getArguments() must be non-null; a dialog shown without arguments throws here.
		String title = getArguments().getString("title");
		String desc = getArguments().getString("desc");

		TextView tvTitle = (TextView) dialog.findViewById(com.edu.android.common.R.id.text_title);
		TextView tvDesc = (TextView) dialog.findViewById(R.id.text_desc);

		// Without a title only the description can show. With a title, the description is set as
		// given.
		if (StringUtils.isBlank(title)) {
			UIUtils.hideView(tvTitle);
			if (StringUtils.isBlank(desc)) {
				UIUtils.hideView(tvDesc);
			} else {
				UIUtils.showView(tvDesc);
				tvDesc.setText(desc);
			}

		} else {
			contentContainer = dialog.findViewById(R.id.container_inner);
			// An empty listener makes the inner container consume taps, so they don't reach the
			// root's cancel handler.
			contentContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			ViewGroup containerRoot = (ViewGroup) dialog
					.findViewById(R.id.container_root);
			containerRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// cancel, unlike dismiss, fires the cancel listener installed by
					// BaseDialogFragment, so this tap broadcasts a DialogCancelIntent.
					dialog.cancel();
				}
			});

			UIUtils.showView(tvTitle);
			tvTitle.setText(title);
			tvDesc.setText(desc);
		}

		return dialog;
	}

}
