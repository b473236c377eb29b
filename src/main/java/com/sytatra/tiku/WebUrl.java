/*
 * Builds the REST endpoint URLs the app calls, each as a base prefix followed by a path. The
 * passport, hot-video and general prefixes come from the UrlConfig singleton the first time a
 * builder needs them, and are then cached in static fields. Most general and video paths are
 * literal templates holding placeholder words such as id, ids, yema or num, which String.replace
 * swaps for the caller's values. The passport builders and some video builders join the values
 * directly instead. Values go in exactly as given, with no encoding, so callers must pass ready
 * path segments.
 */
package com.sytatra.tiku;

public class WebUrl {
    /**
     * Each cached prefix stays null until its getter first runs. After that the stored value is
     * returned, and later changes in UrlConfig are not seen.
     */
    private static String noPrefix;
    private static String appPrefix;

    private static String hotVideoPrefix;
    private static String passportPrefix;

    public static String loginUrl() {
        return getTiKuPassportPrefix() + "/authentications";
    }

    /**
     * Plain concatenation, unlike the replace-based builders, so a null mobilephone becomes the
     * text "null" in the path instead of throwing; "x" gives passport prefix +
     * "/authentications/x/register".
     */
    public static String getPostPhoneNum(String mobilephone) {
        return getTiKuPassportPrefix() + "/authentications" +
                "/" + mobilephone + "/register";
    }

    public static String getPostRetrievePhoneNum(String mobilephone) {
        return getTiKuPassportPrefix() + "/authentications" +
                "/" + mobilephone + "/password";
    }

    public static String getPostRegister() {
        return getTiKuPassportPrefix() + "/users";
    }

    public static String getLoginOAuth(String platform) {
        return getTiKuPassportPrefix() + "/authentications" + "/" + platform;
    }

    public static String getModifyUserInfo(String userid) {
        return getTiKuPassportPrefix() + "/users" + "/" + userid;
    }
    public static String getModifyPsw(String userId) {
        return getTiKuPassportPrefix() + "/users" + "/" + userId + "/password";
    }

    public static String getPostDevice(String userId) {
        return getTiKuPassportPrefix() + "/users" + "/" + userId + "/devices";
    }
    /**
     * Reads UrlConfig only while the cache is null; if the config itself returns null, the read is
     * simply repeated on the next call.
     */
    private static String getTiKuPassportPrefix() {
        if (passportPrefix == null) {
            passportPrefix = UrlConfig.getInstance().getTiKuPassportUrl();
        }
        return passportPrefix;
    }

    private static String getTiKuHotVideoUrlPrefix() {
        if (hotVideoPrefix == null) {
            hotVideoPrefix = UrlConfig.getInstance().getTiKuHotVideoUrl();
        }
        return hotVideoPrefix;
    }

    public static String uploadTokenUrl() {
        return getNoPrefix() + "/tokens";
    }

    /**
     * 获取考点详情接口
     *
     * @param ids
     * @return WEB url
     */
    public static String getKeypointDetailUrl(String ids) {
        // String.replace swaps every occurrence of the placeholder, not just the first, and throws
        // NullPointerException when ids is null; "12" gives prefix + "/keypoints/12".
        return getNoPrefix() + "/keypoints/id".replace("id", ids);
    }

    /**
     * 获取考点接口
     *
     * @param ids
     * @return
     */
    public static String getKeypointsUrl(String ids) {
        return getNoPrefix() + "/keypoints/id/cat".replace("id", ids);
    }

    /**
     * 获取题的所有属性信息
     *
     * @return
     */
    public static String getQuestionmetasUrl() {
        return getNoPrefix() + "/questionmetas";
    }

    /**
     * 得到所指定的问题，以逗号分隔问题ID
     *
     * @param ids
     * @return
     */
    public static String getQuestionsUrl(String ids) {
        // The whole comma-separated list becomes one path segment, so "1,2,3" gives
        // "/questions/1,2,3".
        return getNoPrefix() + "/questions/ids".replace("ids", ids);
    }

