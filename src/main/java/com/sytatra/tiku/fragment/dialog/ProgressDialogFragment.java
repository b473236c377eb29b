/*
 * Gives the base progress dialog the standard loading string as its message and a plain
 * BaseDialogFragmentDelegate.
 */
package com.sytatra.tiku.fragment.dialog;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.delegate.context.BaseDialogFragmentDelegate;

public class ProgressDialogFragment extends BaseProgressDialogFragment {
    @Override
    protected String getMessage() {
        return this.getString(R.string.progress_loading);
    }

    @Override
    protected BaseDialogFragmentDelegate onCreateDelegate() {
        return new BaseDialogFragmentDelegate(this);
    }
}
