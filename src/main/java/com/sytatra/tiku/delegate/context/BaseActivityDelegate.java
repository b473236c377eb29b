/*
 * Ties a delegate to the activity it serves, forwarding intent, loader manager and result-starting
 * calls to that activity and tracking whether onDestroy has run.
 */
package com.sytatra.tiku.delegate.context;

import android.content.Intent;
import android.support.v4.app.LoaderManager;

import com.sytatra.tiku.activity.base.TiKuBaseCommonActivity;

/**
 * Delegate of one activity; the activity itself is the delegating component.
 */
public class BaseActivityDelegate<T extends TiKuBaseCommonActivity> extends BaseContextDelegate {
    private T activity;
    /**
     * Set only in onDestroy, after the superclass cleanup, and never reset.
     */
    private boolean destroyed = false;

    public BaseActivityDelegate(T activity) {
        this.activity = activity;
    }

    @Override
    public T getActivity() {
        return activity;
    }

    @Override
    protected IDelegatable getDelegatingComponent() {
        return activity;
    }

    public Intent getIntent() {
        return activity.getIntent();
    }

    @Override
    public LoaderManager getLoaderManager() {
        // Uses the activity's support-library loader manager.
        return activity.getSupportLoaderManager();
    }

    @Override
    public boolean isActivityDestroyed() {
        return destroyed;
    }

    /**
     * Returns true when the delegate handled the back press; by default it does not.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        // super runs first, so isActivityDestroyed still reports false during the superclass
        // cleanup.
        super.onDestroy();
        destroyed = true;
    }

    @Override
    protected void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
