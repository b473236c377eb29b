/*
 * Shows a pull-to-refresh list of videos for the courses checked in PrefStore. The checked course
 * ids are joined into a category string and requested through VideoLogic. Results arrive later as
 * CommonDataLoadMessage events on the main thread, which replace or extend mVideoData and hand it
 * to the adapter. A pull-down reloads page 1; a pull-up moves the page counter forward and appends
 * the next page. Each gesture posts a 6000 ms timeout runnable that the matching result message
 * cancels, and onDestroyView removes both runnables.
 */
package com.sytatra.tiku.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.activity.AppRuntime;
import com.edu.android.common.phone.Network;
import com.edu.android.common.util.MiscUtils;
import com.edu.android.common.util.UIUtils;
import com.google.common.collect.Iterables;
import com.sytatra.tiku.activity.QuestionActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Course;
import com.sytatra.tiku.data.Video;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.logic.VideoLogic;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.ui.adapter.HotVideoAdapter;
import com.sytatra.tiku.ui.ptr.PtrClassicFrameLayout;
import com.sytatra.tiku.ui.ptr.PtrDefaultHandler;
import com.sytatra.tiku.ui.ptr.PtrFrameLayout;
import com.sytatra.tiku.ui.ptr.PtuUIHandler;
import com.sytatra.tiku.util.ActivityUtils;
import com.sytatra.tiku.util.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频模块
 */
