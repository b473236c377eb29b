/*
 * Requests one page of papers at 15 per page, optionally filtered by a label id, and maps each
 * JSON object in the response to a Paper. The constructor chosen decides whether the form includes
 * labelId at all.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.data.Paper;
import com.sytatra.tiku.net.base.BasePageHandler;
import com.sytatra.tiku.net.form.PageForm;

import org.json.JSONObject;

public abstract class ListPaperHandler extends
		BasePageHandler<Paper, ListPaperHandler.ListPaperForm> {

	/** 需要labelId的试卷 */ 
	public ListPaperHandler(String courseId, int labelId, int toPage) {
		// Page size is fixed at 15; for example, labelId 7 and toPage 3 send labelId 7 together
		// with page 3 and size 15.
		super(null, new ListPaperForm(labelId, toPage,
				15));
	}

	/** 不需要labelId的试卷 */ 
	protected ListPaperHandler(String courseId, int toPage) {
		// Without a label the form leaves out the labelId parameter entirely instead of sending a
		// default value.
		super(null, new ListPaperForm(toPage, 15));
	}

	@Override
	protected String apiName() {
		return "ListPaper";
	}

	@Override
	protected Paper decodeJsonObj(JSONObject jsonObject)
			throws DecodeResponseException {
		return JsonMapper.parseJsonObject(jsonObject, Paper.class);
	}

	protected static class ListPaperForm extends PageForm {
		private static final String PARAM_LABEL_ID = "labelId";

		/**
		 * Used when no label filter applies; it adds only the paging parameters.
		 */
		public ListPaperForm(int toPage, int pageSize) {
			super(toPage, pageSize);
		}

		public ListPaperForm(int labelId, int toPage, int pageSize) {
			super(toPage, pageSize);
			addParam(PARAM_LABEL_ID, labelId);
		}
	}

}
