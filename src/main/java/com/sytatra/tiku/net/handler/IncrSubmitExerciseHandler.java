/*
 * Submits an exercise's answers by POST. The answers array is serialized to a JSON string and sent
 * as the userAnswers form parameter, together with a status code. The JSON object in the reply is
 * parsed into an ExerciseReport, and a parse failure prints the stack trace and returns null.
 */
package com.sytatra.tiku.net.handler;

import android.util.Log;

import com.edu.android.common.exception.JsonException;
import com.edu.android.common.network.form.BaseForm;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.ExerciseReport;
import com.sytatra.tiku.data.UserAnswer;
import com.sytatra.tiku.net.base.BasePostJsonHandler;

import org.json.JSONObject;

public class IncrSubmitExerciseHandler extends BasePostJsonHandler<IncrSubmitExerciseHandler.SubmitExerciseForm, ExerciseReport> {

    public IncrSubmitExerciseHandler(int exerciseId, UserAnswer[] arrUserAnswers, int status) {

        super(WebUrl.submitExerciseUrl(String.valueOf(exerciseId)), new SubmitExerciseForm(JsonMapper.writeValue(arrUserAnswers), status));
        Log.w("test_3", "--->exerciseId= " + exerciseId);
    }

    @Override
    protected ExerciseReport decodeJson(JSONObject jsonObject) {
        ExerciseReport exerciseReport = null;
        try {
            exerciseReport = JsonMapper.parseJsonObject(jsonObject, ExerciseReport.class);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return exerciseReport;
    }

    /**
     * Form body for the POST. Both parameters are set in the constructor, and userAnswers arrives
     * already as a JSON string.
     */
    public static class SubmitExerciseForm extends BaseForm {
        public SubmitExerciseForm(String userAnswers, int status) {
            addParam("userAnswers", userAnswers);
            addParam("status", status);
            Log.w("test_3", "--->userAnswers= " + userAnswers);
            Log.w("test_3", "--->status= " + status);
        }
    }

}
