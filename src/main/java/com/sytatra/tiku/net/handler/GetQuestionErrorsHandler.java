/*
 * Fetches the user's error entries for a set of question ids and reports through the data-load
 * message bus. Start posts a start message without calling the base onStart. Finish posts the
 * finish message and then calls the base onFinish. Failure posts the same finish message and skips
 * the base onFail. Any successful decode, even of an empty list, is broadcast and then written to
 * the user-errors table, while a decode error is only logged.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.util.L;
import com.edu.android.common.util.MiscUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.UserErrorsListPageDataItem;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetQuestionErrorsHandler extends
        BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, UserErrorsListPageDataItem> {

    /**
     * The question ids are joined into one URL parameter; the empty form adds nothing more.
     */
    public GetQuestionErrorsHandler(int[] arrQuestionIds) {
        super(WebUrl.getQuestionErrorsUrl(MiscUtils.idsToString(arrQuestionIds)),
                BaseEmptyConst.EMPTY_FORM_INSTANCE);

    }

    @Override
    protected UserErrorsListPageDataItem decodeJson(JSONObject jsonObject)
            throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject,
                UserErrorsListPageDataItem.class);
    }

    @Override
    protected void onStart() {
        CommonDataLoadMessage.newMessage(
                CommonDataLoadMessageType.KEY_DATA_LOAD_START_LOAD_USER_ERROS)
                .post();
    }

    @Override
    protected void onFinish() {
        CommonDataLoadMessage.newMessage(
                CommonDataLoadMessageType.KEY_DATA_LOAD_FINISH_USER_ERROS)
                .post();
        super.onFinish();
    }

    @Override
    protected void onFail(Throwable e) {
        CommonDataLoadMessage.newMessage(
                CommonDataLoadMessageType.KEY_DATA_LOAD_FINISH_USER_ERROS)
                .post();
    }

    @Override
    public void onSuccess(JSONArray response) {
        try {
            List<UserErrorsListPageDataItem> userQuestionErrorsList = decodeResponse(response);
            // Only null is filtered out, so an empty list is still posted and stored, unlike the
            // record and paper handlers, which treat an empty list as no data.
            if (userQuestionErrorsList != null) {
                CommonDataLoadMessage.newMessage(
                        CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_USER_ERROS)
                        .put(CommonDataLoadMessage.DATA_KEY,
                                userQuestionErrorsList).post();
                // Storage is written after the message is posted, so a listener that reads the
                // table straight away may see the old rows.
                DbStore.getInstance().getUserListErrosStorage()
                        .set(userQuestionErrorsList);
            }
        } catch (DecodeResponseException e) {
            L.d(this, e);
        }
    }
}
