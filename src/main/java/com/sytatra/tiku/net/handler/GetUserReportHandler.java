/*
 * Declares a report request that decodes a JSON object into UserReport. The constructor passes a
 * null URL with the empty form, and apiName supplies the fixed name "GetUserReport". What happens
 * with the result belongs to the subclasses.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.constant.EmptyConst;
import com.sytatra.tiku.data.UserReport;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import org.json.JSONObject;

public abstract class GetUserReportHandler extends BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, UserReport> {

	public GetUserReportHandler(String courseId, int userId) {
		super(null, EmptyConst.EMPTY_FORM_INSTANCE);
	}

	protected String apiName() {
		return "GetUserReport";
	}

	@Override
	protected UserReport decodeJson(JSONObject jsonObject) throws DecodeResponseException {
		return JsonMapper.parseJsonObject(jsonObject, UserReport.class);
	}
}
