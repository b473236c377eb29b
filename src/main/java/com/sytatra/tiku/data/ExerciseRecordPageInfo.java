/*
 * Paging totals: item count, page count and page size.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class ExerciseRecordPageInfo extends BaseData {
    public int totalItem;
    public int totalPage;
    public int pageSize;
}
