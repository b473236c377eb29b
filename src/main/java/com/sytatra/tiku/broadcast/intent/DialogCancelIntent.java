/*
 * Broadcast intent with action "DIALOG_CANCELED" that names a dialog class and the hash of the
 * fragment or activity that owns it.
 */
package com.sytatra.tiku.broadcast.intent;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.edu.android.common.activity.BaseCommonActivity;
import com.sytatra.tiku.fragment.dialog.BaseDialogFragment;

public class DialogCancelIntent extends BaseDialogIntent {

	public <T extends BaseDialogFragment> DialogCancelIntent(int hashCode,
			Class<T> clazz) {
		super("DIALOG_CANCELED", hashCode, clazz);
	}

	public DialogCancelIntent(Intent broadcastIntent) {
		super(broadcastIntent);
	}

	public <T extends BaseDialogFragment> DialogCancelIntent(Fragment fragment, Class<T> clazz) {
		// Uses the fragment's own hashCode, so match succeeds when this same fragment instance is
		// passed as the sender.
		this(fragment.hashCode(), clazz);
	}
	
	public <T extends BaseDialogFragment> DialogCancelIntent(BaseCommonActivity activity, Class<T> clazz) {
		this(activity.hashCode(), clazz);
	}
}
