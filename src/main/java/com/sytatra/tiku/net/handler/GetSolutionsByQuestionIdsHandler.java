/*
 * Fetches the solutions for a set of questions in one exercise with a GET request whose parameters
 * all sit in the URL, and maps the returned JSON object to a QuestionWithSolution. The class is
 * abstract, so each subclass decides what to do with the result.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.util.CollectionUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.QuestionWithSolution;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import org.json.JSONObject;

public abstract class GetSolutionsByQuestionIdsHandler extends BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, QuestionWithSolution> {

    public GetSolutionsByQuestionIdsHandler(String exId, int[] arrQuestionIds) {
        // The question ids are joined with commas before WebUrl builds the address, so {3, 7, 9}
        // becomes "3,7,9".
        super(WebUrl.getQuestionsSolutionsUrl(exId, CollectionUtils.join(arrQuestionIds, ",")),
                BaseEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected QuestionWithSolution decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, QuestionWithSolution.class);
    }
}
