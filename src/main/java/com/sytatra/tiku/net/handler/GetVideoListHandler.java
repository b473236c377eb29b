/*
 * Loads a page of videos, either for one category or from the overall list, and posts hot-video
 * start and finish messages around the request. Each array element is decoded into a Video. The
 * list is broadcast under one of three message types, chosen by which constructor was used and by
 * isMore, and the returnTop flag is attached in every case. A Last-Modified response header is
 * saved in preferences, and the category constructor puts the saved value into its request URL.
 */
package com.sytatra.tiku.net.handler;

import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.exception.JsonException;
import com.edu.android.common.util.L;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.WebUrl;
import com.sytatra.tiku.data.Video;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.base.BaseGetJsonHandler;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门讲座和全部讲座列表
 */
public class GetVideoListHandler extends BaseGetJsonHandler<BaseGetJsonHandler.NullForm, Video> {
    /**
     * returnTop is only passed through to listeners. isMore selects the "more" message type and is
     * set only by the category constructor.
     */
    private boolean returnTop;
    private boolean isMore = false;
    /**
     * 0 marks a category request and 1 marks the overall list; onSuccess uses it to pick the
     * message type.
     */
    private int type = 0;

    public GetVideoListHandler(String categoryId, String page, String limit, String maxTime, boolean returnTop, boolean isMore) {
        // The last stored Last-Modified value goes into the category URL, which ties this request
        // to the header that postProcess saves.
        super(WebUrl.getCategoryVideoListUrl(categoryId, page, limit, PrefStore.getInstance().getLastModified()), new NullForm());
        this.returnTop = returnTop;
        this.type = 0;
        this.isMore = isMore;
    }

    public GetVideoListHandler(String page, String limit, String maxTime, boolean returnTop) {
        super(WebUrl.getVideoListUrl(page, limit, maxTime), new NullForm());

        L.d(this, "--- getVideoListUrl  page" + page + "; limit" + limit + "; maxTime" + maxTime);

        this.returnTop = returnTop;
        this.type = 1;
    }

    @Override
    protected void onStart() {
        CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOAD_START_HOT_VIDEO).post();
    }

    @Override
    protected void onFinish() {
        CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOAD_FINISH_HOT_VIDEO).post();
    }

    @Override
    protected Video decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        Video videoVo = null;
        try {
            videoVo = JsonMapper.parseJsonObject(jsonObject, Video.class);
        } catch (JsonException e) {
            L.e(this, e);
        }

        return videoVo;
    }

    @Override
    public void postProcess(HttpResponse httpResponse) {
        Header[] headers = httpResponse.getAllHeaders();
        if (headers != null && headers.length > 0) {
            for (Header h : headers) {
                if (h.getName().equals("Last-Modified")) {
                    PrefStore.getInstance().setLastModified(String.valueOf(h.getValue()));
                }
            }
        }
    }

    @Override
    public void onSuccess(JSONArray response) {
        try {
            List<Video> exams = decodeResponse(response);
            if (exams != null) {
                // For example, the page-based constructor sets type 1 and posts VIDEO_LIST. A
                // category request with isMore true posts VIDEO_LIST_BY_CATEGORY_MORE, and
                // otherwise posts VIDEO_LIST_BY_CATEGORY.
                if (type == 1) {
                    CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_VIDEO_LIST).put(CommonDataLoadMessage.DATA_KEY, exams)
                            .put("returnTop", returnTop).post();
                } else {
                    if (isMore) {
                        CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_VIDEO_LIST_BY_CATEGORY_MORE).put(CommonDataLoadMessage.DATA_KEY, exams)
                                .put("returnTop", returnTop).post();
                    } else {
                        CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_VIDEO_LIST_BY_CATEGORY).put(CommonDataLoadMessage.DATA_KEY, exams)
                                .put("returnTop", returnTop).post();
                    }
                }
            }

        } catch (DecodeResponseException e) {
            e.printStackTrace();
        }
    }
}
