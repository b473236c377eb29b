/*
 * Decides whether a course's category key points come from the server or from the local database.
 * It is a lazily created singleton. A server request is made when a stored preference flag marks
 * the data as updated, when more than 72 hours have passed since the stored key-point time, or
 * when the database has no key points for the course. Each server request is issued asynchronously
 * only when the network is connected; otherwise a toast reports that the network is unavailable.
 * Key points found locally are posted at once as a load message carrying the list.
 */
package com.sytatra.tiku.logic;

import android.support.v4.app.FragmentActivity;

import com.edu.android.common.logic.BaseLogic;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.phone.Network;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Keypoint;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.handler.GetCategorieKeypointsHandler;

import java.util.List;

public class KeyPointLogic extends BaseLogic {

    private static KeyPointLogic instance;

    public static KeyPointLogic getInstance() {
        if (instance == null) {
            instance = new KeyPointLogic();
        }
        return instance;
    }

    public void getCategorieKeypoints(FragmentActivity activity, String course_id) {
        if(PrefStore.getInstance().isKeypointUpdate()) {
            //更新了服务器数据
            if (Network.isNetConnected(activity)) {
                BaseWebApi.newApi(new GetCategorieKeypointsHandler(course_id)).asyncCall(activity);
            } else {
                UIUtils.toast(R.string.network_not_available);
            }
            // The flag is cleared even when no request went out for lack of network, so the next
            // call uses the time and local-data checks instead.
            PrefStore.getInstance().setIsKeypointUpdate(false);
        } else {
            //没有更新过
            long time = System.currentTimeMillis();
            // 72 * 60 * 60 * 1000 is 259,200,000 ms. The long literal makes the final
            // multiplication and the sum with the stored time use long arithmetic.
            if (time > PrefStore.getInstance().getKeypointOverTime() + 72 * 60
                    * 60 * 1000l) {
                //超过过期时间72小时，重新从服务器获取
                if (Network.isNetConnected(activity)) {
                    BaseWebApi.newApi(new GetCategorieKeypointsHandler(course_id)).asyncCall(activity);
                } else {
                    UIUtils.toast(R.string.network_not_available);
                }
            } else {
                List<Keypoint> keypoints = DbStore.getInstance().getKeypointStorage()
                        .fetchByCourseId(Integer.valueOf(course_id));
                if(keypoints == null || keypoints.size() == 0) {
                    //本地库没有找到数据
                    if (Network.isNetConnected(activity)) {
                        BaseWebApi.newApi(new GetCategorieKeypointsHandler(course_id)).asyncCall(activity);
                    } else {
                        UIUtils.toast(R.string.network_not_available);
                    }
                } else {
                    //在本地找到了数据
                    CommonDataLoadMessage
                            .newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_GET_KEYPOINT)
                            .put(CommonDataLoadMessage.DATA_KEY, keypoints).post();
                }
            }
        }
    }
}
