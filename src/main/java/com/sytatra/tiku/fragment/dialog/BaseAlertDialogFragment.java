/*
 * Builds a standard alert dialog from four overridable hooks: title, message and the two button
 * labels, where a hook returning null leaves that part out. By default there is no title or
 * message, and the buttons use the common OK and cancel strings. A positive click dismisses the
 * dialog and sends a synchronous local DialogButtonClickIntent carrying this fragment's arguments.
 * A negative click dismisses and goes through onCancel, which broadcasts a cancel intent.
 */
package com.sytatra.tiku.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.edu.android.common.R;
import com.sytatra.tiku.broadcast.intent.DialogButtonClickIntent;
import com.sytatra.tiku.delegate.context.BaseDialogFragmentDelegate;

/**
 * AlertDialogFragment基类
 * 
 */
public abstract class BaseAlertDialogFragment extends BaseDialogFragment {

	@Override
	public Dialog innerCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getFbActivity());

		String title = getTitle();
		String message = getMessage();
		String positiveLabel = getPositiveButtonLabel();
		String negativeLabel = getNegativeButtonLabel();

		if (title != null) {
			dialogBuilder.setTitle(title);
		}

		if (message != null) {
			dialogBuilder.setMessage(message);
		}

		if (positiveLabel != null) {
			dialogBuilder.setPositiveButton(positiveLabel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onPositiveButtonClick();
						}
					});
		}

		if (negativeLabel != null) {
			dialogBuilder.setNegativeButton(negativeLabel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onNegativeButtonClick();
						}
					});
		}
		return dialogBuilder.create();
	}

	/**
	 * 创建delegate对象
	 */
	@Override
	protected BaseDialogFragmentDelegate onCreateDelegate() {
		return new BaseDialogFragmentDelegate(this);
	}

	/**
	 * 取消事件
	 */
	protected void onNegativeButtonClick() {
		// Dismisses first, then sends the same DialogCancelIntent that a back-key cancel produces,
		// so receivers cannot tell the cancel button from backing out.
		dismiss();
		onCancel();
	}

	/**
	 * 提交事件
	 */
	protected void onPositiveButtonClick() {
		dismiss();
		DialogButtonClickIntent intent = new DialogButtonClickIntent(this);
		// Copying the arguments lets the receiver see what this dialog was shown for, such as the
		// component_hash key that getComponentHash reads.
		intent.putArguments(getArguments());
		mContextDelegate.sendLocalBroadcastSync(intent);
	}

	protected String getMessage() {
		return null;
	}

	protected String getNegativeButtonLabel() {
		return getString(R.string.cancel);
	}

	protected String getPositiveButtonLabel() {
		return getString(R.string.ok);
	}

	/**
	 * Override to set a title for the dialog.
	 */
	protected String getTitle() {
		return null;
	}

}
