/*
 * Downloads the user's collected-question lists for the given ids and announces start and failure
 * through data-load messages. On success, the decoded list is broadcast and stored in the database
 * as the collects list. Then every question id found under each item's children is marked as
 * collected through QuestionLogic. Items or children whose collections are null are skipped, and a
 * decode failure is logged and reported through onFail.
 */
package com.sytatra.tiku.net.handler;

import android.util.Log;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.util.L;
import com.edu.android.common.util.MiscUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.UserCollectListPage;
import com.sytatra.tiku.data.UserCollectListPageDataItem;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.logic.QuestionLogic;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserCollectsHandler extends BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, UserCollectListPageDataItem> {

    public GetUserCollectsHandler(int[] ids) {
        super(WebUrl.getCollectQuestionsUrl(MiscUtils.idsToString(ids)), BaseEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected UserCollectListPageDataItem decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, UserCollectListPageDataItem.class);
    }

    @Override
    protected void onStart() {
        CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOAD_START_LOAD_USER_COLLECTS).post();
    }

    @Override
    protected void onFail(Throwable error) {
        CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOAD_FAIL_USER_COLLECTS).post();
    }

    @Override
    public void onSuccess(JSONArray response) {
        try {
            // The response is a JSON array, and the base class's decodeResponse turns it into a
            // list of UserCollectListPageDataItem.
            List<UserCollectListPageDataItem> userCollects = decodeResponse(response);
            if (userCollects != null) {
                // The message is posted and the list is stored before any per-question collect
                // flag is saved.
                CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_USER_COLLECTS).put(CommonDataLoadMessage.DATA_KEY, userCollects).post();
                DbStore.getInstance().getUserListCollectsStorage().set(userCollects);
                // This block only writes a log line. It checks for at least two items with
                // non-null children, so the get(0), get(1) and size() calls cannot fail.
                if (userCollects.size() > 1 && userCollects.get(0).children != null && userCollects.get(1).children != null) {
                    Log.w("test_8", "--->从网络 用户收藏的数据 userCollects " + userCollects.size() + "第一个孩子的个数" + userCollects.get(0).children.size()
                            + "第二个孩子的个数" + userCollects.get(1).children.size());
                }
                // Walks from each item to its children to their collectionQuestionIds. A question
                // that appears in several lists is saved as collected once for each appearance.
                Iterator<UserCollectListPageDataItem> itDataItem = userCollects.iterator();
                while (itDataItem.hasNext()) {
                    UserCollectListPageDataItem item = itDataItem.next();
                    if (item.children != null) {
                        Iterator<UserCollectListPage> it = item.children.iterator();
                        while (it.hasNext()) {
                            UserCollectListPage obj = it.next();
                            if (obj.collectionQuestionIds != null) {
                                for (int questionId : obj.collectionQuestionIds) {
                                    // This only ever sets the flag to true, so questions that are
                                    // absent from the response keep whatever flag they already
                                    // had.
                                    QuestionLogic.getInstance().saveQuestionCollect(questionId, true);
                                }
                            }
                        }
                    }
                }
            }
        } catch (DecodeResponseException e) {
            // A decode failure is logged and reported as a failed load after the
            // start message.
            L.d(this, e);
            onFail(e);
        }
    }
}
