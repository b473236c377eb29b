/*
 * Deletes one note by sending a DELETE to a URL built from the note id, with the shared empty
 * form. The retry, progress, start and finish callbacks do nothing.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.constant.BaseEmptyConst;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.constant.EmptyConst;
import com.sytatra.tiku.net.base.BaseDeleteHandler;

public abstract class DeleteNoteHandler extends BaseDeleteHandler<BaseEmptyConst.EMPTY_FORM>{

    public DeleteNoteHandler(String courseId,int noteId) {
        // The note id is turned into a string for the URL path. No note data is sent in the body.
        super(WebUrl.deleteNoteByIdUrl(String.valueOf(noteId)), EmptyConst.EMPTY_FORM_INSTANCE);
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


    @Override
    protected void onFinish() {

    }
}
