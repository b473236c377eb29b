/*
 * Broadcast intent with action "DIALOG_BUTTON_CLICKED", tagged with the dialog's component hash
 * and runtime class so that a receiver can match it against the owner and the dialog type.
 */
package com.sytatra.tiku.broadcast.intent;

import android.content.Intent;

import com.sytatra.tiku.fragment.dialog.BaseDialogFragment;

public class DialogButtonClickIntent extends BaseDialogIntent {

	public DialogButtonClickIntent(Intent broadcastIntent) {
		super(broadcastIntent);
	}

	public DialogButtonClickIntent(BaseDialogFragment dialog) {
		super("DIALOG_BUTTON_CLICKED", dialog.getComponentHash(), dialog
				.getClass());
	}
}
