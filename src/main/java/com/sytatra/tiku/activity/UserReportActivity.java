/*
 * Course activity subclass that only supplies the user report layout resource.
 */
package com.sytatra.tiku.activity;

import com.sytatra.tiku.architect.R;

@SuppressWarnings("deprecation")
public class UserReportActivity extends BaseCourseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_report;
    }
}
