/*
 * Saves a note for one question. The question id goes into both the URL and the form, and the note
 * is serialized to JSON as the content parameter. After a successful HTTP response, whether the
 * body is an object or an array, the note and question id are broadcast in a note-upload message.
 * Only the object case checks the returned Status.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.activity.AppRuntime;
import com.edu.android.common.exception.JsonException;
import com.edu.android.common.network.form.BaseForm;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.Note;
import com.sytatra.tiku.data.Status;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.base.BasePostJsonHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostNoteHandler extends BasePostJsonHandler<PostNoteHandler.NoteForm, Status> {

    /**
     * Kept, together with questionId, so both success callbacks can broadcast what was submitted.
     */
    private Note note;

    private int questionId;

    public PostNoteHandler(int questionId, Note content)  {
        super(WebUrl.postNoteUrl(String.valueOf(questionId)), new NoteForm(questionId, content));

        note = content;
        this.questionId = questionId;
    }

    @Override
    protected Status decodeJson(JSONObject jsonObject) {
        Status status = null;
        try{
            status = JsonMapper.parseJsonObject(jsonObject, Status.class);
        } catch (JsonException e){
            // Parse failures are logged at debug level and yield null, which onSuccess reports as
            // a failed save.
            L.d(this, e);
        }
        return status;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Status s = decodeJson(response);
        if(s != null && s.status == Status.STATUS_SUCCESS){
            UIUtils.toast(AppRuntime.getInstance().getCurrentActivity(), "保存成功");
        } else {
            UIUtils.toast(AppRuntime.getInstance().getCurrentActivity(), "保存失败");
        }
        
        // The message is posted whatever the Status says, so listeners receive the note even after
        // the failure toast.
        CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_NOTE_UPLOAD)
                .put("note", note)
                .put("questionId", questionId)
                .post();

    }

    @Override
    public void onSuccess(JSONArray response) {
        // An array body is taken as success without being decoded.
        UIUtils.toast(AppRuntime.getInstance().getCurrentActivity(), "保存成功");
        CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_NOTE_UPLOAD)
                .put("note", note)
                .put("questionId", questionId)
                .post();

    }

    @Override
    protected void onFinish() {
        super.onFinish();
    }

    @Override
    protected void onFail(Throwable e) {
        super.onFail(e);
    }

    public static class NoteForm extends BaseForm {

        public NoteForm(int questionId, Note content) {

            addParam("questionId", questionId);
            // The whole Note is serialized with JsonMapper, so it is sent as a single JSON string
            // parameter.
            addParam("content", JsonMapper.writeValue(content));
        }
    }

}
