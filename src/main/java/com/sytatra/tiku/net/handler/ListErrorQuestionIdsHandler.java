/*
 * Builds a GET request for the ids of questions in one category, to be decoded as Integer, with
 * the nested form carrying every query parameter. The class is abstract, so subclasses must supply
 * whatever the base class leaves abstract.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.network.form.BaseForm;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

public abstract class ListErrorQuestionIdsHandler
		extends
		BaseGetJsonHandler<ListErrorQuestionIdsHandler.ListErrorQuestionForm, Integer> {

	public ListErrorQuestionIdsHandler(String courseId, int categoryId) {
		// Passes null as the first base argument, so the category id reaches the request only
		// through the form.
		super(null, new ListErrorQuestionForm(categoryId));
	}

	@Override
	protected String apiName() {
		return "ListErrorQuestionIds";
	}

	public static class ListErrorQuestionForm extends BaseForm {
		private static final String PARAM_CATEGORY_ID = "categoryId";
		private static final String PARAM_LIMIT = "limit";
		private static final String PARAM_ORDER = "order";

		private static final String VALUE_ORDRE_ASC = "asc";

		public ListErrorQuestionForm(int categoryId) {
			addParam(PARAM_CATEGORY_ID, categoryId);
			// A fixed limit of 10000 in ascending order asks for the whole list in one request
			// instead of paging through it.
			addParam(PARAM_LIMIT, 10000);
			addParam(PARAM_ORDER, VALUE_ORDRE_ASC);
		}
	}

}
