/*
 * Broadcast intent that tags a dialog event with the dialog's class name and the hash code of the
 * component that owns it, so that a receiver can tell whether the event is meant for it. match
 * succeeds only when clazz.getName() equals the stored class name and sender.hashCode() equals the
 * stored hash. For example, an intent built with a fragment's hash and X.class matches that same
 * fragment with X.class, but not another fragment with a different hash.
 */
package com.sytatra.tiku.broadcast.intent;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.edu.android.common.activity.BaseCommonActivity;
import com.sytatra.tiku.fragment.dialog.BaseDialogFragment;

public class BaseDialogIntent extends BroadcastIntent {
	private static final String BUNDLE_DIALOG_CLASS = "BUNDLE_DIALOG_CLASS";

	public BaseDialogIntent(Intent broadcastIntent) {
		super(broadcastIntent);
	}

	protected <T extends BaseDialogFragment> BaseDialogIntent(String anction,
			int hashcode, Class<T> clazz) {
		super(anction);
		setDialogClass(clazz);
		setComponentHash(hashcode);
	}

	private <T extends BaseDialogFragment> String classToString(Class<T> clazz) {
		return clazz.getName();
	}

	private int getComponentHash() {
		// Reads 0 when the extra is absent.
		return wrappedIntent.getIntExtra("component_hash", 0);
	}

	private String getDialogClass() {
		return wrappedIntent.getStringExtra(BUNDLE_DIALOG_CLASS);
	}

	private <T extends BaseDialogFragment> boolean innerMatch(Object sender,
			Class<T> clazz) {
		if (!isDialog(clazz)) {
			return false;
		}
		if (sender.hashCode() == getComponentHash()) {
			return true;
		}
		return false;
	}

	private <T extends BaseDialogFragment> boolean isDialog(Class<T> clazz) {
		// Compares fully qualified names, so classes with the same simple name in different
		// packages do not match.
		return classToString(clazz).equals(getDialogClass());
	}

	private void setComponentHash(int hashcode) {
		wrappedIntent.putExtra("component_hash", hashcode);
	}

	private <T extends BaseDialogFragment> void setDialogClass(Class<T> clazz) {
		wrappedIntent.putExtra(BUNDLE_DIALOG_CLASS, classToString(clazz));
	}

	public <T extends BaseDialogFragment> boolean match(Fragment sender,
			Class<T> clazz) {
		return innerMatch(sender, clazz);
	}

	public <T extends BaseDialogFragment> boolean match(BaseCommonActivity sender,
			Class<T> clazz) {
		return innerMatch(sender, clazz);
	}
}
