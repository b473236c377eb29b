/*
 * Concrete fullscreen loading dialog that restates the loading message and default delegate so it
 * can be created directly.
 */
package com.sytatra.tiku.fragment.dialog;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.delegate.context.BaseDialogFragmentDelegate;

/**
 * Fullscreen dialog that displays progress.
 */
public class FullscreenDialogFragment extends BaseFullscreenDialogFragment {

	@Override
	protected String getMessage() {
		return getString(R.string.loading);
	}

	@Override
	protected BaseDialogFragmentDelegate onCreateDelegate() {
		return new BaseDialogFragmentDelegate(this);
	}
}
