package tiku.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

/**
 * Grades one UserAnswer against a seed question's answer. Choice answers (type 201) hold 0-based
 * option indexes; true/false questions use a choice answer with 1 = true, 0 = false, as the app
 * stores it. Blank filling answers (type 202) hold blanks compared trimmed.
 */
class Grader {
    static final int CORRECT = 1, WRONG = 2, HALF = 3, UNANSWERED = 4;

    static int grade(JsonObject question, JsonObject userAnswer) {
        JsonObject correct = question.getAsJsonObject("answer");
        JsonElement given = userAnswer == null ? null : userAnswer.get("answer");
        JsonObject answer = given != null && given.isJsonObject() ? given.getAsJsonObject() : new JsonObject();
        if (correct.get("type").getAsInt() == 202) {
            String[] want = strings(correct.getAsJsonArray("blanks"));
            String[] got = strings(answer.getAsJsonArray("blanks"));
            int right = 0;
            boolean any = false;
            for (int i = 0; i < got.length; i++) {
                any |= !got[i].isEmpty();
                right += i < want.length && got[i].equals(want[i]) ? 1 : 0;
            }
            return !any ? UNANSWERED : right == want.length ? CORRECT : right > 0 ? HALF : WRONG;
        }
        int[] want = sorted(correct.getAsJsonArray("answer"));
        int[] got = sorted(answer.getAsJsonArray("answer"));
        if (got.length == 0) {
            return UNANSWERED;
        }
        if (Arrays.equals(want, got)) {
            return CORRECT;
        }
        // a multiple choice answer that picks only right options, but not all of them
        boolean subset = question.get("type").getAsInt() == 1;
        for (int g : got) {
            subset &= Arrays.binarySearch(want, g) >= 0;
        }
        return subset ? HALF : WRONG;
    }

    /** An answer of the question's answer type with nothing in it (for unanswered questions). */
    static JsonObject emptyAnswer(JsonObject question) {
        int type = question.getAsJsonObject("answer").get("type").getAsInt();
        return Store.obj("type", type, type == 202 ? "blanks" : "answer", new JsonArray());
    }

    private static String[] strings(JsonArray a) {
        String[] r = new String[a == null ? 0 : a.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = a.get(i).isJsonNull() ? "" : a.get(i).getAsString().trim();
        }
        return r;
    }

    private static int[] sorted(JsonArray a) {
        int[] r = new int[a == null ? 0 : a.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = a.get(i).getAsInt();
        }
        Arrays.sort(r);
        return r;
    }
}
