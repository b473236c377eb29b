/*
 * Starts background requests for video details, video lists (plain or by category) and liking a
 * video, each as one handler sent asynchronously through the base web API. A single instance comes
 * from g(), created on first call.
 */
package com.sytatra.tiku.logic;

import android.content.Context;

import com.edu.android.common.logic.BaseLogic;
import com.edu.android.common.network.api.BaseWebApi;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.net.handler.GetVideoDetailsHandler;
import com.sytatra.tiku.net.handler.GetVideoListHandler;
import com.sytatra.tiku.net.handler.PutAllHandler;

public class VideoLogic extends BaseLogic {
    private static VideoLogic mInstance;

    /**
     * The private constructor leaves g() as the only way to get an instance.
     */
    private VideoLogic() {

    }

    public static VideoLogic g() {
        if (mInstance == null) {
            mInstance = new VideoLogic();
        }
        return mInstance;
    }
    
    public void getVideoDetails(TiKuBaseActivity ac, String broadcastId){
        BaseWebApi.newApi(new GetVideoDetailsHandler(broadcastId)).asyncCall(ac);
    }

    public void getVideoList(Context context, String page, String limit, String maxTime, boolean returnTop) {
        // page, limit and maxTime are passed to the handler as strings, unchanged; returnTop is
        // forwarded as given.
        BaseWebApi.newApi(new GetVideoListHandler(page, limit, maxTime, returnTop)).asyncCall(context);
    }
    
    public void getCategoryVideoList(Context context, String categoryId, String page, String limit, String maxTime, boolean returnTop, boolean isMore) {
      // Same request as getVideoList with a category id and the isMore flag added for the handler.
      BaseWebApi.newApi(new GetVideoListHandler(categoryId, page, limit, maxTime, returnTop, isMore)).asyncCall(context);
  }
    
    /**
     * 点赞接口
     * @param context
     * @param id
     */
    public void putPraiseVideo(Context context, String id) {
        // id is forwarded as given, after the fixed first handler argument 5.
        BaseWebApi.newApi(new PutAllHandler(5,id)).asyncCall(context);
    }
}
