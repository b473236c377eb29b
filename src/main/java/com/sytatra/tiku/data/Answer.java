/*
 * Base type for a user's answer to a question. Subclasses are chosen by an int type code, and the
 * nested Deserializer maps that code from the JSON object to the matching class through
 * JsonMapper. Subclasses report through isDone whether the answer has been filled in.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;
import com.edu.android.json.JsonMapper;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public abstract class Answer extends BaseData {

    public static final int UNKNOW_TYPE = 0;
    public static final int CHOICE_TYPE = 201;
    public static final int BLANK_FILLING_TYPE = 202;
    public static final int RICH_TEXT_TYPE = 203;

    /**
     * Result codes for a graded answer; AnswerReport.isCorrect compares its result field against
     * STATUS_CORRECT.
     */
    public static final int STATUS_CORRECT = 1;
    public static final int STATUTS_WRONG = 2;
    public static final int STATUS_HALF = 3;


    protected int type;

    /**
     * Each subclass decides what counts as answered; UnknowTypeAnswer always returns false.
     */
    public abstract boolean isDone();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class Deserializer implements JsonDeserializer<Answer> {
        @Override
        public Answer deserialize(JsonElement json, Type paramType, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            try {
                JsonObject jo = json.getAsJsonObject();
                Answer r;
                // A missing "type" member or a non-object element throws here, and the catch turns
                // that into a JsonParseException.
                int type = jo.get("type").getAsInt();
                if (type == CHOICE_TYPE) {
                    r = JsonMapper.parseJsonObject(json, ChoiceAnswer.class);
                } else if (type == RICH_TEXT_TYPE) {
                    r = JsonMapper.parseJsonObject(json, RichTextAnswer.class);
                } else if (type == BLANK_FILLING_TYPE) {
                    r = JsonMapper.parseJsonObject(json, BlankFillingAnswer.class);
                } else {
                    // Unrecognised codes still produce an answer object, whose isDone is always
                    // false.
                    r = JsonMapper.parseJsonObject(json, UnknowTypeAnswer.class);
                }
                return r;
            } catch (Throwable t) {
                // Wrapping every Throwable means callers only have to handle JsonParseException.
                throw new JsonParseException(t);
            }
        }
    }

    public static final class UnknowTypeAnswer extends Answer {

        public UnknowTypeAnswer() {
            this.type = UNKNOW_TYPE;
        }

        @Override
        public boolean isDone() {
            return false;
        }
    }


}
