/*
 * Base type for extra data attached to a question, told apart by an int type code. The nested
 * Deserializer reads that code from the JSON object and hands the whole element to JsonMapper with
 * the matching subclass. Codes it does not know fall back to UnknowTypeAccessory, so parsing still
 * yields an object.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;
import com.edu.android.json.JsonMapper;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public abstract class Accessory extends BaseData {
    public static final int UNKNOW_TYPE = 0;
    public static final int OPTION_TYPE = 101;
    public static final int RICH_OPTION_TYPE = 102;
    public static final int LABELCONTENT_TYPE = 181;
    public static final int TRANSLATION_TYPE = 151;

    /**
     * Holds one of the type codes above; the deserializer chooses the subclass from the JSON
     * "type" member, not from this field.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class Deserializer implements JsonDeserializer<Accessory> {
        @Override
        public Accessory deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // A missing "type" member makes get return null, and a non-object element makes
                // getAsJsonObject throw; either failure ends in the catch below.
                int type = json.getAsJsonObject().get("type").getAsInt();

                Accessory r;
                if (type == OPTION_TYPE) {
                    r = JsonMapper.parseJsonObject(json, OptionAccessory.class);
                } else if (type == RICH_OPTION_TYPE) {
                    r = JsonMapper.parseJsonObject(json, RichOptionAccessory.class);
                } else if (type == LABELCONTENT_TYPE) {
                    r = JsonMapper.parseJsonObject(json, LabelContentAccessory.class);
                } else if (type == TRANSLATION_TYPE) {
                    r = JsonMapper.parseJsonObject(json, TranslationAccessory.class);
                } else {
                    // Any code not listed above, for example 999, lands here rather than failing.
                    r = JsonMapper.parseJsonObject(json, UnknowTypeAccessory.class);
                }

                return r;
            } catch (Throwable t) {
                // Every failure, Errors included, is wrapped, so Gson callers only ever see
                // JsonParseException from this method.
                throw new JsonParseException(t);
            }
        }
    }

    /**
     * The constructor sets the type to UNKNOW_TYPE (0).
     */
    public static final class UnknowTypeAccessory extends Accessory {
        public UnknowTypeAccessory() {
            this.setType(UNKNOW_TYPE);
        }
    }

}
