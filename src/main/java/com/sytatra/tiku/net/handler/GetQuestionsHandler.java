/*
 * Abstract request for questions by id: the ids are joined into the URL, the empty form is sent,
 * and each JSON object of the response is mapped to Question.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.network.form.BaseForm;
import com.edu.android.common.util.MiscUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.Question;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import org.json.JSONObject;

public abstract class GetQuestionsHandler extends
        BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, Question> {

    public GetQuestionsHandler(int[] arrQuestionIds) {
        super(WebUrl.getQuestionsUrl(MiscUtils.idsToString(arrQuestionIds)),
                BaseEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Question decodeJson(JSONObject jsonObject)
            throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, Question.class);
    }

    /**
     * Form that carries the joined ids as its ids parameter, whereas this handler is built with
     * the empty form and puts the ids in the URL.
     */
    public static class GetQuestionForm extends BaseForm {
        private static final String PARAM_IDS = "ids";

        public GetQuestionForm(int[] arrQuestionIds) {
            addParam(PARAM_IDS, MiscUtils.idsToString(arrQuestionIds));
        }
    }
}
