/*
 * Wraps the two SharedPreferences files from the base class, commonPreference and userPreference,
 * with typed getters and setters. Most per-user settings live in commonPreference under keys that
 * start with getLoginUserId() and an underscore. Changing the stored id through setLogicUserId
 * therefore switches every such setting at once. userPreference holds the login user JSON, course
 * data versions, the current course index and raw setInt/setString values. cleanUserAuthInfo wipes
 * that whole file, while commonPreference is kept. Every setter commits synchronously before
 * returning and ignores the commit result.
 */
package com.sytatra.tiku.datasource;

import com.edu.android.common.dataSource.BasePrefStore;
import com.edu.android.common.exception.JsonException;
import com.edu.android.common.util.L;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.data.Course;
import com.sytatra.tiku.data.User;
import com.sytatra.tiku.data.UserCoursesData;

import java.util.List;

public class PrefStore extends BasePrefStore {

	private static PrefStore me;
	/**
	 * Tip keys for isTipShowed and setTipShowed, which add the user id prefix to them.
	 */
	public static final String KEY_TIP_MATERIAL = "tip.material";
	public static final String KEY_TIP_QUESTION = "tip.question";
	public static final String KEY_TIP_HOME_SLIDING = "tip.home.sliding";
	public static final String KEY_TIP_MATERIAL_QUESTION = "tip.material.question";
	public static final String KEY_TIP_SUBJECT = "tip.subject";

	private static final String KEY_DATA_VERSION = "data.version";
	private static final String KEY_USER_ACCOUNT = "user.account";
	private static final String KEY_USER_PASSWORD = "user.password";

	private static final String KEY_USER_AUTHORIZATION = "user.authorization";
	private static final String KEY_IS_SSO_ACCOUNT = "is.sso.account";
	private static final String KEY_LOGIN_USER = "login.user";

	// 课程设置
	private static final String KEY_CURRENT_COURSE_INDEX = "current.course.index";


	public static PrefStore getInstance() {
		if (me == null) {
			me = new PrefStore();
		}
		return me;
	}

	public void cleanUserAuthInfo() {
		// Clears the whole userPreference file, not just credentials: the login user, data
		// versions, current course index and setInt/setString entries all go. Account, password,
		// authorization and device id are in commonPreference and stay.
		userPreference().edit().clear().commit();
	}
	
	public String getLoginUserId() {
		// Returns the raw "user_id" string, which is separate from MemStore's numeric id taken
		// from the stored User. Each per-user key starts with it; for example, id "15" gives
		// "15_is_mode_night".
		return commonPreference()
				.getString("user_id", "");
	}
	public void setLogicUserId(String logicId){
		// Writing a new id points all prefixed reads and writes at that id's values; values stored
		// under the old id stay where they are.
		commonPreference().edit().putString("user_id", logicId).commit();
	}
	public void setLastModified(String maxLastModified) {
		commonPreference()
				.edit()
				.putString(getLoginUserId() + "_" + "last_modified",
						maxLastModified).commit();
	}
	public String getLastModified() {
		// Returns "0" when this user has never stored a last-modified value.
		return commonPreference().getString(getLoginUserId() + "_" + "last_modified", "0");
	}

	public boolean isModeNight() {
		return commonPreference().getBoolean(getLoginUserId() + "_" + "is_mode_night", false);
	}

	public void setIsModeNight(boolean mode) {
		commonPreference().edit().putBoolean(getLoginUserId() + "_" + "is_mode_night", mode)
				.commit();
	}

	public boolean isCorreOption() {
		// Defaults to true until the user stores false; isTrueOrFalseOption and isReceivePush work
		// the same way.
		return commonPreference().getBoolean(getLoginUserId() + "_" + "is_correct_option", true);
	}

	public void setIsCorreOption(boolean correct) {
		commonPreference().edit()
				.putBoolean(getLoginUserId() + "_" + "is_correct_option", correct).commit();
	}
	
	public boolean isFirstShowMulitTip() {
		// Global flag with no user prefix, so every user id shares it, as with isFirst,
		// isFirstRegisiter and the not-now request count.
		return commonPreference().getBoolean("is_first_show_mulit_tip", true);
	}

