/*
 * Action strings for broadcasts. Most use dotted lower case, while the two dialog actions use
 * their upper-case constant names as values.
 */
package com.edu.android.common.constant;

/**
 * 广播常量
 */
public interface BaseBroadcastConst {
	public static final String KILL_ACTIVITY = "kill.activity";
	public static final String START_UPDATE_CLIENT = "start.update.client";
	/** 当作弹出框被点击时发出此广播 */
	public static final String DIALOG_BUTTON_CLICKED = "DIALOG_BUTTON_CLICKED";
	/** 当作弹出框被取消时发出此广播 */
	public static final String DIALOG_CANCELED = "DIALOG_CANCELED";

	/**
	 * The three exercise-related actions use the same dotted lower-case form as the first group.
	 */
	public static final String GOT_QUESTION = "got.question";
	public static final String UPDATE_QUIZ = "update.quiz";
	public static final String SUBMIT_EXERCISE = "submit.exercise";

	/** 字号设置 */
	public static final String UPDATE_TEXT_SIZE = "update.text.size";
	/** 皮肤调整 */
	public static final String UPDATE_THEME = "update.theme";
	/** 选项卡的改变 */
	public static final String UPDATE_OPTION_PANEL = "update.option.panel";
	/** 更新阅读进度 */
	public static final String UPDATE_BROWSE_PROGRESS = "update.browse.progress";
	/**
	 * Dotted lower case like the other update actions.
	 */
	public static final String UPDATE_VERSION_INFO = "update.version.info";
}
