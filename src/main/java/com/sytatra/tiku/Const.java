/*
 * Holds the app's fixed strings in one shared instance reached through g(): header names,
 * preference keys, extra keys, login types and REST paths. It also holds a default header set and
 * a table of messages for two HTTP status codes. The strings are stored as written; nothing here
 * fills path segments such as id, ids or yema,num.
 */
package com.sytatra.tiku;

import android.util.SparseArray;

import com.sytatra.tiku.data.User;
import com.sytatra.tiku.util.HeaderUtil;

import org.apache.http.Header;

public final class Const {

	private static Const mInstance;
	
	public final String APP_KEY="X-Application";
	public final String APP_VALUE="tiku-economic";
	public final String PREFERENCE_COMMON="com.qa.PREFERENCE_COMMON";
	public final String PREFERENCE_USER_PRIVATE="com.qa.PREFERENCE_USER_PRIVATE";
	public final String KEY_USER_INFO="KEY_USER_INFO";
    public final String KEY_FIRST_START="KEY_FIRST_START";
    public final String QUESTION_ID="question_id";
    public final String CATEGOTY_ID="categoty_id";
    public final String VIDEO_SUB_NAME="sub_name";
    
    /**
     * Creates the instance on the first call and returns that same object afterwards; the public
     * constructor can still make other instances.
     */
    public static Const g() {
        if (mInstance == null) {
            mInstance = new Const();
        }
        return mInstance;
    }
    
    /**
     * Same string as AUTHORIZATION below.
     */
    public final String AUTHENTICATIONS ="/authentications";
    public final String REGISTER ="/register";
    public final String TYPE_LOGIN_QQ = "qq";
    public final String TYPE_LOGIN_SINA= "sina";
    
    public final String GENDER_MALE = "male";
    public final String GENDER_FEMALE= "female";

    public final String NICKNAME = "nickname";
    public final String EMAIL = "email";
    public final String AVATAR = "avatar";
    public final String GENDER = "gender";
    public final String PASSWORD = "/password";
    public final String SLASH = "/";
    public final String USERS = "/users";
    public final String DEVICES = "devices";
    
    public final String VIDEO_ID = "video_id";
    
    /**
     * Not final, so it can be changed later, but domain below does not follow such changes.
     */
    public String bucketName="tiku";
    /**
     * Instance fields are set in the order they are written, so bucketName already holds "tiku"
     * here and domain becomes "tiku" plus the fixed CDN suffix, computed once per instance.
     */
    public final String domain = bucketName + ".qiniucdn.com";

    /**
     * Same header name as APP_KEY.
     */
    public final String X_APPLICATION = "X-Application";
    public final String QA_BUILDING = "qa-building";

    public User defaultUser = new User();
    
    public final String Authorization = "authorization";
	public final String DeviceId ="deviceid";
	public final String userAgent = "User-Agent";
	
	public final String APP_NAME = "tiku";
	/**
	 * Same path as AUTHENTICATIONS.
	 */
	public final String AUTHORIZATION = "/authentications";//登录
	
	public final String uploadToken = "/tokens";
	
	public final String loginUrl = "/users/authentication";
	
	//个人中心
	//保存个人选中课程列表
	public final String saveCheckedCourseUrl = "/usercategories/ids";
	//获取个人选中课程列表
	public final String getCheckedCourseUrl = "/usercategories";
	
	//获取知识点详情
	public final String keypointDetailUrl = "/keypoints/id";
	//获取二级知识点
	public final String keypointsUrl = "/keypoints/id/cat";
	//获取试卷年份信息
	public final String questionmetasUrl = "/questionmetas";
	//获取试题
	public final String questionsUrl = "/questions/ids";
	//创建新练习
	public final String newExerciseUrl = "/exercises";
	//提交练习
	public final String submitExerciseUrl = "/exercises/id/answers";
	//获取试卷正解
	public final String questionsSolutionsUrl = "/questions/ids/solutions/exId";
	//获取练习正解
	public final String exercisesSolutionsUrl = "/exercises/id/solutions/type";
	//获取总课程
	public final String categoriesUrl = "/categories";
	//获取子课程
	public final String coursesUrl = "/categories/id/children";
	
	//获取首页统计
	public final String statsUrl = "/stats";
	//试题分享
	public final String questionShareUrl = "/questions/questionId/url";
	//获取练习进度
	public final String exercisesRecordUrl = "/records/ids/exercises/yema,num";
	//试卷上次做题记录
	public final String papersUrl = "/papers/type/cats/ids/pages/yema,num";
	//收藏试题
	public final String collectQuestionUrl = "/collections/id";
	//取消收藏试题
	public final String deleteCollectQuestionUrl = "/collections/id";
	//获取收藏列表
	public final String getCollectQuestionsUrl = "/collections/ids";
	
	//获取错题列表
	public final String getQuestionErrorsUrl = "/errors/ids";
	//获取练习报告
	public final String getExerciseReportByIdUrl = "/exercises/id";
	//删除错题记录
	public final String deleteWrongQuestionByIdUrl = "/errors/id";
	
	//取消笔记
	public final String deleteNoteByIdUrl = "/notes/id";
	//获取练习详情
	public final String getExerciseByIdUrl = "/exercises/id/basic";
	//记录错题
	public final String postWrongQuestionUrl = "/recovery";
	//获取视频回播详情
	public final String getBroadcastDetail = "/broadcasts/id";
	//获取视频回播列表
	public final String getBroadcastList = "/broadcasts/id/list";
	//根据根分类Id获取回播视频
	public final String getBroadcastListByCategoryId = "/categories/categoryId/broadcasts/lastBroadcastId";
	
	//视频赞+1
	public final String putVideoPraise = "/broadcasts/id/praise";
	//创建笔记
	public final String postNote = "/notes/id";
	//删除笔记(解除id对应的笔记)
	public final String deleteNote = "/notes/id";
	//获取笔记列表
	public final String getNotes = "/notes/ids";
	
	/**
	 * Short path pieces for building broadcast URLs by joining them, for example BROADCASTS + LIST
	 * gives "/broadcasts/list".
	 */
	public final String BROADCASTS = "/broadcasts";
	public final String LIST = "/list";
	public final String ELITE = "/elite";
	
	public final String CATEGORIES = "/categories";
	
	/**
	 * Six request headers built once per instance; the array is shared, so a caller that writes
	 * into an element changes it for every later user.
	 */
	public final Header[]defHeasers=new Header[]{
			HeaderUtil.makeHeader("Accept", "Application/json;q=0.9,*/*;q=0.8"),
			HeaderUtil.makeHeader("ClientType", "Android"),
			HeaderUtil.makeHeader("ClientVer", "1.0"),
			HeaderUtil.makeHeader("Accept-Encoding", "gzip,deflate"),
			HeaderUtil.makeHeader("Accept-Charset", "utf-8"),
			HeaderUtil.makeHeader("Content-Type","application/x-www-form-urlencoded")
	};
	
	
	
	/**
	 * Maps an HTTP status code to a message to show the user; SparseArray.get returns null for any
	 * code not put in the constructor.
	 */
	public SparseArray<String> apiStatus;

	public Const(){
		apiStatus = new SparseArray<String>();
		// 401 maps to a wrong phone number or password message, 406 to a bad phone number format
		// message.
		apiStatus.put(401, "手机号或密码错误");
		apiStatus.put(406, "手机号格式不正确");
	}
}
