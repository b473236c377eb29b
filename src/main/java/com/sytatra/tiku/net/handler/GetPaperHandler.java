/*
 * Decodes a single paper, mapping each JSON object to Paper. The constructor is protected and
 * gives the base class a null URL with the empty form, so instances come only from this package or
 * from subclasses. The API name is the fixed text GetPaper, and headers are null.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.constant.EmptyConst;
import com.sytatra.tiku.data.Paper;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class GetPaperHandler extends
BaseGetJsonHandler<BaseEmptyConst.EMPTY_FORM, Paper> {

    protected GetPaperHandler(String courseId,int paperId) {
        super(null,EmptyConst.EMPTY_FORM_INSTANCE);
    }

    protected String apiName(){
        return "GetPaper";
    }

    @Override
    protected Paper decodeJson(JSONObject jsonObject)
            throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, Paper.class);
    }

    @Override
    public Header[] getHeaders() {
        return null;
    }
}
