/*
 * Sends a DELETE to the URL that WebUrl.deleteCollectQuestionUrl builds from an int question id,
 * with the shared empty form, and ignores the response body.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.constant.EmptyConst;
import com.sytatra.tiku.net.base.BaseDeleteHandler;

import org.apache.http.HttpResponse;

public abstract class UnCollectQuestionHandler extends BaseDeleteHandler<BaseEmptyConst.EMPTY_FORM> {


    public UnCollectQuestionHandler(int id) {
        super(WebUrl.deleteCollectQuestionUrl(id), EmptyConst.EMPTY_FORM_INSTANCE);
    }

    /**
     * Returns null without reading the response, so a success carries no data to callers.
     */
    protected Void decodeResponse(HttpResponse response) throws DecodeResponseException {
        return null;
    }
}
