/*
 * Static helpers for question accessories: they build an option accessory with an empty options
 * list, find the first translation accessory in an array, pair its words with their translations
 * as NameDesc items, and wrap a question's accessories in a one-element array.
 */
package com.sytatra.tiku.util;

import com.edu.android.common.util.ArrayUtils;
import com.google.common.collect.Lists;
import com.sytatra.tiku.data.Accessory;
import com.sytatra.tiku.data.NameDesc;
import com.sytatra.tiku.data.OptionAccessory;
import com.sytatra.tiku.data.Question;
import com.sytatra.tiku.data.TranslationAccessory;

public class AccessoryUtils {
    /**
     * Builds an OPTION_TYPE accessory whose options list is empty but not null, so callers can add
     * options to it at once.
     */
    private static OptionAccessory createDefaultTrueOrFalseAccessory() {
        OptionAccessory accessory = new OptionAccessory();
        accessory.setType(Accessory.OPTION_TYPE);
        accessory.options = Lists.newArrayList();
        return accessory;
    }

    public static TranslationAccessory findFirstTranslationAccessory(
            Accessory[] accessories) {
        // A null or empty array skips the scan and gives null, the same result as an array that
        // holds no TranslationAccessory.
        if (!ArrayUtils.isEmpty(accessories)) {
            for (int i = 0; i < accessories.length; ++i) {
                Accessory accessory = accessories[i];
                if (accessory instanceof TranslationAccessory) {
                    return (TranslationAccessory) accessory;
                }
            }
            return null;
        }
        return null;
    }

    public static NameDesc[] getCoreVocabulary(
            TranslationAccessory accessory) {
        NameDesc[] coreVocabulary = null;
        // Gives an empty array, never null, when words is null or empty; otherwise words[i] pairs
        // with transWords[i], so transWords must be at least as long as words or the indexing
        // throws.
        if (ArrayUtils.isEmpty(accessory.words)) {
            coreVocabulary = new NameDesc[0];
        } else {
            coreVocabulary = new NameDesc[accessory.words.length];
            for (int i = 0; i < coreVocabulary.length; ++i) {
                coreVocabulary[i] = new NameDesc(accessory.words[i],
                        accessory.transWords[i]);
            }
        }
        return coreVocabulary;
    }

    public static Accessory[] getNormalizedAccessory(Question question) {

        Accessory[] result = new Accessory[1];

        result[0] = question.accessories;

        return result;
    }
}
