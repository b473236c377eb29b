/*
 * Abstract request for one exercise: the exercise id, turned into text, selects the URL, the empty
 * form is sent, and the shared JSON mapper maps each JSON object of the response to an Exercise.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.constant.EmptyConst;
import com.sytatra.tiku.data.Exercise;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import org.json.JSONObject;

public abstract class GetExerciseHandler extends
        BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, Exercise> {

    protected GetExerciseHandler(String courseId, int exerciseId) {
        super(WebUrl.getExerciseByIdUrl(String.valueOf(exerciseId)),
                EmptyConst.EMPTY_FORM_INSTANCE);
    }

    protected String apiName() {

        return "GetExercise";
    }

    @Override
    protected Exercise decodeJson(JSONObject jsonObject)
            throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, Exercise.class);
    }

}
