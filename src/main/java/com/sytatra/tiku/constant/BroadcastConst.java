/*
 * String names for broadcasts about changed messages, user, notes, collections, answers, exercises
 * and wrong questions, added to what BaseBroadcastConst declares.
 */
package com.sytatra.tiku.constant;

import com.edu.android.common.constant.BaseBroadcastConst;

public class BroadcastConst implements BaseBroadcastConst {
    /**
     * Values are dotted lower-case strings and each differs from the others, so a match on one
     * name never matches another.
     */
    public static final String UPDATE_MESSAGE = "update.message";
    public static final String UPDATE_UNREAD_MESSAGE_COUNT = "update.unread.message.count";
    public static final String UPDATE_USER = "update.user";
    public static final String UPDATE_QUESTION_META = "update.question.meta";
    public static final String UPDATE_NOTE = "update.note";
    public static final String UPDATE_COLLECT = "update.collect";
    public static final String UPDATE_ANSWER = "update.answer";
    public static final String UPDATE_EXERCISE = "update.exercise";
    public static final String DECREASE_WRONG_QUESTION = "decrease.wrong.question";
}
