/*
 * Fetches labels with a GET request that sends an empty form, mapping the JSON response to a
 * Label.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.constant.EmptyConst;
import com.sytatra.tiku.data.Label;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import org.json.JSONObject;

public class ListLabelHandler extends
		BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, Label> {

	public ListLabelHandler(String courseId) {
		super(null, EmptyConst.EMPTY_FORM_INSTANCE);
	}

	@Override
	protected String apiName() {
		// Uses the fully qualified class name rather than the simple name, so moving the class to
		// another package changes the API name.
		return ListLabelHandler.class.getName();
	}

	@Override
	protected Label decodeJson(JSONObject jsonObject)
			throws DecodeResponseException {
		// Nothing is caught here; any exception from mapping propagates to the caller of
		// decodeJson.
		return JsonMapper.parseJsonObject(jsonObject, Label.class);
	}

}