public class VideoFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String CATEGORYID = "categoryid";
    public static final String BROADCASTID = "broadcastId";
    /**
     * Delay in milliseconds before a timeout runnable reports a network timeout, unless a result
     * message has removed it first.
     */
    private final int DEFAULT_TIME_OUT_DURATION = 6000;
    @ViewId(R.id.lv_hot_video)
    private ListView mHotVideoLv;
    private HotVideoAdapter mHotVideoAdapter;
    @ViewId(R.id.ptr_flyt_hot_video)
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Page size, sent as a string on every list request.
     */
    private String mLimit = "10";
    /**
     * Id of the last video in mVideoData, updated after each load that leaves the list non-empty.
     */
    private String mLastVideoId;
    /**
     * Shared by onActivityCreated and getSelectedCidsStr; when no course is checked it keeps its
     * previous ids, or null if none were ever set.
     */
    private int[] arrIds;
    /**
     * Sent as the time argument of load-more requests; refreshes send "0" instead.
     */
    private String mMaxTime = "0";
    private String mWantPage = "1";
    /**
     * Holds the current page number under the single key PAGENUM.
     */
    private SparseArray<Integer> pageNum = new SparseArray<Integer>();
    private final int PAGENUM = 1;
    private List<Video> mVideoData;
    /**
     * Makes the loading dialog appear only for the first start message this fragment receives.
     */
    private boolean isShowLoadingDialog = true;
    @ViewId(R.id.llyt_error_page)
    private LinearLayout mNoNetPage;
    @ViewId(R.id.tv_error_page_desc)
    private TextView mErrorDescTv;
    private int mClickPosition;

    @Override
    protected View innerCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_video, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mHotVideoLv.setOnItemClickListener(VideoFragment.this);
        // Course ids are parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException here. For example, checked ids "3" and "7" give arrIds {3, 7}.
        List<Course> list = PrefStore.getInstance().getCourseChecked();
        if (list != null && list.size() > 0) {
            arrIds = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                arrIds[i] = Integer.valueOf(list.get(i).id);
            }
            pageNum.append(PAGENUM, PAGENUM);
            refreshVideos(MiscUtils.idsToString(arrIds), true);
        } else {
            // With no course checked, no request is made; the error page shows no_course_add and
            // the list frame is hidden.
            mNoNetPage.setVisibility(View.VISIBLE);
            mErrorDescTv.setText(R.string.no_course_add);
            mPtrFrame.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null categoryId requests the general list, otherwise the category list; both ask
     * for page "1" with time "0". The final false separates this request from load-more, which
     * passes true.
     */
    private void refreshVideos(String categoryId, boolean returnTop) {
        if (Network.isNetConnected(getActivity())) {
            mNoNetPage.setVisibility(View.INVISIBLE);
            if (categoryId == null || "".equals(categoryId)) {
                VideoLogic.g().getVideoList(getActivity(), "1", mLimit, "0", returnTop);
            } else {
                VideoLogic.g().getCategoryVideoList(
                        getActivity(), categoryId, "1", mLimit, "0", returnTop, false);
            }
        } else if (mVideoData == null || mVideoData.size() == 0) {
            mNoNetPage.setVisibility(View.VISIBLE);
        }
        // The page is reset to 1 even when offline, so the next pull-up asks for page 2.
        pageNum.put(PAGENUM, PAGENUM);
    }

    /**
     * Replaces the list contents instead of appending; null input leaves the list empty.
     * mVideoData keeps the same list instance, which is handed to the adapter.
     */
    private void refreshAdapter(boolean returnTop, List<Video> questions) {
        if (mVideoData == null) {
            mVideoData = new ArrayList<Video>();
        }
        mVideoData.clear();
        if (questions != null)
            mVideoData.addAll(questions);
        // The adapter is created in afterViewsInflate. The list only gets it through setAdapter,
        // which runs when returnTop is true.
        if (mHotVideoAdapter != null) {
            mHotVideoAdapter.setData(mVideoData);
            // Setting the adapter again makes the list jump back to the top; notifyDataSetChanged
            // keeps the scroll position.
            if (returnTop)
                mHotVideoLv.setAdapter(mHotVideoAdapter);
            else
                mHotVideoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEventMainThread(CommonDataLoadMessage message){
        switch (message.type) {
        case KEY_DATA_LOADED_VIDEO_LIST://全部课程
            List<Video> questions = (List<Video>) message.get(CommonDataLoadMessage.DATA_KEY);
            // Unboxing assumes the message carries "returnTop"; without it, this throws
            // NullPointerException.
            boolean returnTop = (Boolean) message.get("returnTop");
            if (Iterables.isEmpty(questions)) {
                refreshAdapter(returnTop, null);
                // Unlike the category case below, an empty result here clears the list and shows a
                // no-videos message.
                mNoNetPage.setVisibility(View.VISIBLE);
                mErrorDescTv.setText("该课程下暂时没有热播讲解");
            } else {
                refreshAdapter(returnTop, questions);
                if (mVideoData.size() > 0)
                    mLastVideoId = mVideoData.get(mVideoData.size() - 1).getId();
            }
            mPtrFrame.refreshComplete();
            // Without this removal, the timeout would still end the refresh and show a timeout
            // toast after a successful load.
            mPtrFrame.getHandler().removeCallbacks(mVideoRefreshTimeOut);
            break;
        case KEY_DATA_LOADED_VIDEO_LIST_BY_CATEGORY_MORE:
            List<Video> dataList = (List<Video>) message.get(CommonDataLoadMessage.DATA_KEY);
            // Assumes dataList is non-null and that an earlier refresh has created mVideoData. An
            // empty page is reported as no more data, but the page counter is not moved back, so
            // after an empty page 3 the next pull-up asks for page 4.
            if (dataList.size() != 0) {
                mVideoData.addAll(dataList);
                if (mHotVideoAdapter != null) {
                    mHotVideoAdapter.setData(mVideoData);
                    mHotVideoAdapter.notifyDataSetChanged();
                }
                if (mVideoData.size() > 0) {
                    mLastVideoId = mVideoData.get(mVideoData.size() - 1).getId();
                }
                mPtrFrame.getHandler().removeCallbacks(mVideoUploadTimeOut);
                mPtrFrame.upLoadComplete(PtuUIHandler.STATE_UPLOAD_SUCCESS);
            } else {
                mPtrFrame.getHandler().removeCallbacks(mVideoUploadTimeOut);
                mPtrFrame.upLoadComplete(PtuUIHandler.STATE_UPLOAD_NO_MORE_DATA);
            }
            break;
        case KEY_DATA_LOADED_VIDEO_LIST_BY_CATEGORY://获取热播视频
            // VideoDetailActivity's recommended list arrives as this message too; it is not this page's list.
            if (AppRuntime.getInstance().getCurrentActivity() != getActivity())
                break;
            // Here an empty result keeps the current list on screen instead of clearing it.
            List<Video> qs = (List<Video>) message.get(CommonDataLoadMessage.DATA_KEY);
            boolean reTop = (Boolean) message.get("returnTop");
            if (!Iterables.isEmpty(qs)) {
                refreshAdapter(reTop, qs);
            }
            if (mVideoData != null && mVideoData.size() > 0)
                mLastVideoId = mVideoData.get(mVideoData.size() - 1).getId();
            mPtrFrame.refreshComplete();
            mPtrFrame.getHandler().removeCallbacks(mVideoRefreshTimeOut);
            break;
        case KEY_DATA_LOAD_START_HOT_VIDEO:
            if (isShowLoadingDialog) {
                isShowLoadingDialog = false;
                mContextDelegate.showDialog(QuestionActivity.LoadingQuestionDialog.class);
            }
            break;
        case KEY_DATA_LOAD_FINISH_HOT_VIDEO:
            mContextDelegate.dismissDialog(QuestionActivity.LoadingQuestionDialog.class);
            break;
        }
    }

    /**
     * Runs if no refresh result arrives within DEFAULT_TIME_OUT_DURATION; it stops the refresh
     * header and shows a timeout toast.
     */
    private Runnable mVideoRefreshTimeOut = new Runnable() {
        @Override
        public void run() {
            mPtrFrame.refreshComplete();
            UIUtils.toast(getActivity(), getResources().getString(R.string.network_timeout));
        }
    };

    /**
     * Runs if no load-more result arrives in time; it marks the pull-up as failed.
     */
    private Runnable mVideoUploadTimeOut = new Runnable() {
        @Override
        public void run() {
            mPtrFrame.upLoadComplete(PtuUIHandler.STATE_UPLOAD_FAILURED);
            UIUtils.toast(getActivity(), getResources().getString(R.string.network_timeout));
        }
    };

    /**
     * A pending timeout would toast through a fragment that is gone.
     */
    @Override
    public void onDestroyView() {
        mPtrFrame.removeCallbacks(mVideoRefreshTimeOut);
        mPtrFrame.removeCallbacks(mVideoUploadTimeOut);
        super.onDestroyView();
    }

    /**
     * Offline, no request goes out, but onUpLoadBegin has already posted the upload timeout, so
     * the pull-up ends as failed after 6000 ms.
     */
    private void loadMoreHotQuestions(String categoryId,String lastHotId) {
        if (Network.isNetConnected(getActivity())) {
            mNoNetPage.setVisibility(View.INVISIBLE);
            VideoLogic.g().getCategoryVideoList(
                    getActivity(), categoryId, String.valueOf(pageNum.get(PAGENUM)), mLimit, mMaxTime, false, true);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String broadcastId;
        // position indexes mVideoData directly, relying on the adapter showing that same list in
        // the same order.
        Video v = mVideoData.get(position);
        if (v != null) {
            broadcastId = v.getId();
            ActivityUtils.toVideoDetailAct(getActivity(), broadcastId,mVideoData.get(position).getCategoryId(),false);
            mClickPosition = position;
        }
    }

    /**
     * Reads the checked courses again on every call, so course changes made after
     * onActivityCreated apply on the next pull.
     */
    private String getSelectedCidsStr() {
        List<Course> list = PrefStore.getInstance().getCourseChecked();
        if (list != null && list.size() > 0) {
            arrIds = new int[list.size()];
            for (int i = 0; i < list.size(); i++)
                arrIds[i] = Integer.valueOf(list.get(i).id);
        }
        return MiscUtils.idsToString(arrIds);
    }

    @Override
    protected void afterViewsInflate() {
        super.afterViewsInflate();
        // The adapter starts without data; refreshAdapter gives it mVideoData once a result
        // arrives.
        mHotVideoAdapter = new HotVideoAdapter(getActivity(),null);
        GlobalUtils.initPtr(mPtrFrame, mPtrFrame, 0);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshVideos(getSelectedCidsStr(), true);
                // The timeout is posted whether or not a request was sent; the result handlers
                // remove it.
                mPtrFrame.postDelayed(mVideoRefreshTimeOut, DEFAULT_TIME_OUT_DURATION);
            }

            @Override
            public void onUpLoadBegin(PtrFrameLayout frame) {
                // pageNum holds the current page under the single key PAGENUM. It is bumped before
                // the request, so the first pull-up after a refresh asks for page "2", the next
                // for "3". Offline no request goes out, so the page stays.
                if (Network.isNetConnected(getActivity()))
                    pageNum.put(PAGENUM, pageNum.get(PAGENUM) + 1);
                loadMoreHotQuestions(getSelectedCidsStr(), mLastVideoId);
                // Posted on every pull-up, including offline ones; only a
                // KEY_DATA_LOADED_VIDEO_LIST_BY_CATEGORY_MORE message removes it.
                mPtrFrame.postDelayed(mVideoUploadTimeOut, DEFAULT_TIME_OUT_DURATION);
            }
            @Override
            public void onContentScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
}
