/*
 * Abstract request for the details of one keypoint: the keypoint id selects the URL, the empty
 * form is sent, and the shared JSON mapper maps each JSON object of the response to a
 * KeypointDetail.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.constant.EmptyConst;
import com.sytatra.tiku.data.KeypointDetail;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import org.json.JSONObject;

public abstract class GetKeypointDetailHandler extends
        BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, KeypointDetail> {

    protected GetKeypointDetailHandler(String keypointId) {
        super(WebUrl.getKeypointDetailUrl(keypointId),
                EmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected KeypointDetail decodeJson(JSONObject jsonObject)
            throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, KeypointDetail.class);
    }

}
