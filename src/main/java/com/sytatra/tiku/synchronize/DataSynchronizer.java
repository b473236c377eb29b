/*
 * Throttles synchronization: checkSync calls the subclass's doSynchronize only when none has run
 * yet or more than checkInterval() milliseconds have passed since the last run.
 */
package com.sytatra.tiku.synchronize;

import com.sytatra.tiku.delegate.context.BaseContextDelegate;

public abstract class DataSynchronizer<T> {
    private long lastSyncTime = 0;

    public void checkSync(String courseId, T input ,BaseContextDelegate contextDelegate) {
        long curTime = System.currentTimeMillis();
        if (0 == lastSyncTime || (curTime - lastSyncTime > checkInterval())) {
            doSynchronize(courseId, input, contextDelegate);
            // Recorded only after doSynchronize returns, so a sync that throws is retried on the
            // next call.
            lastSyncTime = curTime;
        }
    }

    protected abstract void doSynchronize(String courseId, T input ,BaseContextDelegate contextDelegate);

    /**
     * eg. 60 * 1000
     */
    protected abstract long checkInterval();
}
