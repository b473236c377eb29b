/*
 * Fetches a course's keypoint tree as a JSON array and decodes each object into a Keypoint. The
 * decoded list is posted in a data-load message. When the list is not empty it is also written to
 * the keypoint database under the course id, and the current time is stored in preferences. Start
 * and finish messages are posted around the request, and a failure posts the finish message after
 * the base class's handling. Filter and ListCategoryWithCountForm build a filter parameter from a
 * lower-cased enum name.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.network.form.BaseForm;
import com.edu.android.json.JsonMapper;
import com.google.common.collect.Iterables;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.Keypoint;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;
import com.nostra13.universalimageloader.utils.L;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCategorieKeypointsHandler extends
        BaseGetJsonHandler<BaseForm, Keypoint> {
    private String courseId;
    private boolean isSmart;

    public enum Filter {
        COLLECT,GIANT,NOTES,SMART,ERROR;
        /**
         * Holds the constant's name in lower case. For example, COLLECT gives "collect", and this
         * is the string the form sends.
         */
        private final String name = name().toLowerCase();
    }

    public GetCategorieKeypointsHandler(String courseId) {
        super(WebUrl.getKeypointsUrl(courseId), BaseEmptyConst.EMPTY_FORM_INSTANCE);
        this.courseId = courseId;
    }

    @Override
    public void onSuccess(JSONArray response) {
        try {
            List<Keypoint> list = decodeResponse(response);
            // An empty tree is posted too, so the course shows it has no practice instead of the
            // last course's tree; only a non-empty one is cached.
            CommonDataLoadMessage
                    .newMessage(
                            CommonDataLoadMessageType.KEY_DATA_LOADED_GET_KEYPOINT)
                    .put(CommonDataLoadMessage.DATA_KEY, list).post();
            if (list != null && !Iterables.isEmpty(list)) {
                // The storage key comes from Integer.valueOf(courseId), so caching needs courseId
                // to be a decimal integer string. A NumberFormatException would not be caught by
                // the DecodeResponseException handler below.
                DbStore.getInstance().getKeypointStorage()
                        .set(list, Integer.valueOf(courseId));
                // 设置知识点过期时间
                PrefStore.getInstance().setKeypointOverTime(
                        System.currentTimeMillis());
            }
        } catch (DecodeResponseException e) {
            // A decode failure is only logged. No loaded message is posted, nothing is cached, and
            // onFail is not called.
            L.e(e);
        }
    }

    @Override
    protected void onStart() {
        CommonDataLoadMessage.newMessage(
                CommonDataLoadMessageType.KEY_DATA_LOAD_START_GET_KEYPOINT)
                .post();
    }

    @Override
    protected void onFinish() {
        CommonDataLoadMessage.newMessage(
                CommonDataLoadMessageType.KEY_DATA_LOAD_FINISH_GET_KEYPOINT)
                .post();
    }

    @Override
    protected void onFail(Throwable e) {
        // The base class's onFail runs first, then the finish message is posted.
        super.onFail(e);
        CommonDataLoadMessage.newMessage(
                CommonDataLoadMessageType.KEY_DATA_LOAD_FINISH_GET_KEYPOINT)
                .post();
    }

    /**
     * Sets the flag on this node and, recursively, on every descendant. A null children array
     * stops the recursion at that node.
     */
    private void markSmart(Keypoint keypoint, boolean bSmart) {
        keypoint.isSmart = bSmart;
        Keypoint[] children = keypoint.children;
        if (children != null) {
            for (Keypoint child : children) {
                markSmart(child, bSmart);
            }
        }
    }

    @Override
    protected Keypoint decodeJson(JSONObject jsonObject)
            throws DecodeResponseException {
        Keypoint keypoint = JsonMapper.parseJsonObject(jsonObject,
                Keypoint.class);

        if (isSmart)
            markSmart(keypoint, isSmart);

        return keypoint;
    }


    public static class ListCategoryWithCountForm extends BaseForm {

        private static final String PARAM_FILTER = "filter";

        public ListCategoryWithCountForm(Filter filter) {
            // Sends the lower-cased enum name, for example ERROR becomes "error".
            addParam(PARAM_FILTER, filter.name);
        }
    }
}
