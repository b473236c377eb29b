/*
 * Posts the selected course ids, joined into the URL by MiscUtils.idsToString, with an empty form.
 * It shows a save-failure toast unless the decoded Status reports success.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.activity.AppRuntime;
import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.util.MiscUtils;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.Status;
import com.sytatra.tiku.net.base.BasePostJsonHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostCheckedCourseHandler extends BasePostJsonHandler<BaseEmptyConst.EMPTY_FORM, Status> {

    public PostCheckedCourseHandler(int[] arrCoursesIds) {
        super(WebUrl.postCheckedCourseUrl(MiscUtils.idsToString(arrCoursesIds)), BaseEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    public void onSuccess(JSONObject response) {
        Status s = decodeJson(response);
        // A null Status or any status other than STATUS_SUCCESS counts as failure, while success
        // shows nothing.
        if(s == null || s.status != Status.STATUS_SUCCESS){
            UIUtils.toast(AppRuntime.getInstance().getCurrentActivity(), "保存失败");
        }
    }

    @Override
    public void onSuccess(JSONArray response) {

    }

    @Override
    protected void onFinish() {
        super.onFinish();
    }

    @Override
    protected void onFail(Throwable e) {
        super.onFail(e);
    }
}
