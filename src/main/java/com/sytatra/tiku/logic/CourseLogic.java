/*
 * Decides whether category and course lists come from the local database or the network. Each of
 * the three methods treats local data as expired once the current time is more than 604800000 ms
 * (seven days) past PrefStore's course over-time. In that case it starts a web request with a
 * handler, or shows a toast when offline. Otherwise it reads the database and posts the list as a
 * CommonDataLoadMessage whose type names the caller, and falls back to the network when the table
 * is empty. Network results go to the handlers, not back through these methods.
 */
package com.sytatra.tiku.logic;

import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.phone.Network;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Category;
import com.sytatra.tiku.data.Course;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.handler.GetCategorysAnotherHandler;
import com.sytatra.tiku.net.handler.GetCategorysHandler;
import com.sytatra.tiku.net.handler.GetCoursesHandler;

import java.util.List;

public class CourseLogic {

    private static CourseLogic instance;

    public static CourseLogic getInstance() {

        if (instance == null) {
            instance = new CourseLogic();
        }
        return instance;
    }

    /**
     * 获取分类，可能请求网络
     *
     * @param ac
     */
    public void getCategorysForHomeAct(TiKuBaseActivity ac) {
        long cTime = System.currentTimeMillis();
        // Example: if getCourseOverTime returns T and the time now is T + 604800001, the local
        // data is expired and the database is not read even if it has rows.
        if (cTime > PrefStore.getInstance().getCourseOverTime() + 604800000L) {
            // 本地过期
            if (Network.isNetConnected(ac)) {
                BaseWebApi.newApi(new GetCategorysHandler()).asyncCall(ac);
            } else {
                UIUtils.toast(R.string.network_not_available);
            }
            return;
        } else {
            List<Category> categoryList = DbStore.getInstance().getCategoryStorage().fetchAll();
            // A null or empty list counts as no local data and triggers the same network request
            // as expiry.
            if (categoryList != null && categoryList.size() != 0) {
                // Receivers tell this result apart by the home-activity message type; the list
                // travels under DATA_KEY.
                CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_CATEGORY_FOR_HOMEACT).put(CommonDataLoadMessage.DATA_KEY, categoryList).post();
            } else {

                if (Network.isNetConnected(ac)) {
                    BaseWebApi.newApi(new GetCategorysHandler()).asyncCall(ac);
                } else {
                    UIUtils.toast(R.string.network_not_available);
                }
            }
        }
    }

    /**
     * Same flow as getCategorysForHomeAct, but it uses GetCategorysAnotherHandler and posts the
     * course-manager message type, so the two screens get separate results.
     */
    public void getCategorysForCourseManagerAct(TiKuBaseActivity ac) {
        long cTime = System.currentTimeMillis();
        if (cTime > PrefStore.getInstance().getCourseOverTime() + 604800000L) {
            // 本地过期
            if (Network.isNetConnected(ac)) {
                BaseWebApi.newApi(new GetCategorysAnotherHandler()).asyncCall(ac);
            } else {
                UIUtils.toast(R.string.network_not_available);
            }
            return;
        } else {
            List<Category> categoryList = DbStore.getInstance().getCategoryStorage().fetchAll();
            if (categoryList != null && categoryList.size() != 0) {
                CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_CATEGORY_FOR_COURSEMANAGERACT).put(CommonDataLoadMessage.DATA_KEY, categoryList).post();
            } else {

                if (Network.isNetConnected(ac)) {
                    BaseWebApi.newApi(new GetCategorysAnotherHandler()).asyncCall(ac);
                } else {
                    UIUtils.toast(R.string.network_not_available);
                }
            }
        }

    }


    /**
     * 加载某个分类下的课程
     *
     * @param ac
     * @param categoryId
     */
    public void getCourses(TiKuBaseActivity ac, int categoryId) {
        long cTime = System.currentTimeMillis();
        if (cTime > PrefStore.getInstance().getCourseOverTime() + 604800000L) {
            // 本地过期
            if (Network.isNetConnected(ac)) {
                BaseWebApi.newApi(new GetCoursesHandler(categoryId)).asyncCall(ac);
            } else {
                UIUtils.toast(R.string.network_not_available);
            }
            return;
        } else {
            // Only this category's rows are checked, so an empty category goes to the network even
            // when other categories are cached.
            List<Course> courseList = DbStore.getInstance().getCourseStorage().fetchByCategoryId(categoryId);

            if (courseList != null && courseList.size() != 0) {
                // The message also carries categoryId, so receivers can tell which category's list
                // arrived.
                CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_COURSE).put(CommonDataLoadMessage.DATA_KEY, courseList).put("categoryId", categoryId).post();

            } else {

                if (Network.isNetConnected(ac)) {
                    BaseWebApi.newApi(new GetCoursesHandler(categoryId)).asyncCall(ac);
                } else {
                    UIUtils.toast(R.string.network_not_available);
                }
            }
        }

    }
}
