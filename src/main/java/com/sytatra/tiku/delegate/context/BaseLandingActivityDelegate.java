/*
 * Drives the landing screen. Each resume either jumps at once, when the intent carries a
 * "reference" extra, or schedules a jump after getShowingTime() milliseconds. The jump goes to
 * home or login depending on login state, and then the activity is finished. A pause removes the
 * pending jump, so the wait restarts on the next resume.
 */
package com.sytatra.tiku.delegate.context;

import android.util.Log;

import com.edu.android.Debug;
import com.edu.android.common.BaseRuntime;
import com.sytatra.tiku.activity.base.TiKuBaseCommonActivity;

/**
 * 欢迎界面
 * 
 */
public abstract class BaseLandingActivityDelegate<T extends TiKuBaseCommonActivity>
        extends BaseActivityDelegate<T> {
    /**
     * Default wait in milliseconds; subclasses can change it by overriding getShowingTime.
     */
    private static final long TIME_SHOW = 3000;
    private long resumeTime;
    /**
     * The jump posted at resume. A pause takes it back; the next resume posts it again.
     */
    private Runnable jump;

    public BaseLandingActivityDelegate(T activity) {
        super(activity);
    }

    private void afterWelcome(boolean isLogin) {
        if (Debug.LOG) {
            Log.d(getClass().getSimpleName(), "afterWelcome----------------");
        }
        if (isLogin) {
            toHomeActivity();
        } else {
            toLoginActivity();
        }
        // Finishing removes the landing screen from the back stack, so back from home or login
        // does not return here.
        getActivity().finish();
    }

    protected long getShowingTime() {
        return TIME_SHOW;
    }

    @Override
    public void onResume() {
        if (Debug.LOG) {
            Log.d(getClass().getSimpleName(), "onResume----------0------");
        }
        super.onResume();
        // Read once per resume and captured. A login that happens during the wait does not change
        // the target.
        final boolean isLogin = BaseRuntime.getInstance().isUserLogin();
        // A "reference" extra skips the wait entirely.
        if (getIntent() != null && getIntent().hasExtra("reference")) {
            afterWelcome(isLogin);
            if (Debug.LOG) {
                Log.d(getClass().getSimpleName(), "onResume--------4--------");
            }
        } else {
            resumeTime = System.currentTimeMillis();
            // getShowingTime() minus the time elapsed since resumeTime. It is computed right after
            // resumeTime is set, so it comes to about the showing time.
            long delay = getShowingTime()
                    - (System.currentTimeMillis() - resumeTime);
            // With the default of 3000 the delay is about 3000 and the jump is posted. The else
            // branch runs when getShowingTime() is overridden to 0 or less.
            if (delay > 0) {
                getActivity().getWindow().getDecorView()
                        .postDelayed(jump = new Runnable() {

                            @Override
                            public void run() {
                                afterWelcome(isLogin);
                                if (Debug.LOG) {
                                    Log.d(getClass().getSimpleName(),
                                            "onResume-------1---------");
                                }
                            }
                        }, delay);
                if (Debug.LOG) {
                    Log.d(getClass().getSimpleName(), "onResume-------2---------");
                }
            } else {
                afterWelcome(isLogin);// 执行跳转到相应的页面
                if (Debug.LOG) {
                    Log.d(getClass().getSimpleName(), "onResume--------3--------");
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing after 1 s and resuming later starts a fresh 3000 ms wait rather than the
        // remaining 2000.
        getActivity().getWindow().getDecorView().removeCallbacks(jump);
    }

    protected abstract void toHomeActivity();

    protected abstract void toLoginActivity();

}
