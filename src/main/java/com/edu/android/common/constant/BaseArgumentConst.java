/*
 * String keys gathered in one interface so every caller uses the same spelling; interface fields
 * are implicitly public, static and final. Every value here differs from all the others, so two
 * constants never collide as keys in one map.
 */
package com.edu.android.common.constant;

public interface BaseArgumentConst {
	/**
	 * Values mix snake_case and camelCase: COURSE_INDEX is "course_index" but QUESTION_INDEX is
	 * "questionIndex". Copy the exact text rather than deriving it from the constant name.
	 */
	public static final String COOKIE = "cookie";
	public static final String URL = "url";
	public static final String MODE = "mode";
	public static final String NOTE = "note";
	public static final String EDITABLE = "editable";
	public static final String NAME = "name";
	public static final String TITLE = "title";
	public static final String IMAGE_ID = "image_id";
	public static final String APP = "app";
	public static final String APPS = "apps";
	public static final String ACTIVITY = "activity";
	public static final String COMPONENT_HASH = "component_hash";
	public static final String ARGS = "args";
	public static final String STATE = "state";
	public static final String MESSAGE = "message";
	public static final String TICKER = "ticker";
	public static final String DESC = "desc";
	public static final String MESSAGE_COUNT = "message_count";
	/**
	 * Unlike its neighbours, this value uses a dot, not an underscore.
	 */
	public static final String NOTIFY_MESSAGE = "notify.message";
	public static final String TYPE = "type";
	public static final String SEARCH_RESULT = "search_result";
	public static final String QRTEXT = "qrtext";
	public static final String QUANTITY = "quantity";

	public static final String PRODUCT = "product";
	public static final String SPRINT = "sprint";
	public static final String SCHOOL = "school";
	public static final String REFERENCE = "reference";
	public static final String BAR_TITLE = "bar_title";
	/** 笔记 */
	public static final String NOTE_IMAGE_GALLERY_DATA = "note_image_gallery_data";
	/** 笔记 */
	public static final String NOTE_IMAGE_GALLERY_ITEM = "note_image_gallery_item";

	public static final String URI = "uri";
	public static final String RANK = "rank";
	public static final String POSITION_X = "position_x";
	public static final String COURSE = "course";
	public static final String KEYPOINT = "keypoint";
	public static final String KEYPOINT_ID = "keypoint_id";
	public static final String COURSE_INDEX = "course_index";
	/** 课程的Id */
	public static final String COURSE_ID = "course_id";
	/** 测验 */
	public static final String QUIZ = "quiz";
	/**
	 * This group and the keys after it switch to camelCase, except RANK_REPORT, PHONE_NUMBER,
	 * VERIFICATION_CODE, NEED_UPDATE, SEARCH_KEYWORD and USER_MESSAGE.
	 */
	public static final String QUESTION_INDEX = "questionIndex";
	public static final String ARRAY_INDEX = "arrayIndex";
	public static final String QUESTION_ID = "questionId";
	public static final String EXERCISE_ID = "exerciseId";
	public static final String RANK_REPORT = "rank_report";
	public static final String EXERCISE_REPORT = "exerciseReport";
	/** 电话号码 */
	public static final String PHONE_NUMBER = "phone_number";
	/** 验证码 */
	public static final String VERIFICATION_CODE = "verification_code";
	public static final String EXERCISE_QUESTION_TYPE = "exerciseQuestionType";
	public static final String QUESTION_COUNT = "questionCount";
	public static final String NEED_UPDATE = "need_update";
	/** 搜索的关键字 */
	public static final String SEARCH_KEYWORD = "search_keyword";
	public static final String USER_MESSAGE = "user_message";
	/**
	 * Value is "idName" in camelCase, not "id_name".
	 */
	public static final String ID_NAME = "idName";

}
