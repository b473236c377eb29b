/*
 * Handles replies to the put request that BasePutAllHandler makes for a given type and id, whose
 * repeat toasts cover favorites, likes and follows. A non-empty success body is decoded into a Tip
 * and broadcast as a praise-loaded message. Repeated actions go to onRepeat, which picks a toast
 * by the repeat type.
 */
package com.sytatra.tiku.net.handler;

import android.text.TextUtils;

import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.exception.JsonException;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.data.Tip;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.base.BasePutAllHandler;

public class PutAllHandler extends BasePutAllHandler {
    public PutAllHandler(int type, String id) {
        super(type, id);
    }

    @Override
    protected void onSuccess(String content) {
        // Null or empty content skips decoding, so no message is posted.
        if (!TextUtils.isEmpty(content)) {
            try {
                Tip tip = decodeJson(content);
                // decodeJson returns null on a mapping error, so nothing is posted in that case.
                if (tip != null) {
                    CommonDataLoadMessage
                            .newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_PRAISE)
                            .put(CommonDataLoadMessage.DATA_KEY, tip).post();
                }
            } catch (DecodeResponseException e) {
                L.d(this, e);
            }
        }
    }

    @Override
    protected void onFail(Throwable e) {
        super.onFail(e);
    }

    @Override
    protected void onRepeat(int exType) {
        // Type -1 and any value without a branch, such as 2 or 4, show nothing; for example, type
        // 5 shows the already-liked-video toast.
        if (exType == -1) {

        } else if (exType == 0) {
            UIUtils.toast("您已经收藏过此问题！");
        } else if (exType == 1) {
            UIUtils.toast("您已经赞过此答案！");
        } else if (exType == 3) {
            UIUtils.toast("您已经收藏过此视频！");
        } else if (exType == 5) {
            UIUtils.toast("您已经赞过此视频！");
        } else if (exType == 6) {
            UIUtils.toast("您已经关注过该老师！");
        }
    }

    /**
     * JsonException is caught and logged here, so a mapping error yields null instead of an
     * exception.
     */
    protected Tip decodeJson(String content) throws DecodeResponseException {
        Tip tip = null;

        try {
            tip = JsonMapper.parseJsonObject(content, Tip.class);
        } catch (JsonException e) {
            L.e(this, e);
        }

        return tip;
    }
}