	public void setIsFirstShowMulitTip(boolean mulitTrue) {
		commonPreference().edit()
				.putBoolean("is_first_show_mulit_tip", mulitTrue).commit();
	}

	public boolean isTrueOrFalseOption() {
		return commonPreference().getBoolean(getLoginUserId() + "_" + "is_true_or_false_option", true);
	}

	public void setIsTrueOrFalseOption(boolean trueOrFalse) {
		commonPreference()
				.edit()
				.putBoolean(getLoginUserId() + "_" + "is_true_or_false_option", trueOrFalse)
				.commit();
	}


	/**
	 * 判断是否是第一次注册一个账号
	 */
	public boolean isFirstRegisiter() {
		return commonPreference().getBoolean("isfirstregisiter", false);
	}

	public void setIsFirstRegisiter(boolean isFirstRegisiter) {
		commonPreference().edit()
				.putBoolean("isfirstregisiter", isFirstRegisiter).commit();
	}

	public boolean isReceivePush() {
		return commonPreference().getBoolean(getLoginUserId() + "_" + "is_receive_push", true);
	}

	public void setIsReceivePush(boolean isReceivePush) {
		commonPreference().edit()
				.putBoolean(getLoginUserId() + "_" + "is_receive_push", isReceivePush)
				.commit();
	}

	public boolean isFirst() {
		return commonPreference().getBoolean("isfirst", true);
	}

	public void setIsFirst(boolean first) {
		commonPreference().edit().putBoolean("isfirst", first).commit();
	}

	public boolean isKeypointUpdate() {
		return commonPreference().getBoolean(getLoginUserId() + "_" + "keypoint_update", false);
	}

	public void setIsKeypointUpdate(boolean first) {
		commonPreference().edit()
				.putBoolean(getLoginUserId() + "_" + "keypoint_update", first).commit();
	}

	public int getCurrentCourseId() {
		// Reads from userPreference even though the key has the user prefix, so cleanUserAuthInfo
		// resets it to the default 0.
		return userPreference().getInt(
				getLoginUserId() + "_" + KEY_CURRENT_COURSE_INDEX, 0);
	}

	public int getDataVersion(String courseId) {
		// Course "7" maps to "data.version-7", with no user prefix. -1 means no version has been
		// stored for that course.
		String keyVersion = KEY_DATA_VERSION + "-" + courseId;
		return userPreference().getInt(keyVersion, -1);
	}

	public int getInt(String name) {
		// Raw name with no user prefix, 0 when absent. It shares userPreference with getString,
		// setInt and setString.
		return userPreference().getInt(name, 0);
	}

	public User getLoginUser() {
		User u = null;
		// A JSON parse failure is logged and the method returns null, so MemStore.getLoginUserId
		// falls back to 0.
		try {
			u = getJsonValue(KEY_LOGIN_USER, User.class);
		} catch (JsonException e) {
			L.e(this, e);
		}
		return u;
	}

	public String getString(String name) {
		return userPreference().getString(name, "");
	}

	public String getUserAccount() {
		return commonPreference().getString(KEY_USER_ACCOUNT, "");
	}

	public String getUserPassword() {
		return commonPreference().getString(KEY_USER_PASSWORD, "");
	}

	public String getAuthorization() {
		return commonPreference().getString(KEY_USER_AUTHORIZATION, "");
	}

	public void saveAuthorization(String authorization) {
		commonPreference().edit()
				.putString(KEY_USER_AUTHORIZATION, authorization).commit();
	}
	
	@Override
	public String getDeviceId() {
		// Kept in commonPreference, so it survives cleanUserAuthInfo.
		return commonPreference().getString("device_id", "");
	}

	@Override
	public void saveDeviceId(String value) {
		commonPreference().edit().putString("device_id", value).commit();	
	}

	public boolean isSsoAccount() {
		return commonPreference().getBoolean(KEY_IS_SSO_ACCOUNT, false);
	}
	
	public boolean isTipShowed(String tipKey) {	
		// Checks only that the key exists, not its value, so a stored false also counts as shown.
		// setTipShowed always writes true.
		return commonPreference().contains(getLoginUserId() + "_" + tipKey);
	}

	public void saveCurrentCourseId(int courseId) {
		userPreference().edit()
				.putInt(getLoginUserId() + "_" + KEY_CURRENT_COURSE_INDEX, courseId).commit();
	}

