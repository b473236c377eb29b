/*
 * Requests an upload token with a GET request and decodes it into UploadToken. For a usable token,
 * the bucket name is stored in the shared Const instance and the token is broadcast together with
 * the caller's type code. A missing or empty token, or a decode failure, ends in a failure toast
 * instead.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.exception.JsonException;
import com.edu.android.common.util.L;
import com.edu.android.common.util.StringUtils;
import com.edu.android.common.util.UIUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.Const;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.UploadToken;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import org.json.JSONObject;

public class GetUploadTokenHandler extends BaseGetJsonHandler<BaseGetJsonHandler.NullForm, UploadToken> {
    /**
     * Type codes: images use 1 to 3 and thumbnails use 4 to 6. The chosen code is sent back
     * unchanged in the broadcast's "type" entry.
     */
    public static final int image_1 = 1;
    public static final int image_2 = 2;
    public static final int image_3 = 3;
    public static final int thumb_1 = 4;
    public static final int thumb_2 = 5;
    public static final int thumb_3 = 6;

    private int type;

    public GetUploadTokenHandler(int type) {
        super(WebUrl.uploadTokenUrl(), new NullForm());
        this.type = type;
    }

    @Override
    protected UploadToken decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        // A JsonException is logged and turns into a null result, which onSuccess handles the same
        // way as an empty token.
        UploadToken uploadToken = null;
        try {
            uploadToken = JsonMapper.parseJsonObject(jsonObject, UploadToken.class);
        } catch (JsonException e) {
            L.e(this, e);
        }
        return uploadToken;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            UploadToken token = decodeJson(response);
            if (token != null && StringUtils.isNotEmpty(token.token)) {
                // The bucket is written to shared state before the message is posted, so receivers
                // can already read it.
                Const.g().bucketName = token.bucket;
                CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_QINIU_TOKEN).put(CommonDataLoadMessage.DATA_KEY, token).put("type", type).post();
            } else {
                UIUtils.toast("上传失败!");
            }
        } catch (DecodeResponseException e) {
            L.e(this, e.getMessage());
            UIUtils.toast("上传失败!");
        }
    }
}
