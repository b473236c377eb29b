/*
 * Requests one page of exercises through the paged handler base. The form carries the page number,
 * the page size and a flag for unfinished exercises. Each JSON object in the response is mapped to
 * an Exercise by decodeJsonObj.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.data.Exercise;
import com.sytatra.tiku.net.base.BasePageHandler;
import com.sytatra.tiku.net.form.PageForm;

import org.json.JSONObject;

public abstract class ListExerciseHandler extends
		BasePageHandler<Exercise, ListExerciseHandler.ListExerciseForm> {

	public ListExerciseHandler(String courseId, int toPage) {
		// Defaults to 15 items per page and leaves out unfinished exercises; for example, toPage 2
		// asks for page 2 at size 15.
		this(courseId, toPage, 15, false);
	}

	public ListExerciseHandler(String courseId, int toPage, int pageSize,
			boolean bIncludeUnfinished) {
		super(null, new ListExerciseForm(toPage, pageSize, bIncludeUnfinished));
	}

	@Override
	protected String apiName() {
		// The API name is the class's simple name, so renaming the class changes the request name.
		return ListExerciseHandler.class.getSimpleName();
	}

	@Override
	protected Exercise decodeJsonObj(JSONObject jsonObject)
			throws DecodeResponseException {
		return JsonMapper.parseJsonObject(jsonObject, Exercise.class);
	}

	protected static class ListExerciseForm extends PageForm {
		private static final String PARAM_UNFINISHED = "unFinished";

		/**
		 * Uses PageForm's default page size; both handler constructors go through the other
		 * overload instead.
		 */
		public ListExerciseForm(int toPage, boolean bIncludeUnfinished) {
			super(toPage);
			addParam(PARAM_UNFINISHED, bIncludeUnfinished);
		}

		public ListExerciseForm(int toPage, int pageSize,
				boolean bIncludeUnfinished) {
			super(toPage, pageSize);
			addParam(PARAM_UNFINISHED, bIncludeUnfinished);
		}
	}

}
