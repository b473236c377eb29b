/*
 * Abstract request for the report of one exercise: the exercise id, turned into text, selects the
 * report URL, the empty form is sent, and the shared JSON mapper maps each JSON object of the
 * response to an ExerciseReport.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.constant.EmptyConst;
import com.sytatra.tiku.data.ExerciseReport;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import org.json.JSONObject;

public abstract class GetExerciseReportHandler extends
        BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, ExerciseReport> {

    public GetExerciseReportHandler(int exerciseId) {
        super(WebUrl.getExerciseReportByIdUrl(String.valueOf(exerciseId)),
                EmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ExerciseReport decodeJson(JSONObject jsonObject)
            throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, ExerciseReport.class);
    }
}
