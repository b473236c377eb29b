/*
 * Fetches the category the user has checked, together with its chosen courses. It saves the
 * category id and the courses in preferences and posts the course list. Each child course gets the
 * category id as its parentId before it is saved and posted. A decode error is only logged, so
 * nothing is saved or posted.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.util.L;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.CheckedCourses;
import com.sytatra.tiku.data.Course;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import org.json.JSONObject;

public class GetCheckedCourseHandler extends BaseGetJsonHandler<
        BaseEmptyConst.EMPTY_FORM, CheckedCourses> {

    public GetCheckedCourseHandler() {
        super(WebUrl.getCheckedCourseUrl(), BaseEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected CheckedCourses decodeJson(JSONObject jsonObject)
            throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, CheckedCourses.class);
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            CheckedCourses course = decodeJson(response);
            // A null decode result saves and posts nothing. The category id is saved before
            // anything else.
            if (course != null) {
                //保存category id
                PrefStore.getInstance().setCurrentCategoryId(course.id);

                // A null or empty children list skips the loop that sets parentId.
                if (course.children != null && course.children.size() > 0) {
                    for (Course c : course.children) {
                        c.parentId = course.id;
                    }
                }

                //保存已经选中的course
                PrefStore.getInstance().setCourseChecked(course.children);

                // The children are saved and posted even when the list is null or empty.
                CommonDataLoadMessage.newMessage(
                        CommonDataLoadMessageType.KEY_DATA_CHECKED_COURSE)
                        .put(CommonDataLoadMessage.DATA_KEY, course.children)
                        .post();
            }
        } catch (DecodeResponseException e) {
            L.d(this, e);
        }

    }
}
