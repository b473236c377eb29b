/*
 * Base for tip fragments that close like a popup. A tap anywhere on the container view is sent to
 * the activity's back press, and the back-press callback registered here hands that decision to a
 * TipFragmentDelegate. The delegate also hears attach and detach, so it has to be installed before
 * the fragment attaches.
 */
package com.sytatra.tiku.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sytatra.tiku.activity.base.TiKuBaseCommonActivity;
import com.sytatra.tiku.fragment.base.TiKuBaseFragment;

public abstract class PopupTipFragment extends TiKuBaseFragment {
    private TipFragmentDelegate delegate;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The tap does not close anything itself; it goes through the activity's back handling and
        // so reaches the callback registered below.
        getContainerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFbActivity().onBackPressed();
            }
        });

        mContextDelegate.registerOnBackPressedCallback(new TiKuBaseCommonActivity.OnBackPressedCallback() {
            @Override
            public boolean onBackPressed() {
                return delegate.onBackPressed();
            }
        });
    }

    protected abstract View getContainerView();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The delegate field is read here, so setDelegate must already have been called.
        delegate.onAttach();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        delegate.onDetach();
    }

    public void setDelegate(TipFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public static abstract class TipFragmentDelegate {

        /**
         * Wires this delegate into the fragment; call it before the fragment is attached.
         */
        public void delegate(PopupTipFragment fragment) {
            fragment.setDelegate(this);
        }

        public abstract void onAttach();

        public abstract boolean onBackPressed();

        public abstract void onDetach();
    }
}
