/*
 * Maps question types to answer type codes and turns a user's ChoiceAnswer into display text,
 * using QuestionUtils for the type groups and AnswerUtils for parsing and formatting choice
 * answers.
 */
package com.sytatra.tiku.util;

import com.edu.android.common.util.AnswerUtils;
import com.edu.android.common.util.ArrayUtils;
import com.sytatra.tiku.data.Answer;
import com.sytatra.tiku.data.ChoiceAnswer;

public class TiKuAnswerUtils extends AnswerUtils {

    private static final int ANSWER_TYPE_CHOICE = 0xC9;
    private static final int ANSWER_TYPE_BLANKFILLING = 0xca;

    private static final int ANSWER_TYPE_RICHTEXT = 0xcb;


    /**
     * These three checks take an answer type code, such as a result of
     * getAnswerTypeByQuestionType, not a question type as QuestionUtils.isChoiceType does.
     */
    public static boolean isChoiceType(final int answerType) {
        return answerType == ANSWER_TYPE_CHOICE;
    }

    public static boolean isBlankFillingType(final int answerType) {
        return answerType == ANSWER_TYPE_BLANKFILLING;
    }

    public static boolean isRichTextType(final int answerType) {
        return answerType == ANSWER_TYPE_RICHTEXT;
    }

    /**
     * Choice and true-or-false questions share the choice answer type; a question type in none of
     * the groups yields 0, which none of the three checks above accepts.
     */
    public static int getAnswerTypeByQuestionType(int questionType) {
        int type = 0;
        if (QuestionUtils.isChoiceType(questionType) || QuestionUtils.isTrueOrFalseType(questionType)) {
            type = ANSWER_TYPE_CHOICE;
        } else if (QuestionUtils.isGiantType(questionType)) {
            type = ANSWER_TYPE_RICHTEXT;
        } else if (QuestionUtils.isBlankFillingType(questionType)) {
            type = ANSWER_TYPE_BLANKFILLING;
        }
        return type;
    }
    /**
     * For choice types the separator goes to AnswerUtils; for true-or-false it is unused and only
     * the first parsed value counts, 0 giving "对" and any other "错". Other types give "". The
     * answer must be a ChoiceAnswer or the cast throws.
     */
    public static String toPresentation(final int qt, final Answer userAnswer, final String separator) {
        String answerStr = "";
        if (QuestionUtils.isChoiceType(qt)) {
            ChoiceAnswer ca = (ChoiceAnswer) userAnswer;
            answerStr = AnswerUtils.toPresentation(ca.getAnswer(), separator);
        } else if (QuestionUtils.isTrueOrFalseType(qt)) {
            ChoiceAnswer ca = (ChoiceAnswer) userAnswer;
            int[] answers = AnswerUtils.toInt(ca.getAnswer());
            if (ArrayUtils.isEmpty(answers)) {
                return "";
            }
            answerStr = answers[0] == 0 ? "对" : "错";
        }
        return answerStr;
    }

    /**
     * Same as toPresentation except that the true-or-false mapping is reversed: a first value of 0
     * gives "错" and any other gives "对".
     */
    public static String toPresentationTrueOrFalse(final int qt, final Answer answer, final String separator) {
        String answerStr = "";
        if (QuestionUtils.isChoiceType(qt)) {
            ChoiceAnswer ca = (ChoiceAnswer) answer;
            answerStr = AnswerUtils.toPresentation(ca.getAnswer(), separator);
        } else if (QuestionUtils.isTrueOrFalseType(qt)) {
            ChoiceAnswer ca = (ChoiceAnswer) answer;
            int[] answers = AnswerUtils.toInt(ca.getAnswer());
            if (ArrayUtils.isEmpty(answers)) {
                return "";
            }
            answerStr = answers[0] == 0 ? "错" : "对";
        }
        return answerStr;
    }

    /**
     * Any value other than 0 gives "错误".
     */
    public static String normalizeTrueOrFalseOptionText(final int value) {
        return value == 0 ? "正确" : "错误";
    }
}
