/*
 * Loads one page of papers of a given type for a course and puts that type on every message it
 * posts. Start and failure post their start and finish messages after the base callbacks run. On
 * success a non-empty list is stored under type and course id, then posted as loaded with the
 * data. An empty result posts the same loaded message without data.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.Papers;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPapersHandler extends
        BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, Papers> {

    /**
     * The type goes onto every posted message and into the store call; courseId holds the int
     * passed to the constructor as ids.
     */
    private String type;
    private int courseId;

    /**
     * The int passed as ids is sent in the URL and also kept as courseId for storage. The page
     * number and Papers.pageSize go into the URL as text.
     */
    public GetPapersHandler(String type, int ids, int page) {
        super(WebUrl.getPapersUrl(type,
                String.valueOf(ids), String.valueOf(page),
                String.valueOf(Papers.pageSize)),
                BaseEmptyConst.EMPTY_FORM_INSTANCE);
        this.type = type;
        this.courseId = ids;
    }

    @Override
    protected Papers decodeJson(JSONObject jsonObject)
            throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, Papers.class);
    }

    @Override
    protected void onFail(Throwable e) {
        super.onFail(e);
        CommonDataLoadMessage.newMessage(
                CommonDataLoadMessageType.KEY_DATA_LOAD_FINISH_LOAD_PAPERS)
                .put("type", type).post();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonDataLoadMessage.newMessage(
                CommonDataLoadMessageType.KEY_DATA_LOAD_START_LOAD_PAPERS)
                .put("type", type).post();
    }

    @Override
    public void onSuccess(JSONArray re) {
        List<Papers> data = null;
        try {
            // A decode failure is reported through onFail and nothing is posted as loaded.
            data = decodeResponse(re);
        } catch (DecodeResponseException e) {
            onFail(e);
            return;
        }
        // A null or empty list still posts the loaded message, only without DATA_KEY, so a
        // listener must read a missing payload as an empty page.
        if ((data != null && data.size() > 0)) {
            DbStore.getInstance().getPapersStorage().set(data, type, courseId);
            CommonDataLoadMessage.newMessage(
                    CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_PAPERS)
                    .put(CommonDataLoadMessage.DATA_KEY, data).put("type", type)
                    .post();
        } else {
            CommonDataLoadMessage.newMessage(
                    CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_PAPERS)
                    .put("type", type).post();
        }
    }

}