    /**
     * 设置选中的course
     *
     * @return
     */
    public static String postCheckedCourseUrl(String ids) {
        return getNoPrefix() + "/usercategories/ids".replace("ids", ids);
    }

    /**
     * 获取选中的course列表
     *
     * @return
     */
    public static String getCheckedCourseUrl() {
        return getNoPrefix() + "/usercategories";
    }

    /**
     * 创建考试卷
     *
     * @return
     */
    public static String createExerciseUrl() {
        return getNoPrefix() + "/exercises";
    }

    /**
     * 根据自己的作答情况来更生考试卷
     *
     * @param exId
     * @return
     */
    public static String submitExerciseUrl(String exId) {
        return getNoPrefix() + "/exercises/id/answers".replace("id", exId);
    }

    /**
     * 取,以逗号分隔问题ID,考试卷ID的答案和解析
     *
     * @param exId
     * @return
     */
    public static String getQuestionsSolutionsUrl(String exId, String ids) {
        // Replacements run in order, ids first and then exId; exId "7" with ids "1,2" gives
        // "/questions/1,2/solutions/7".
        return getNoPrefix() + "/questions/ids/solutions/exId"
                .replace("ids", ids).replace("exId", exId);
    }

    /**
     * 获取问题分享的链接地址
     *
     * @param questionId
     * @return
     */
    public static String getQuestionShareUrl(int questionId) {
        return getNoPrefix() + "/questions/questionId/url".replace("questionId", String.valueOf(questionId));
    }

    /**
     * 得到考试卷的答案和解析
     *
     * @param exId
     * @param type
     * @return
     */
    public static String getExercisesSolutionsUrl(String exId, int type) {
        // The int type is turned into text before substitution; exId "5" with type 2 gives
        // "/exercises/5/solutions/2".
        return getNoPrefix() + "/exercises/id/solutions/type".replace("id", exId)
                .replace("type",String.valueOf(type)) ;
    }

    /**
     *
     * @description:	全部的类别信息。
     * @return: String
     */
    public static String getCategoriesUrl() {
        return getNoPrefix() + "/categories";
    }

    /**
     *
     * @description:	特定类别的信息
     * @param id
     * @return: String
     */
    public static String getCoursesUrl(int id) {
        return getNoPrefix() + "/categories/id/children".replace("id",String.valueOf(id));
    }

    public static String collectQuestionUrl(int questionId) {
        // Produces the same string as deleteCollectQuestionUrl for the same id.
        return getNoPrefix() + "/collections/id".replace("id",String.valueOf(questionId));
    }

    public static String deleteCollectQuestionUrl(int questionId) {
        return getNoPrefix() + "/collections/id".replace("id", String.valueOf(questionId));
    }


    public static String getCollectQuestionsUrl(String ids) {
        return getNoPrefix() + "/collections/ids".replace("ids", ids);
    }

    public static String getStatsUrl() {
        return getNoPrefix() + "/stats";
    }

    public static String getQuestionErrorsUrl(String categoryId) {
        return getNoPrefix() + "/errors/ids".replace("ids",categoryId);
    }



    public static String deleteWrongQuestionByIdUrl(String questionId) {
        // The errors path takes a question id here but a category id in getQuestionErrorsUrl, both
        // in the same "/errors/{x}" shape.
        return getNoPrefix() + "/errors/id".replace("id",questionId);
    }

    public static String deleteNoteByIdUrl(String noteId) {
        return getNoPrefix() + "/notes/id".replace("id", noteId);
    }

    public static String postNoteUrl(String questionId) {
        // Same "/notes/{x}" shape as the two delete builders, but the slot holds a question id
        // rather than a note id.
        return getNoPrefix() + "/notes/id".replace("id", questionId);
    }

    public static String deleteNoteUrl(String noteId) {
        return getNoPrefix() + "/notes/id".replace("id", noteId);
    }

