/*
 * Adapts BaseContextDelegate to a dialog fragment. The activity, loader manager, broadcast config
 * source and activity starts all come from the wrapped fragment, while destroyed state is taken
 * from the host activity's own delegate.
 */
package com.sytatra.tiku.delegate.context;

import android.content.Intent;
import android.support.v4.app.LoaderManager;

import com.sytatra.tiku.activity.base.TiKuBaseCommonActivity;
import com.sytatra.tiku.fragment.dialog.BaseDialogFragment;

public class BaseDialogFragmentDelegate extends BaseContextDelegate {
    private BaseDialogFragment fragment;

    public BaseDialogFragmentDelegate(BaseDialogFragment baseDialogFragment) {
        this.fragment = baseDialogFragment;
    }

    @Override
    public TiKuBaseCommonActivity getActivity() {
        return fragment.getFbActivity();
    }

    @Override
    protected IDelegatable getDelegatingComponent() {
        return fragment;
    }

    @Override
    public LoaderManager getLoaderManager() {
        return fragment.getLoaderManager();
    }

    @Override
    public boolean isActivityDestroyed() {
        // Asks the hosting activity's delegate. Reports destroyed when the fragment is detached
        // or the activity's delegate is absent.
        TiKuBaseCommonActivity activity = getActivity();
        if (activity == null || activity.getContextDelegate() == null) {
            return true;
        }
        return activity.getContextDelegate().isActivityDestroyed();
    }

    @Override
    protected void startActivityForResult(Intent intent, int requestCode) {
        // Started through the fragment, so the result is delivered to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

}
