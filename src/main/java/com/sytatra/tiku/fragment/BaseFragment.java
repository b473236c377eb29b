/*
 * Base fragment that wraps each subclass view in a RelativeLayout created in onCreateView; the
 * show and dismiss helpers for empty and progress views work on that wrapper. onCreate builds the
 * BaseFragmentDelegate and registers the fragment on the common event bus. onStart, onStop and
 * onDestroy forward to the delegate, and onDestroy also unregisters from the bus. onCreateView is
 * final: subclasses supply their content through innerCreateView, then field injection runs, then
 * afterViewsInflate, then the theme check. Saved state is written and restored through the hosting
 * TiKuBaseCommonActivity.
 */
package com.sytatra.tiku.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.edu.android.common.BaseApplication;
import com.edu.android.common.annotation.Injector;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.theme.ThemeUtils;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.TiKuApplication;
import com.sytatra.tiku.activity.base.TiKuBaseCommonActivity;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;
import com.sytatra.tiku.delegate.context.BaseFragmentDelegate;
import com.sytatra.tiku.delegate.context.IDelegatable;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonModeChangeMessage;
import com.sytatra.tiku.message.CommonPlayMediaMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessage;

public abstract class BaseFragment extends SherlockFragment implements IDelegatable, IThemable, BroadcastConfig.BroadcastCallback {
    /**
     * Null until onCreateView runs, so the empty and progress helpers need the view to exist
     * first.
     */
    private ViewGroup container;

    /**
     * Created in onCreate, so subclass code that runs in onActivityCreated or later can use it.
     */
    protected BaseFragmentDelegate mContextDelegate;

    private void applyFragmentTheme(boolean isCreate) {
        if (isCreate) {
            applyTheme();
        }
    }

    private void tryToApplyTheme(boolean isCreate) {
        if (isThemeEnable()) {
            applyFragmentTheme(isCreate);
        }
    }

    protected void afterViewsInflate() {

    }

    @Override
    public void applyTheme() {

    }

    protected void dismissEmptyView() {
        UIUtils.dismissEmptyView(container);
    }

    protected void dismissProgressView() {
        UIUtils.dismissProgressView(container);
    }

    protected BaseApplication getApp() {
        return BaseApplication.getInstance();
    }

    /**
     * The cast assumes the host is a TiKuBaseCommonActivity; with any other host it throws
     * ClassCastException.
     */
    public TiKuBaseCommonActivity getFbActivity() {
        return ((TiKuBaseCommonActivity) getSherlockActivity());
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    protected boolean isProgressShowing() {
        return true;
    }

    @Override
    public boolean isThemeEnable() {
        return ThemeUtils.isThemeEnable(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // State is restored only when a bundle exists, which pairs with onSaveFragmentState in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            getFbActivity().onRestoreFragmentState(this, savedInstanceState);
        }
    }

    @Override
    public void onBroadcast(Intent intent) {
        String action = intent.getAction();
        // This is the end of the broadcast chain: actions other than update.theme that subclasses
        // pass up are ignored here.
        if (action.equals("update.theme")) {
            tryToApplyTheme(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContextDelegate = new BaseFragmentDelegate(this);
        mContextDelegate.onCreate(savedInstanceState);
        // The registration here is matched by the unregister in onDestroy.
        TiKuApplication.getCommonEventBus().register(this);
    }

    @Override
    public BroadcastConfig onCreateBroadcastConfig() {
        // Starts a new configuration; subclasses call super and add their own actions to it.
        return new BroadcastConfig().addConfig("update.theme", this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new wrapper is made on each call. The content is inflated against it for layout
        // parameters, then added to it filling both dimensions.
        this.container = new RelativeLayout(getFbActivity());
        View content = innerCreateView(inflater, this.container, savedInstanceState);
        this.container.addView(content, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // @ViewId fields are filled from the content view before afterViewsInflate, so that hook
        // can already use them.
        Injector.inject(this, content);
        afterViewsInflate();

        tryToApplyTheme(true);

        return this.container;
    }

    protected abstract View innerCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContextDelegate.onDestroy();
        TiKuApplication.getCommonEventBus().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getFbActivity().onSaveFragmentState(this, outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mContextDelegate.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mContextDelegate.onStop();
    }

    protected void showEmptyView(CharSequence tip) {
        UIUtils.showEmptyView(container, tip);
    }

    protected void showProgressView() {
        UIUtils.showProgressView(container, false);
    }

    /**
     * The onEventMainThread methods are the bus handlers. Only the mode-change handler does
     * anything here; subclasses can override the others.
     */
    public void onEventMainThread(CommonUiRefreshMessage msg) {

    }

    public void onEventMainThread(CommonModeChangeMessage msg) {
        switch (msg.type) {
            case ON_REFRESH_MODE_CHANGE:
                tryToApplyTheme(false);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(CommonDataLoadMessage msg) {

    }

    public void onEventMainThread(CommonPlayMediaMessage msg) {
    }
}