	public void saveLoginUser(User user) {
		if (user == null) {
			// A null user removes the entry instead of storing a value.
			userPreference().edit().remove(KEY_LOGIN_USER).commit();
		} else {
			userPreference().edit().putString(KEY_LOGIN_USER, user.writeJson())
					.commit();
		}

	}

	public void saveUserAccount(String account) {
		commonPreference().edit().putString(KEY_USER_ACCOUNT, account)
				.commit();
	}

	public void saveUserPassword(String password) {
		commonPreference().edit().putString(KEY_USER_PASSWORD, password)
				.commit();
	}

	public void setDataVersion(String courseId, int newVersion) {
		String keyVersion = KEY_DATA_VERSION + "-" + courseId;
		userPreference().edit().putInt(keyVersion, newVersion).commit();
	}

	public void setInt(String name, int value) {
		userPreference().edit().putInt(name, value).commit();
	}

	public void setIsSsoAccount(boolean isSsoAccount) {
		commonPreference().edit()
				.putBoolean(KEY_IS_SSO_ACCOUNT, isSsoAccount).commit();
	}

	public void setString(String name, String value) {
		userPreference().edit().putString(name, value).commit();
	}

	public void setTipShowed(String tipKey) {
		commonPreference().edit()
				.putBoolean(getLoginUserId() + "_" + tipKey, true).commit();
	}

	public void setRequestNumTipShowed(boolean isShow) {
		commonPreference().edit()
				.putBoolean(getLoginUserId() + "_" + "request_num_tip", isShow).commit();
	}

	public boolean getRequestNumTipShowed() {
		// Defaults to true until setRequestNumTipShowed stores a value for this user.
		return commonPreference().getBoolean(getLoginUserId() + "_" + "request_num_tip", true);
	}

	public void setRequestNum(int num) {
		commonPreference().edit()
				.putInt(getLoginUserId() + "_" + "request_num", num).commit();
	}

	public int getRequestNum() {
		// 15 until set for this user. getRequestNumNotNow has the same default but no user prefix.
		return commonPreference().getInt(getLoginUserId() + "_" + "request_num", 15);
	}
	
	public void setQuestionCount(int num) {
		commonPreference().edit()
				.putInt(getLoginUserId() + "_" + "question_count", num).commit();
	}

	public int getQuestionCount() {
		return commonPreference().getInt(getLoginUserId() + "_" + "question_count", 0);
	}

	public void setConnectionState(int num) {
		commonPreference().edit()
				.putInt(getLoginUserId() + "_" + "connection_state", num).commit();
	}

	public int getConnectionState() {
		// Defaults to 1 when unset.
		return commonPreference().getInt(getLoginUserId() + "_" + "connection_state", 1);
	}
	
	// 保存用户不想登录后的做题总数
	public void setRequestNumNotNow(int num) {
		commonPreference().edit()
				.putInt("request_num_not_now", num).commit();
	}

	public int getRequestNumNotNow() {
		return commonPreference().getInt("request_num_not_now", 15);
	}

	/*******************************
	 * 题库首页课程分类viewpager当前显示的课程
	 *******************************/
	public void setCurrentCourseChecked(Course currentCourse) {
		// Serialized with JsonMapper and read back by getCurrentCourseChecked through
		// getJsonValueFromCommon.
		commonPreference().edit()
				.putString(getLoginUserId() + "_" + "current_course_checked", JsonMapper.writeValue(currentCourse)).commit();
	}

	public Course getCurrentCourseChecked() {
		Course currentCourse = null;
		// A JsonException is swallowed without logging, and the method then returns null.
		try {
			currentCourse = getJsonValueFromCommon(getLoginUserId() + "_" + "current_course_checked", Course.class);
		} catch (JsonException e) {
		}
		return currentCourse;
	}

	/*******************************
	 * 课程管理中已经选中的课程
	 *******************************/
	public void setCourseChecked(List<Course> checkedList) {
		// The list is wrapped in UserCoursesData before serializing, and getCourseChecked unwraps
		// userCourses after parsing.
		UserCoursesData ucd = new UserCoursesData();
		ucd.userCourses = checkedList;
		commonPreference().edit()
				.putString(getLoginUserId() + "_" + "course_manager_checked", JsonMapper.writeValue(ucd)).commit();
	}

