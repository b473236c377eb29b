/*
 * Fetches the course list for one category and, when the result is not empty, broadcasts it,
 * stores it in the course table under that category, and records the fetch time in preferences.
 * The category id given to the constructor builds the request URL. It is then carried on the
 * loaded message and into the store call, so listeners and storage refer to the same category.
 * Failure and finish both post the same finish-load message.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.exception.JsonException;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.Course;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取科目列表
 *
 */
public class GetCoursesHandler extends
        BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, Course> {

    /**
     * Kept so onSuccess can tag the posted message and the stored rows with the category that the
     * request URL was built for.
     */
    private int categoryId;

    public GetCoursesHandler(int categoryId) {
        super(WebUrl.getCoursesUrl(categoryId), BaseEmptyConst.EMPTY_FORM_INSTANCE);
        this.categoryId = categoryId;
    }

    @Override
    protected Course decodeJson(JSONObject jsonObject)
            throws DecodeResponseException {
        return null;
    }

    /**
     * Decodes each element on its own by turning it back into text and mapping it to Course. An
     * element that fails to parse is printed and skipped, so a three-element array with one bad
     * entry yields two courses. An empty array yields an empty list, never null.
     */
    protected ArrayList<Course> decodeJson(JSONArray jsonResponseArr) {
        ArrayList<Course> arrResult = new ArrayList<>();
        for (int i = 0; i < jsonResponseArr.length(); i++) {
            Course course;
            try {
                course = JsonMapper.parseJsonObject(
                        String.valueOf(jsonResponseArr.get(i)), Course.class);
                arrResult.add(course);
            } catch (JsonException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrResult;
    }

    @Override
    protected void onFail(Throwable e) {
        CommonDataLoadMessage.newMessage(
                CommonDataLoadMessageType.KEY_DATA_LOAD_FINISH_LOAD_COURSE)
                .post();
    };

    @Override
    protected void onFinish() {
        CommonDataLoadMessage.newMessage(
                CommonDataLoadMessageType.KEY_DATA_LOAD_FINISH_LOAD_COURSE)
                .post();
    };

    @Override
    public void onSuccess(JSONArray re) {
        List<Course> data = decodeJson(re);
        // An empty list posts nothing and leaves both the stored courses and the saved time
        // unchanged.
        if ((data != null && data != null && data.size() > 0)) {
            CommonDataLoadMessage
                    .newMessage(
                            CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_COURSE)
                    .put(CommonDataLoadMessage.DATA_KEY, data)
                    .put("categoryId", categoryId).post();
            DbStore.getInstance().getCourseStorage().set(data, categoryId);
            // Written only after a non-empty list has been stored, so the saved time marks the
            // last successful save.
            PrefStore.getInstance().setCourseOverTime(
                    System.currentTimeMillis());
        }
    };
}