    public static String getNotesUrl(String categoryId) {
        return getNoPrefix() + "/notes/ids".replace("ids", categoryId);
    }


    // "yema" is the page placeholder in the path template
    public static String getRecordUrl(String ids,String page,String num) {
        // Page and count share one segment joined by a comma; ids "3", page "1", num "20" give
        // "/records/3/exercises/1,20".
        return getNoPrefix() + "/records/ids/exercises/yema,num".
                replace("ids", ids).replace("yema",page).replace("num",num);
    }

    public static String getPapersUrl(String type, String ids, String page, String num) {
        // Placeholders are replaced in the order type, yema, num, ids; type "1", ids "4", page
        // "2", num "10" give "/papers/1/cats/4/pages/2,10".
        return getNoPrefix() + "/papers/type/cats/ids/pages/yema,num".replace("type", type).
                replace("yema", page).replace("num",num).replace("ids",ids);
    }
    /**
     *
     * @description:	获取试卷成绩的地址
     * @param id
     * @return: String
     */

    public static String getExerciseReportByIdUrl(String id) {
        return getNoPrefix() + "/exercises/id".replace("id",id);
    }

    /**
     *
     * @description:	检查试卷是否存在
     * @param id
     * @return: String
     */
    public static String getExerciseByIdUrl(String id) {
        // The "/basic" suffix is what separates this from getExerciseReportByIdUrl, which returns
        // "/exercises/{id}" alone.
        return getNoPrefix() + "/exercises/id/basic".replace("id", id);
    }

    /**
     *
     * @description: 保存错题id集合
     * @return: String
     */
    public static String postWrongQuestionUrl() {
        return getNoPrefix() + "/recovery";
    }

    /**
     *
     * @description:	获取精品点播的详情
     * @param id
     * @return: String
     */
    public static String getVideoDetails(String id) {
        return getTiKuHotVideoUrlPrefix() + "/broadcasts" + "/" + id;
    }

    /**
     *
     * @description: 获取精品视频列表
     * @return: String
     */
    public static String getVideoListUrl(String page, String limit, String maxTime) {
        // Page, limit and maxTime are joined with commas into one segment; "1", "10", "0" give
        // "/broadcasts/1,10,0/elite".
        return getTiKuHotVideoUrlPrefix() + "/broadcasts" + "/" + page + "," + limit + "," + maxTime + "/elite";
    }

    /**
     *
     * @description:	获取 特定类别点播列表
     * @param categoryId
     * @param page
     * @param limit
     * @param maxTime
     * @return: String
     */
    public static String getCategoryVideoListUrl(String categoryId, String page, String limit, String maxTime) {
        // Uses the same comma-joined triple as getVideoListUrl, placed after the category and
        // without the "/elite" suffix.
        return getTiKuHotVideoUrlPrefix() + "/categories" + "/" + categoryId
                + "/broadcasts" + "/" + page + "," + limit + "," + maxTime;
    }

    /**
     *
     * @description:	设置点播好评
     * @param id
     * @return: String
     */
    public static String putVideoPraise(String id) {
        // Neither "broadcasts" nor "praise" contains "id", so only the one slot is replaced.
        return getTiKuHotVideoUrlPrefix() + "/broadcasts/id/praise".replace("id",id);
    }

    /**
     * a prefix in every url
     *
     * @return
     */
    private static String getNoPrefix() {
        // Every general builder passes through here, so the first of them to run fixes the prefix
        // for the rest of the process.
        if (null == noPrefix) {
            noPrefix = UrlConfig.getInstance().getPrefix();
        }
        return noPrefix;
    }

    private static String getAppPrefix() {
        if (null == appPrefix) {
            // Appends "tiku" directly to the general prefix with no separator and caches it apart
            // from noPrefix.
            appPrefix = UrlConfig.getInstance().getPrefix() + "tiku";
        }
        return appPrefix;
    }

}
