/*
 * Loads the user's statistics with a GET request and decodes the JSON object into Stats. The
 * result is broadcast as a UI refresh message, and its serialized JSON is cached in preferences. A
 * decode failure is only logged at debug level, so no refresh message is sent and the cached copy
 * stays as it was.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.util.L;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.Stats;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import org.json.JSONObject;

public class GetStatsHandler extends BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, Stats> {

	public GetStatsHandler() {
		super(WebUrl.getStatsUrl(), BaseEmptyConst.EMPTY_FORM_INSTANCE);
	}

	@Override
	protected Stats decodeJson(JSONObject jsonObject) throws DecodeResponseException {
		return JsonMapper.parseJsonObject(jsonObject, Stats.class);
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			Stats stats = decodeJson(response);
			if (stats != null) {
					// Listeners get the fresh Stats before it is written to the cache. A null
					// result skips both the message and the cache write.
					CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_STATS_REFRESH).put(CommonUiRefreshMessage.DATA_KEY, stats).post();
				// cache
				PrefStore.getInstance().setStatsData(JsonMapper.writeValue(stats));
			}
		} catch (DecodeResponseException e) {
			L.d(this, e);
		}
	}
}
