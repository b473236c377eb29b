/*
 * Requests the question types of an exercise and decodes the response array into integers, one per
 * element. The constructor gives the base class a null URL and the empty form, and getHeaders
 * returns null. Decoding a single JSON object yields null, so only the array path produces values.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取试卷的题目类别
 *
 */
public class GetExerciseQuestionTypeHandler extends
        BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, Integer> {

    public GetExerciseQuestionTypeHandler(String courseId, int exerciseId) {
        super(null, BaseEmptyConst.EMPTY_FORM_INSTANCE);
    }

    protected String apiName() {

        return "getExerciseQuestionType";
    }

    @Override
    public Header[] getHeaders() {
        return null;
    }

    /**
     * Reads each element with getInt, which accepts numbers and numeric strings. Any other element
     * aborts the whole decode with a DecodeResponseException wrapping the JSON error, so no
     * partial list comes back. An empty array gives an empty list.
     */
    protected List<Integer> decodeJson(JSONArray jsonResponseArr)
            throws DecodeResponseException {
        ArrayList<Integer> arrResult = new ArrayList<Integer>();
        for (int i = 0; i < jsonResponseArr.length(); i++) {
            try {
                arrResult.add(jsonResponseArr.getInt(i));
            } catch (JSONException jsonException) {
                throw new DecodeResponseException(jsonException);
            }
        }
        return arrResult;
    }

    /**
     * A lone object is not decoded and always yields null.
     */
    @Override
    protected Integer decodeJson(JSONObject jsonObject)
            throws DecodeResponseException {
        return null;
    }
}
