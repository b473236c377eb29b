/*
 * String keys for passing arguments, declared alongside whatever BaseArgumentConst supplies; each
 * of the six values here differs from the others.
 */
package com.sytatra.tiku.constant;

import com.edu.android.common.constant.BaseArgumentConst;

public class ArgumentConst implements BaseArgumentConst {
    public static final String LABEL_ID = "label_id";
    public static final String LABEL = "label";
    public static final String NAME_DESC = "name_desc";
    public static final String CLOSE_AFTER_SELECT = "close_after_select";
    public static final String RELOAD_FLAG = "reload_flag";
    public static final String COURSE_ARRAY = "course_array";
}
