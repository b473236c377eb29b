/*
 * Requests metadata for a set of questions. The ids go in a form rather than in the URL, and each
 * JSON object of the response is mapped to QuestionMeta. The API name is taken from getClass, so a
 * subclass reports its own simple name.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.network.form.BaseForm;
import com.edu.android.common.util.MiscUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.QuestionMeta;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import org.json.JSONObject;

public class GetQuestionMetaHandler extends BaseGetJsonHandler<GetQuestionMetaHandler.QuestionMetaForm, QuestionMeta> {

    public GetQuestionMetaHandler(int[] arrQuestionIds) {
        super(WebUrl.getQuestionmetasUrl(), new QuestionMetaForm(arrQuestionIds));
    }

    protected String apiName() {
        return getClass().getSimpleName();
    }

    @Override
    protected QuestionMeta decodeJson(JSONObject jsonObject)
            throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, QuestionMeta.class);
    }

    /**
     * Form with a single parameter, ids, whose value is the question ids joined by
     * MiscUtils.idsToString; the ids are joined once, in the constructor.
     */
    public static class QuestionMetaForm extends BaseForm {
        private static final String PARAM_IDS = "ids";

        public QuestionMetaForm(int[] arrQuestionIds) {
            addParam(PARAM_IDS, MiscUtils.idsToString(arrQuestionIds));
        }
    }
}
