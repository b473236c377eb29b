/*
 * Builds a query for collected question ids, either by category or by an explicit list of ids. It
 * uses a null URL, and apiName gives the call the name "ListCollectQuestionIds". Both forms ask
 * for no limit (-1) and ascending order.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.network.form.BaseForm;
import com.edu.android.common.util.CollectionUtils;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import org.json.JSONObject;

public class ListCollectQuestionIdsHandler extends BaseGetJsonHandler<ListCollectQuestionIdsHandler.ListCollectQuestionIdsForm, Integer> {

	/**
	 * Both constructors are protected, so the handler can only be created from this package or
	 * from a subclass.
	 */
	protected ListCollectQuestionIdsHandler(String courseId, int categoryId) {
		super(null, new ListCollectQuestionIdsForm(categoryId));
	}

	protected ListCollectQuestionIdsHandler(String courseId, int[] questionIds) {
		super(null, new ListCollectQuestionIdsForm(questionIds));
	}

	protected String apiName() {
		return "ListCollectQuestionIds";
	}

	@Override
	protected Integer decodeJson(JSONObject jsonObject) throws DecodeResponseException {
		return null;
	}

	public static class ListCollectQuestionIdsForm extends BaseForm {
		private static final String PARAM_CATEGORY_ID = "categoryId";
		private static final String PARAM_IDS = "ids";
		private static final String PARAM_LIMIT = "limit";
		private static final String PARAM_ORDER = "order";
		private static final String VALUE_ORDER_ASC = "asc";

		public ListCollectQuestionIdsForm(int categoryId) {
			addParam(PARAM_CATEGORY_ID, categoryId);
			addParam(PARAM_LIMIT, -1);
			addParam(PARAM_ORDER, VALUE_ORDER_ASC);
		}

		public ListCollectQuestionIdsForm(int[] questionIds) {
			// The ids are comma-joined into a single parameter, so {4, 8} becomes ids="4,8".
			addParam(PARAM_IDS, CollectionUtils.join(questionIds, ","));
			addParam(PARAM_LIMIT, -1);
			addParam(PARAM_ORDER, VALUE_ORDER_ASC);
		}
	}

}
