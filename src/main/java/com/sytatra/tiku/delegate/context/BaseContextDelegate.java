/*
 * Shared base for the activity, fragment and dialog delegates. Subclasses supply the activity,
 * loader manager and delegating component, and this class builds dialog handling, one background
 * worker and local broadcast plumbing on top of them. Dialog fragments live in the activity's
 * support FragmentManager, tagged by class simple name, so showDialog and dismissDialog find each
 * other by class. The broadcast config is fetched lazily from the delegating component. It is
 * registered in onCreate or onResume and unregistered in onPause or onDestroy, according to its
 * modes. Broadcasts can also be queued and released one at a time with a fixed delay.
 */
package com.sytatra.tiku.delegate.context;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.actionbarsherlock.view.MenuItem;
import com.edu.android.Debug;
import com.edu.android.common.BaseApplication;
import com.edu.android.common.BaseRuntime;
import com.edu.android.common.dataSource.BaseDatasource;
import com.edu.android.common.network.http.HttpUtil;
import com.edu.android.common.util.L;
import com.sytatra.tiku.activity.base.TiKuBaseCommonActivity;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;
import com.sytatra.tiku.broadcast.intent.BroadcastIntent;
import com.sytatra.tiku.fragment.dialog.BaseDialogFragment;
import com.sytatra.tiku.fragment.dialog.BaseProgressDialogFragment;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseContextDelegate {
    /**
     * Created on first use by execTaskInSingleThreadPool, then shut down and cleared in onDestroy.
     */
    private ExecutorService singleThreadPool;
    /**
     * 广播队列
     */
    private ConcurrentLinkedQueue<Intent> broadcastQueue = new ConcurrentLinkedQueue<Intent>();
    /**
     * Cached result of onCreateBroadcastConfig. It is reset to null after unregistering, so the
     * next lifecycle call asks the component again.
     */
    private BroadcastConfig mBroadcastConfig;

    private <T extends BaseDialogFragment> void innerDismissDialog(
            final Class<T> clazz) {
        // Does nothing once the activity is destroyed. For fragment delegates this also holds when
        // the fragment is detached.
        if (!isActivityDestroyed()) {
            try {
                // Looks in the activity's manager under the class simple name, the same tag
                // showDialog uses.
                BaseDialogFragment fragment = (BaseDialogFragment) supportFragmentManager()
                        .findFragmentByTag(clazz.getSimpleName());
                if (fragment != null) {
                    fragment.dismiss();
                    // 成功dismiss之后，remove掉这个fragment
                    FragmentTransaction ft = supportFragmentManager()
                            .beginTransaction();
                    ft.remove(fragment);
                    ft.commit();
                }
            } catch (Throwable e) {
                // Any failure, such as an IllegalStateException from committing after state is
                // saved, is logged and swallowed, so callers never see an exception.
                L.w(this, e);
            }
        }
    }

    /**
     * 进度dialog延迟异步销毁，其他dialog或投递失败时同步销毁
     */
    public <T extends BaseDialogFragment> void dismissDialog(
            final Class<T> clazz) {
        // A progress dialog's dismissal is posted 50 ms ahead. A false return from
        // postRunnableDelayed falls through to the synchronous call below, so the dismissal is
        // never skipped.
        if (!BaseProgressDialogFragment.class.isAssignableFrom(clazz)
                || !BaseRuntime.getInstance().postRunnableDelayed(
                        new Runnable() {

                            @Override
                            public void run() {
                                innerDismissDialog(clazz);
                            }
                        }, 50)) {
            innerDismissDialog(clazz);
        }
    }

    public <T extends BaseDialogFragment> void dismissDialogSync(
            final Class<T> clazz) {
        // Skips the 50 ms deferral, even for progress dialogs.
        innerDismissDialog(clazz);
    }

    public <T extends BaseDialogFragment> T showDialog(Class<T> clazz) {
        return showDialog(clazz, null);
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseDialogFragment> T showDialog(Class<T> clazz,
            Bundle args) {
        BaseDialogFragment fragment = null;
        try {
            fragment = (BaseDialogFragment) supportFragmentManager()
                    .findFragmentByTag(clazz.getSimpleName());
            // An existing dialog of this class is returned as is, and args are then ignored.
            if (fragment == null) {
                // Needs an accessible no-argument constructor; otherwise the exception is caught
                // and null is returned.
                fragment = clazz.newInstance();
                if (args == null) {
                    args = new Bundle();
                }
                // The caller's Bundle, if one is given, gets this key added in place. The value is
                // the delegating component's hashCode.
                args.putInt("component_hash",
                        getDelegatingComponent().hashCode());
                fragment.setArguments(args);
                FragmentTransaction ft = supportFragmentManager()
                        .beginTransaction();

                ft.add(fragment, clazz.getSimpleName());
                // Allowing state loss lets the dialog be shown after the activity has saved its
                // state. Executing pending transactions right away makes the new fragment findable
                // by tag before this method returns, so an immediate dismissDialog finds it.
                ft.commitAllowingStateLoss();
                getActivity().getSupportFragmentManager()
                        .executePendingTransactions();

            }
        } catch (Exception e) {
            // Any failure yields null, so callers must handle a null return.
            L.d(this, e);
            fragment = null;
        }
        return (T) fragment;
    }

    public void cancelRequests() {
        L.d(this, "cancelContextHttpRequests");
        HttpUtil.cancelRequests(getActivity(), true);
    }

    public void execTaskInSingleThreadPool(Runnable runnable) {
        // Tasks run one at a time, in submission order, on a single background thread. After
        // onDestroy the pool is null, so a later call starts a fresh one.
        if (singleThreadPool == null) {
            singleThreadPool = Executors.newSingleThreadExecutor();
        }
        singleThreadPool.execute(runnable);
    }

    public abstract LoaderManager getLoaderManager();

    protected abstract void startActivityForResult(Intent intent,
            int requestCode);

    public abstract TiKuBaseCommonActivity getActivity();

    protected abstract IDelegatable getDelegatingComponent();

    protected BaseApplication getApp() {
        return BaseApplication.getInstance();
    }

    protected BaseDatasource getDataSource() {
        return BaseDatasource.getInstance();
    }

    public abstract boolean isActivityDestroyed();

    /**
     * Always the activity's manager, even for fragment delegates, so dialog tags are shared across
     * the whole activity.
     */
    protected final FragmentManager supportFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    private BroadcastConfig getBroadcastConfig() {
        // May stay null when the component supplies no config, and each caller checks for that.
        if (mBroadcastConfig == null) {
            mBroadcastConfig = getDelegatingComponent().onCreateBroadcastConfig();
        }

        return mBroadcastConfig;
    }

    /**
     * 添加到广播队列
     * 
     * @param broadcastIntent
     */
    public void enqueueBroadcast(BroadcastIntent broadcastIntent) {
        // Only queues the wrapped intent; nothing is sent until sendLocalBroadcastInQueue runs.
        broadcastQueue.add(broadcastIntent.getWrappedIntent());
    }

    public void onCreate(Bundle savedInstanceState) {
        BroadcastConfig boardcastConfig = getBroadcastConfig();
        if (boardcastConfig != null) {
            if (!boardcastConfig.isEmpty()) {
                // Register mode 1 registers here, while mode 2 waits for onResume.
                if (boardcastConfig.getRegisterMode() == 1) {
                    boardcastConfig.register(LocalBroadcastManager.getInstance(getActivity()));
                }
            }
        }
    }

    public void onDestroy() {
        if (singleThreadPool != null) {
            // shutdown lets already submitted tasks finish but accepts no new ones.
            singleThreadPool.shutdown();
            singleThreadPool = null;
        }
        BroadcastConfig boardcastConfig = getBroadcastConfig();
        if (boardcastConfig != null) {
            if (!boardcastConfig.isEmpty()) {
                // Unregister mode 3 acts here and mode 4 in onPause. Clearing the cache means a
                // later lifecycle call builds a new config.
                if (boardcastConfig.getUnregisterMode() == 3) {
                    boardcastConfig.unregister(LocalBroadcastManager.getInstance(getActivity()));
                    mBroadcastConfig = null;
                }
            }
        }
    }

    public boolean onOptionsItemSelected(
            MenuItem item) {
        // Returns false, meaning the item is not handled; subclasses override this to consume
        // items.
        return false;
    }

    public void onPause() {
        if (Debug.LOG) {
            Log.d(getClass().getSimpleName(), "onPause----------------");
        }
        BroadcastConfig boardcastConfig = getBroadcastConfig();
        if (boardcastConfig != null) {
            if (!boardcastConfig.isEmpty()) {
                if (boardcastConfig.getUnregisterMode() == 4) {
                    boardcastConfig.unregister(LocalBroadcastManager.getInstance(getActivity()));
                    // After this unregister, onResume fetches a fresh config and registers it
                    // again if its register mode is 2.
                    mBroadcastConfig = null;
                }
            }
        }
    }

    public void onResume() {
        if (Debug.LOG) {
            Log.d(getClass().getSimpleName(), "onResume----------------");
        }
        BroadcastConfig boardcastConfig = getBroadcastConfig();
        if (boardcastConfig != null) {
            if (!boardcastConfig.isEmpty()) {
                if (boardcastConfig.getRegisterMode() == 2) {
                    boardcastConfig.register(LocalBroadcastManager.getInstance(getActivity()));
                }
            }
        }
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void registerOnBackPressedCallback(
            TiKuBaseCommonActivity.OnBackPressedCallback onBackPressedCallback) {
        getActivity().registerOnBackPressedCallback(onBackPressedCallback);
    }

    public void sendLocalBroadcast(BroadcastIntent broadcastIntent) {
        // Asynchronous: receivers run later on the main thread, unlike sendLocalBroadcastSync.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                broadcastIntent.getWrappedIntent());
    }

    public void sendLocalBroadcast(String action) {
        sendLocalBroadcast(new BroadcastIntent(action));
    }

    /**
     * 从广播队列中取出并同步发送一个广播，之后延迟 delayedTime 继续发送下一个
     * 
     * @param delayedTime
     */
    public void sendLocalBroadcastInQueue(final long delayedTime) {
        Intent boardcastIntent = broadcastQueue.poll();
        // An empty queue ends the chain. With three queued intents and delayedTime 100, they go
        // out at about 0, 100 and 200 ms, and one more post at about 300 ms finds the queue empty
        // and stops.
        if (boardcastIntent != null) {
            LocalBroadcastManager.getInstance(getActivity())
                    .sendBroadcastSync(boardcastIntent);
            BaseRuntime.getInstance().postRunnableDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        sendLocalBroadcastInQueue(delayedTime);
                    } catch (Throwable throwable) {
                        // A failure in a later step is logged and ends the chain, and any
                        // remaining intents stay queued.
                        L.e(this, throwable);
                    }
                }
            }, delayedTime);
        }
    }

    public void sendLocalBroadcastSync(BroadcastIntent broadcastIntent) {
        // Delivers to all matching receivers before returning.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(
                broadcastIntent.getWrappedIntent());
    }

    public void sendLocalBroadcastSync(String action) {
        sendLocalBroadcastSync(new BroadcastIntent(action));
    }

}
