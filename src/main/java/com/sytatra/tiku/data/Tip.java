package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

/**
 * Reply of a praise; nothing reads its content.
 */
public class Tip extends BaseData {
}
