/*
 * Sends a PUT request with no form parameters and adds a duplicate-action callback to the failure
 * handling. On HTTP 409 it classifies the request by keywords found in baseUrl, picks one of the
 * REPEAT_TYPE codes, and passes that code to the subclass's onRepeat. The rest of the status
 * handling matches BasePutHandler. The 409 check runs after that handling, so a 409 can show its
 * status toast and also trigger onRepeat.
 */
package com.sytatra.tiku.net.base;

import com.edu.android.common.BaseRuntime;
import com.edu.android.common.activity.AppRuntime;
import com.edu.android.common.exception.HttpStatusException;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.Const;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.activity.AccountLoginActivity;
import com.sytatra.tiku.util.ActUtils;

public abstract class BasePutAllHandler extends BasePutHandler<BasePutHandler.NullForm> {
    public final static int REPEAT_TYPE_COLLECT_QUESTION = 0;
    public final static int REPEAT_TYPE_PRAISE_ANSWER = 1;
    public final static int REPEAT_TYPE_VIEW_QUESTION = 2;
    public final static int REPEAT_TYPE_COLLECT_BROADCAST = 3;
    public final static int REPEAT_TYPE_VIEW_BROADCAST = 4;
    public final static int REPEAT_TYPE_PRAISE_BROADCAST = 5;
    public final static int REPEAT_TYPE_FOLLOW_TEACHER = 6;

    public BasePutAllHandler(int type, String id) {
        // Sends a NullForm, so the only input taken from the arguments is the id used to build the
        // URL.
        super(WebUrl.putVideoPraise(id), new NullForm());
    }

    @Override
    protected void onFail(Throwable e) {
        if (e instanceof HttpStatusException) {
            HttpStatusException exception = (HttpStatusException) e;
            if (exception.getCode() == 401 && !( BaseRuntime.getInstance().getCurrentActivity() instanceof AccountLoginActivity)) {
                ActUtils.toLoginAct(AppRuntime.getInstance().getCurrentActivity(), true);
            } else {
                String s = Const.g().apiStatus.get(exception.getCode());
                if (s != null) {
                    UIUtils.toast(s);
                }
            }

            if (exception.getCode() == 409) { //重复操作
                // Starts at -1, which onRepeat receives when no keyword matches; for example, a
                // questions URL without collect or view gives -1. The branches are tried in the
                // order questions, broadcasts, answers, teachers. Within a branch, later matches
                // overwrite earlier ones, so a URL containing broadcasts, collect and praise
                // yields 5, REPEAT_TYPE_PRAISE_BROADCAST. A URL containing teachers but none of
                // the earlier words yields 6.
                int type = -1;
                if (baseUrl.contains("questions")) {
                    if (baseUrl.contains("collect"))
                        type = REPEAT_TYPE_COLLECT_QUESTION;
                    if (baseUrl.contains("view"))
                        type = REPEAT_TYPE_VIEW_QUESTION;
                } else if (baseUrl.contains("broadcasts")) {
                    if (baseUrl.contains("collect"))
                        type = REPEAT_TYPE_COLLECT_BROADCAST;
                    if(baseUrl.contains("view"))
                        type = REPEAT_TYPE_VIEW_BROADCAST;
                    if(baseUrl.contains("praise"))
                        type = REPEAT_TYPE_PRAISE_BROADCAST;
                } else if (baseUrl.contains("answers")) {
                    if (baseUrl.contains("praise"))
                        type = REPEAT_TYPE_PRAISE_ANSWER;
                } else if(baseUrl.contains("teachers")){
                    type = REPEAT_TYPE_FOLLOW_TEACHER;
                }

                onRepeat(type);
            }
        }
    }

    /**
     * 重复处理
     * @param type 类型
     */
    protected abstract void onRepeat(int type);

}
