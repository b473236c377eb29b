/*
 * Submits an error report for a question by posting its id, an error type and free-text content as
 * form parameters to a fixed URL. The JSON reply is decoded into a Status, and a toast reports
 * whether the submission succeeded.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.activity.AppRuntime;
import com.edu.android.common.exception.JsonException;
import com.edu.android.common.network.form.BaseForm;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.Status;
import com.sytatra.tiku.net.base.BasePostJsonHandler;

import org.json.JSONObject;

public class PostWrongQuestionHandler extends BasePostJsonHandler<PostWrongQuestionHandler.WrongQuestionForm, Status> {

    public PostWrongQuestionHandler(int questionId, String errorType, String content) {
        super(WebUrl.postWrongQuestionUrl(), new WrongQuestionForm(questionId, errorType, content));
    }

    @Override
    protected Status decodeJson(JSONObject jsonObject) {
        Status status = null;
        try{
            status = JsonMapper.parseJsonObject(jsonObject, Status.class);
        } catch (JsonException e){
            // Parse failures are only logged and leave status null, so onSuccess shows the failure
            // toast.
            L.d(this, e);
        }
        return status;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Status s = decodeJson(response);
        // Success needs both a decoded Status and STATUS_SUCCESS; a reply carrying any other
        // status value shows the failure toast.
        if(s != null && s.status == Status.STATUS_SUCCESS){
            UIUtils.toast(AppRuntime.getInstance().getCurrentActivity(), "提交成功");
        } else {
            UIUtils.toast(AppRuntime.getInstance().getCurrentActivity(), "纠错失败");
        }

    }

    public static class WrongQuestionForm extends BaseForm {

        public WrongQuestionForm(int questionId, String errorType, String content) {

            addParam("questionId", questionId);
            addParam("errorType", errorType);
            addParam("content", content);
        }
    }

}
