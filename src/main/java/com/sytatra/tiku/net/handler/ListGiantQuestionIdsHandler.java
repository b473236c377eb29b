/*
 * Defines a GET handler keyed by a keypoint id, which it sends as the only form parameter.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.network.form.BaseForm;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import org.json.JSONObject;

public class ListGiantQuestionIdsHandler
		extends
		BaseGetJsonHandler<ListGiantQuestionIdsHandler.ListGiantQuestionIdsForm, Integer> {

	/**
	 * The constructor is protected, so only subclasses or classes in this package can create the
	 * handler.
	 */
	protected ListGiantQuestionIdsHandler(String courseId, int keypointId) {
		super(null, new ListGiantQuestionIdsForm(keypointId));
	}

	@Override
	protected Integer decodeJson(JSONObject jsonObject)
			throws DecodeResponseException {
		// Returns null for any response, so decoding yields no Integer value.
		return null;
	}

	public static class ListGiantQuestionIdsForm extends BaseForm {
		private static final String PARAM_KEYPOINT_ID = "keypointId";

		public ListGiantQuestionIdsForm(int keypointId) {
			addParam(PARAM_KEYPOINT_ID, keypointId);
		}
	}

}
