/*
 * Abstract request for the questions of one exercise together with their solutions: the exercise
 * id and an int type together select the URL, the empty form is sent, and the shared JSON mapper
 * maps each JSON object of the response to a QuestionWithSolution.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.QuestionWithSolution;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import org.json.JSONObject;

public abstract class GetSolutionsByExerciseIdHandler extends
		BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, QuestionWithSolution> {

	public GetSolutionsByExerciseIdHandler(String exerciseId, int type) {
		super(WebUrl.getExercisesSolutionsUrl(exerciseId, type),
				BaseEmptyConst.EMPTY_FORM_INSTANCE);
	}

	@Override
	protected QuestionWithSolution decodeJson(JSONObject jsonObject)
			throws DecodeResponseException {

		return JsonMapper.parseJsonObject(jsonObject,
				QuestionWithSolution.class);
	}
}
