/*
 * A BaseData holding two flags that say whether the report tip and the subject tip are shown; both
 * are false until set.
 */
package com.sytatra.tiku.config;

import com.edu.android.common.data.BaseData;

public class TipConfig extends BaseData {

    private boolean showReportTip;
    private boolean showSubjectTip;

    public boolean isShowReportTip() {
        return showReportTip;
    }

    public boolean isShowSubjectTip() {
        return showSubjectTip;
    }

    public void setShowReportTip(boolean bShowReportTip) {
        showReportTip = bShowReportTip;
    }

    public void setShowSubjectTip(boolean bShowSubjectTip) {
        showSubjectTip = bShowSubjectTip;
    }
}
