/*
 * Marks a question as collected by sending a PUT to a URL that contains the question id. The body
 * is the shared empty form. The retry, progress and start callbacks do nothing.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.constant.EmptyConst;
import com.sytatra.tiku.net.base.BasePutHandler;

public abstract class CollectQuestionHandler extends BasePutHandler<BaseEmptyConst.EMPTY_FORM>{
    /**
     *@param id 题目id
     */
    public CollectQuestionHandler(int id) {
        // The id goes only into the URL, so every request sends the same empty form instance.
        super(WebUrl.collectQuestionUrl(id), EmptyConst.EMPTY_FORM_INSTANCE);
    }


    @Override
    protected void onRetry() {

    }

    @Override
    protected void onProgress(int bytesWritten, int totalSize) {

    }

    @Override
    protected void onStart() {

    }
}
