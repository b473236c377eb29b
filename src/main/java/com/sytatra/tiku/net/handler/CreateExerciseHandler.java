/*
 * Asks the server to create an exercise by posting a form whose type parameter picks the source of
 * questions: a category, a keypoint or a paper. The start and finish of loading go out as
 * data-load messages. A failure posts the finish message and shows a toast, but HTTP 402 goes to
 * the subclass's onAccountExpired instead. On success the returned Exercise also updates the
 * shared offset between the server clock and the device clock. writeJson and fromJson turn the
 * form's parameter list into a JSON array and back.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.exception.JsonException;
import com.edu.android.common.network.form.BaseForm;
import com.edu.android.common.util.UIUtils;
import com.edu.android.json.IJsonable;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Exercise;
import com.sytatra.tiku.logic.CommonLogic;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.base.BasePostJsonHandler;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public abstract class CreateExerciseHandler
        extends
        BasePostJsonHandler<CreateExerciseHandler.CreateExerciseForm, Exercise> {
    /**
     * These are sent as the "type" parameter. genQuickForm uses TYPE_QUICK and genKeypointForm uses
     * TYPE_KEYPOINT, while paper forms take the caller's type.
     */
    public static final int TYPE_QUICK = 1;
    public static final int TYPE_KEYPOINT = 2;
    public static final int TYPE_REAL_PAPER = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_SIMULATED_PAPER = 5;

    public CreateExerciseHandler(String courseId, CreateExerciseForm form) {
        super(WebUrl.createExerciseUrl(), form);
    }

    @Override
    protected void onStart() {
        // onStart and onFinish use the QUICK_EXERCISE message types for every exercise type,
        // keypoint and paper ones included.
        CommonDataLoadMessage.newMessage(
                CommonDataLoadMessageType.KEY_DATA_LOAD_START_QUICK_EXERCISE)
                .post();
    }

    @Override
    protected void onFinish() {
        CommonDataLoadMessage.newMessage(
                CommonDataLoadMessageType.KEY_DATA_LOAD_FINISH_QUICK_EXERCISE)
                .post();
    }

    @Override
    protected void onFail(Throwable e) {
        // Posts the same finish message as onFinish, then shows the toast.
        CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOAD_FINISH_QUICK_EXERCISE).post();
        UIUtils.toast(R.string.create_exercise_failed);
    }

    @Override
    protected Exercise decodeJson(JSONObject jsonObject) {

        Exercise              exercise = null;
        try {
            exercise = JsonMapper.parseJsonObject(jsonObject, Exercise.class);
            if (exercise != null) {
                // The delta is server time minus device time. For example, a server time of
                // 1000500 against a local 1000000 gives 500, meaning the server clock is ahead.
                // The delta is set only when the JSON decodes to a non-null exercise.
                CommonLogic.getInstance().setTimeDelta(
                        exercise.currentTime - System.currentTimeMillis());
            }
        } catch (JsonException e) {
            // A decode error is printed and null is returned, not thrown.
            e.printStackTrace();
        }
        return exercise;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        // A 402 never reaches super.onFailure, so the base class's failure handling is skipped for
        // that status.
        if (statusCode == 402) {
            onAccountExpired();
        } else {
            super.onFailure(statusCode, headers, responseString, throwable);
        }
    }

    protected abstract void onAccountExpired();

    public static abstract class CreateExerciseApiPaper extends CreateExerciseHandler {
        public CreateExerciseApiPaper(String courseId, CreateExerciseForm createExerciseForm) {
            super(courseId, createExerciseForm);
        }

        /**
         * Builds the same form as genPaperForm: the caller's type plus paperId.
         */
        public static CreateExerciseForm newForm(int paperId, int type) {
            return CreateExerciseHandler.CreateExerciseForm.genPaperForm(paperId, type);
        }
    }

    public static class CreateExerciseForm extends BaseForm implements IJsonable {
        private static final String PARAM_KEYPOINT_ID = "pointId";
        public static final String PARAM_LIMIT = "limit";
        private static final String PARAM_TYPE = "type";
        private static final String PARAM_PAPER_ID = "paperId";

        /**
         * Rebuilds a form from the array that writeJson produces. Each element is read as a
         * name/value pair and added back in array order.
         */
        public static CreateExerciseForm fromJson(final String json) {
            NameValuePair[] fromJson = (NameValuePair[]) JsonMapper.jsonToArray(json,
                    BasicNameValuePair[].class);
            CreateExerciseForm f = new CreateExerciseForm();
            for (int i = 0; i < fromJson.length; i++) {
                NameValuePair param = fromJson[i];
                f.addParam(param.getName(), param.getValue());
            }
            return f;
        }

        /**
         * Keypoint form: pointId plus type TYPE_KEYPOINT.
         */
        public static CreateExerciseForm genKeypointForm(int keyPointId) {
            // The parameters end up in the order pointId, then type.
            CreateExerciseForm form = CreateExerciseForm.innerKeypointForm(keyPointId);
            form.addParam(PARAM_TYPE, TYPE_KEYPOINT);
            return form;
        }

        /**
         * Quick form: type TYPE_QUICK plus catId.
         */
        public static CreateExerciseForm genQuickForm(int catId) {
            CreateExerciseForm form = new CreateExerciseForm();
            form.addParam(PARAM_TYPE, TYPE_QUICK);
            form.addParam("catId", catId);
            return form;
        }

        /**
         * The type is sent exactly as given, for example TYPE_REAL_PAPER or TYPE_SIMULATED_PAPER,
         * followed by paperId.
         */
        public static CreateExerciseForm genPaperForm(int paperId, int type) {
            CreateExerciseForm form = new CreateExerciseForm();
            form.addParam(PARAM_TYPE,type);
            form.addParam(PARAM_PAPER_ID, paperId);
            return form;
        }


        // pointId
        private static CreateExerciseForm innerKeypointForm(int keyPointId) {
            CreateExerciseForm form = new CreateExerciseForm();
            form.addParam(PARAM_KEYPOINT_ID, keyPointId);
            return form;
        }

        @Override
        public String writeJson() {
            // Writes the inherited params list as a JSON array of name/value pairs, the shape that
            // fromJson reads back.
            return JsonMapper.arrayToJson(params.toArray());
        }
    }
}
