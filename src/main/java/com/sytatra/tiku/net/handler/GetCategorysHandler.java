/*
 * Fetches the category list for the home screen, posts it in the HOMEACT loaded message and writes
 * it to the category storage. The start and finish message types match those of
 * GetCategorysAnotherHandler. A request failure posts finish and shows a toast.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.Category;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCategorysHandler extends
        BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, Category> {

    public GetCategorysHandler() {
        super(WebUrl.getCategoriesUrl(), BaseEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Category decodeJson(JSONObject jsonObject)
            throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, Category.class);
    }


    @Override
    protected void onStart() {
        CommonDataLoadMessage.newMessage(
                CommonDataLoadMessageType.KEY_DATA_LOAD_START_LOAD_CATEGORY)
                .post();
    }

    @Override
    protected void onFail(Throwable e) {
        CommonDataLoadMessage.newMessage(
                CommonDataLoadMessageType.KEY_DATA_LOAD_FINISH_LOAD_CATEGORY)
                .post();
        // This toast comes only from onFail. The decode-error path below does not call onFail.
        UIUtils.toast("获取category失败");
    }

    @Override
    public void onSuccess(JSONArray response) {
        try {
            List<Category> list = decodeResponse(response);
            // A null list posts nothing and stores nothing. An empty list is still posted and
            // passed to the category storage.
            if (list != null) {
                CommonDataLoadMessage
                        .newMessage(
                                CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_CATEGORY_FOR_HOMEACT)
                        .put(CommonDataLoadMessage.DATA_KEY, list).post();
                DbStore.getInstance().getCategoryStorage().set(list);
            }
        } catch (DecodeResponseException e) {
            // Decode errors are logged at debug level and post the finish message, with no toast.
            L.d(this, e);
            CommonDataLoadMessage.newMessage(
                    CommonDataLoadMessageType.KEY_DATA_LOAD_FINISH_LOAD_CATEGORY)
                    .post();
        }
    }
}
