/*
 * Decodes exercise history, mapping each JSON object of the response to ExerciseHistory. The
 * constructor gives the base class a null URL and the empty form. The API name is the fully
 * qualified class name, and getHeaders returns null rather than an array.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.constant.EmptyConst;
import com.sytatra.tiku.data.ExerciseHistory;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class GetHistoryHandler extends
        BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, ExerciseHistory> {

    public GetHistoryHandler(String courseId) {
        super(null, EmptyConst.EMPTY_FORM_INSTANCE);
    }

    protected String apiName() {

        return GetHistoryHandler.class.getName();
    }

    @Override
    protected ExerciseHistory decodeJson(JSONObject jsonObject)
            throws DecodeResponseException {

        return JsonMapper.parseJsonObject(jsonObject, ExerciseHistory.class);
    }

    @Override
    public Header[] getHeaders() {
        return null;
    }

}
