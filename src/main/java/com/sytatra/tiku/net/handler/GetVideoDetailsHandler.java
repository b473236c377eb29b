/*
 * Fetches one video's details by broadcast id and posts the hot-video start and finish messages
 * around the request. The JSON object is decoded into a Video and broadcast as a video-detail
 * loaded message. A parse error is logged and yields null, and in that case nothing is broadcast.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.exception.JsonException;
import com.edu.android.common.util.L;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.Video;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import org.json.JSONObject;

/**
 * 视频详情
 */
public class GetVideoDetailsHandler extends BaseGetJsonHandler<BaseGetJsonHandler.NullForm, Video> {

    public GetVideoDetailsHandler(String broadcastId) {
        super(WebUrl.getVideoDetails(broadcastId), new NullForm());
    }

    @Override
    protected void onStart() {
        // The video list handler posts these same hot-video start and finish message types, so a
        // listener for them is notified of both kinds of request.
        CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOAD_START_HOT_VIDEO).post();
    }

    @Override
    protected void onFinish() {
        CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOAD_FINISH_HOT_VIDEO).post();
    }

    @Override
    protected Video decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        Video videoVo = null;
        try {
            videoVo = JsonMapper.parseJsonObject(jsonObject, Video.class);
        } catch (JsonException e) {
            L.e(this, e);
        }

        return videoVo;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            Video exam = decodeJson(response);
            // A null Video from a parse error ends the call quietly, with neither a loaded message
            // nor a failure message.
            if (exam != null) {
                CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_VIDEO_DETAIL).put(CommonDataLoadMessage.DATA_KEY, exam).post();
            }
        } catch (DecodeResponseException e) {
            L.d(this, e);
        }
    }
}
