/*
 * Adapts BaseContextDelegate to a regular fragment, taking the activity, loader manager and
 * broadcast config from it, and deferring destroyed state to the host activity's delegate.
 */
package com.sytatra.tiku.delegate.context;

import android.content.Intent;
import android.support.v4.app.LoaderManager;

import com.sytatra.tiku.activity.base.TiKuBaseCommonActivity;
import com.sytatra.tiku.fragment.BaseFragment;

public class BaseFragmentDelegate extends BaseContextDelegate {
    private BaseFragment fragment;

    public BaseFragmentDelegate(BaseFragment baseFragment) {
        this.fragment = baseFragment;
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
        // Defaults to true, so a detached fragment or an activity without a delegate counts as
        // destroyed, and dialog dismissal is skipped.
        boolean res = true;
        if (getActivity() != null
                && getActivity().getContextDelegate() != null) {
            res = getActivity().getContextDelegate().isActivityDestroyed();
        }
        return res;
    }

    @Override
    protected void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

}
