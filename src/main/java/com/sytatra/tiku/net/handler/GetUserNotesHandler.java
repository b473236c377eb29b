/*
 * Downloads the user's note lists for the given ids and posts start and fail messages around the
 * request. A non-empty decoded list is broadcast and then saved as the notes list in the database.
 * A null or empty list sends no loaded message and leaves the stored notes as they were.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.util.L;
import com.edu.android.common.util.MiscUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.UserNoteListPageDataItem;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserNotesHandler extends BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, UserNoteListPageDataItem> {

    public GetUserNotesHandler(int[] ids) {
        super(WebUrl.getNotesUrl(MiscUtils.idsToString(ids)), BaseEmptyConst.EMPTY_FORM_INSTANCE);

    }

    @Override
    protected UserNoteListPageDataItem decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, UserNoteListPageDataItem.class);
    }

    @Override
    protected void onStart() {
        CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOAD_START_LOAD_USER_NOTES).post();
    }

    @Override
    protected void onFail(Throwable error) {
        CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOAD_FAIL_USER_NOTES).post();
    }

    @Override
    public void onSuccess(JSONArray response) {
        try {
            // The base class's decodeResponse converts the JSON array into a list of
            // UserNoteListPageDataItem.
            List<UserNoteListPageDataItem> userNotes = decodeResponse(response);
            // An empty array counts as no data: nothing is posted and the stored notes are not
            // cleared.
            if (userNotes != null && userNotes.size() > 0) {
                CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_USER_NOTES).put(CommonDataLoadMessage.DATA_KEY, userNotes).post();
                DbStore.getInstance().getUserListNotesStorage().set(userNotes);
            }
        } catch (DecodeResponseException e) {
            // Decode errors are logged at debug level and reported as a failed load.
            L.d(this, e);
            onFail(e);
        }
    }
}
