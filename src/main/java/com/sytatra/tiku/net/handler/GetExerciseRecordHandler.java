/*
 * Loads exercise records for a set of ids one page at a time, using the page size from Papers, and
 * reports progress on the common data-load message bus. Start posts a start-record message after
 * the base onStart. Failure posts a finish-record message after the base onFail. On success the
 * array goes through the base decodeResponse. A non-empty list is saved to the record table and
 * then posted as loaded. A decode error or an empty list posts a null-record message instead.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.util.L;
import com.edu.android.common.util.MiscUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.ExerciseWithRecord;
import com.sytatra.tiku.data.Papers;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetExerciseRecordHandler extends
        BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, ExerciseWithRecord> {

    private int[] arrIds;

    /**
     * The ids are joined into one URL parameter by MiscUtils.idsToString, and the page number and
     * page size are sent as text.
     */
    public GetExerciseRecordHandler(int[] arrIds, int page) {
        super(WebUrl.getRecordUrl(MiscUtils.idsToString(arrIds),
                String.valueOf(page), String.valueOf(Papers.pageSize)),
                BaseEmptyConst.EMPTY_FORM_INSTANCE);

        this.arrIds = arrIds;
    }

    @Override
    protected ExerciseWithRecord decodeJson(JSONObject jsonObject)
            throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, ExerciseWithRecord.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonDataLoadMessage.newMessage(
                CommonDataLoadMessageType.KEY_DATA_LOAD_START_LOAD_RECORD)
                .post();
    };

    @Override
    protected void onFail(Throwable e) {
        super.onFail(e);
        CommonDataLoadMessage.newMessage(
                CommonDataLoadMessageType.KEY_DATA_LOAD_FINISH_LOAD_RECORD)
                .post();
    };

    @Override
    public void onSuccess(JSONArray re) {
        List<ExerciseWithRecord> data = null;
        try {
            // A decode error is only logged here. That leaves data null, so the null-record branch
            // below runs.
            data = decodeResponse(re);
        } catch (DecodeResponseException e) {
            L.d(this, e);
        }
        if ((data != null && data.size() > 0)) {
            // Rows are stored before the loaded message goes out, so storage already holds them
            // when the message is posted.
            DbStore.getInstance().getExerciseRecordStorage().set(data);
            CommonDataLoadMessage
                    .newMessage(
                            CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_RECORD)
                    .put(CommonDataLoadMessage.DATA_KEY, data).post();
        } else {
            CommonDataLoadMessage
                    .newMessage(
                            CommonDataLoadMessageType.KEY_DATA_LOAD_FINISH_LOAD_NULL_RECORD)
                    .post();
        }
    };

}
