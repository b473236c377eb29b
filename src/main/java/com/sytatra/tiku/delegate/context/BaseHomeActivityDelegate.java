/*
 * Runs the normal delegate creation, then waits 50 ms on the decor view's queue before reading the
 * default display's height and width. Both values are stored in the data source's pref store for
 * later use.
 */
package com.sytatra.tiku.delegate.context;

import android.os.Bundle;
import android.view.Display;

import com.sytatra.tiku.activity.base.TiKuBaseCommonActivity;

public class BaseHomeActivityDelegate<T extends TiKuBaseCommonActivity> extends
        BaseActivityDelegate<T> {
    public BaseHomeActivityDelegate(T activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 延迟到布局之后再计算屏幕大小
        getActivity().getWindow().getDecorView()
                .postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Runs on the main thread once the 50 ms post fires, after super.onCreate
                        // has finished.
                        onPostCreate();
                    }
                }, 50);
    }

    protected void onPostCreate() {
        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();
        // 屏幕高度和宽度
        int measuredHeight = display.getHeight();
        int measuredWidth = display.getWidth();
        // Overwrites the stored values each time the activity is created.
        getDataSource().getPrefStore().setScreenHeight(
                measuredHeight);// 保存屏幕高度
        getDataSource().getPrefStore().setScreenWidth(
                measuredWidth);

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