	public List<Course> getCourseChecked() {
		UserCoursesData ucd = null;
		try {
			ucd = getJsonValueFromCommon(getLoginUserId() + "_" + "course_manager_checked",
					UserCoursesData.class);
		} catch (JsonException e) {
		}
		// Gives null when parsing throws or no object was parsed; otherwise the parsed userCourses
		// list.
		return ucd == null ? null : ucd.userCourses;

	}

	/*******************************
	 * 统计数据库的恢复
	 *******************************/
	public void setStatsData(String stringType) {
		commonPreference().edit()
				.putString(getLoginUserId() + "_" + "stats", stringType).commit();
	}

	public String getStatsData() {
		return commonPreference().getString(getLoginUserId() + "_" + "stats", "");
	}

	// SharePreferences记录题库首页返回在做题详情页面的数据顺序List
	public void setExerciseRecordPageInfoData(String str) {
		commonPreference().edit()
				.putString(getLoginUserId() + "_" + "exercise_record_pageinfo", str)
				.commit();
	}

	public String getExerciseRecordPageInfoData() {
		return commonPreference().getString(getLoginUserId() + "_" + "exercise_record_pageinfo", "");
	}

	// 计算课程是否过期的阈值
	public void setCourseOverTime(long overTimeValue) {
		// After the prefix, the key text is the literal "KEY_COURSE_OVERTIME". getCourseOverTime
		// returns 0 when it is unset.
		commonPreference().edit()
				.putLong(getLoginUserId() + "_" + "KEY_COURSE_OVERTIME", overTimeValue).commit();
	}

	public long getCourseOverTime() {
		return commonPreference().getLong(getLoginUserId() + "_" + "KEY_COURSE_OVERTIME", 0);
	}
	
	public void setKeypointOverTime(long overTimeValue) {
		commonPreference().edit()
				.putLong(getLoginUserId() + "_" + "keypoint_over_time", overTimeValue).commit();
	}

	public long getKeypointOverTime() {
		return commonPreference().getLong(getLoginUserId() + "_" + "keypoint_over_time", 0);
	}

	// 是否处于课程管理中
	public boolean isUncheckedCourse() {
		return commonPreference().getBoolean(getLoginUserId() + "_" + "unchecked_course", false);
	}

	public void setIsUncheckedCourse(boolean isUncheckedCourse) {
		commonPreference().edit()
				.putBoolean(getLoginUserId() + "_" + "unchecked_course", isUncheckedCourse).commit();
	}
	//保存当前课程的分类id
	public int getCurrentCategoryId() {
		// -1 when no category id was saved for this user; getProCategoryId and getCurrentCategory
		// use the same default.
		return commonPreference().getInt(getLoginUserId() + "_" + "current_category_id", -1);
	}

	public void setCurrentCategoryId(int currentCategoryId) {
		commonPreference().edit()
				.putInt(getLoginUserId() + "_" + "current_category_id", currentCategoryId).commit();
	}
	
	public int getProCategoryId() {
		return commonPreference().getInt(getLoginUserId() + "_" + "pro_category_id", -1);
	}

	public void setProCategoryId(int proCategoryId) {
		commonPreference().edit()
				.putInt(getLoginUserId() + "_" + "pro_category_id", proCategoryId).commit();
	}
	
    //保存当前选中的课程分类
	public int getCurrentCategory() {
		return commonPreference().getInt(getLoginUserId() + "_" + "current_category", -1);
	}

	public void setCurrentCategory(int currentCategory) {
		commonPreference().edit()
				.putInt(getLoginUserId() + "_" + "current_category", currentCategory).commit();
	}
	
	
	public void setUserFirstSetTipShowRequestNum(boolean isFirst) {
		commonPreference().edit()
				.putBoolean(getLoginUserId() + "_" + "first_show_tip_request", isFirst).commit();
	}

	public boolean getUserFirstSetTipShowRequestNum() {
		// Defaults to false, while getRequestNumTipShowed defaults to true.
		return commonPreference().getBoolean(getLoginUserId() + "_" + "first_show_tip_request", false);
	}

}
