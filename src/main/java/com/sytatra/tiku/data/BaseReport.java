/*
 * Summary fields common to reports, with per-point statistics held as an array of the key point
 * type K.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public abstract class BaseReport<K extends BaseKeypoint<?>> extends BaseData {
    public int exerciseId;
    public int userId;
    public String name;
    public int questionCount;
    public int answerCount;
    public long elapsedTime;
    public long createdTime;
    public long updatedTime;
    public K[] pointStatistics;
}
