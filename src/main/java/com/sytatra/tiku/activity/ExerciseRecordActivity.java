/*
 * Lists exercise records for the courses stored as checked in PrefStore, loading them page by page
 * through RecordLogic into a pull-to-refresh list. Pulling down requests page 1 and pulling up
 * requests the next page. Each request also posts a six-second timeout runnable on the refresh
 * frame. When a load message reaches onEventMainThread, the rows for the current page are read
 * from DbStore, the matching timeout is cancelled and the frame is released. The refresh,
 * pageAdvanced and isRecordHaveData flags and the page counter carry state between the pull
 * handlers and the message handler.
 */
package com.sytatra.tiku.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.util.AnimUtils;
import com.edu.android.common.util.UIUtils;
import com.google.common.collect.Iterables;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Course;
import com.sytatra.tiku.data.ExerciseWithRecord;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.fragment.dialog.ProgressDialogFragment;
import com.sytatra.tiku.logic.RecordLogic;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.ui.WarningWordView;
import com.sytatra.tiku.ui.adapter.ExerciseRecordAdpter;
import com.sytatra.tiku.ui.bar.ListRecordBar;
import com.sytatra.tiku.ui.home.HomeRightMoreMenu;
import com.sytatra.tiku.ui.ptr.PtrClassicFrameLayout;
import com.sytatra.tiku.ui.ptr.PtrDefaultHandler;
import com.sytatra.tiku.ui.ptr.PtrFrameLayout;
import com.sytatra.tiku.ui.ptr.PtuUIHandler;
import com.sytatra.tiku.util.ActUtils;
import com.sytatra.tiku.util.ActivityUtils;
import com.sytatra.tiku.util.GlobalUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class ExerciseRecordActivity extends TiKuBaseActivity {

	@ViewId(com.edu.android.common.R.id.text_title)
	private TextView mBarTitle;
	@ViewId(R.id.iv_rightmore)
	private ImageView mRightMore;
	@ViewId(R.id.rl_adapter_null_warn)
	private WarningWordView mAdapterNullWarn;// 无数据提示
	@ViewId(R.id.lv_record)
	private PtrClassicFrameLayout mPtrFrame;// 动态刷新框
	@ViewId(R.id.lv_hot_video)
	private ListView mListView;

	private PopupWindow pop;
	@ViewId(R.id.bar_record)
	private ListRecordBar mListRecordBar;
	private HomeRightMoreMenu mHomeRightMoreMenu;

	private ExerciseRecordAdpter adapter;
	/**
	 * Holds one entry under PAGENUM. It starts at 1 in initData, grows by one on pull-up only when
	 * the last load returned rows, and steps back when that page turns out empty.
	 */
	private SparseArray<Integer> pageNum = new SparseArray<Integer>();// key PAGENUM,
																		// value
																		// 当前页码
	private final int PAGENUM = 1;
	/**
	 * Set when the page read from DbStore is non-empty; onUpLoadBegin advances the page only while
	 * this is true.
	 */
	private boolean isRecordHaveData = false;
	private final int DEFAULT_TIME_OUT_DURATION = 6000;
	/**
	 * True for a pull-down load and false for pull-up; it decides which timeout runnable is
	 * cancelled when a result message arrives.
	 */
	private boolean refresh = false;// 是否刷新
	/**
	 * Records whether the current pull-up incremented the page, so an empty result undoes exactly
	 * that increment and no more.
	 */
	private boolean pageAdvanced = false;
	private int[] arrIds;// 选中课程Ids
	/**
	 * Cleared the first time a start message is handled, so the loading dialog is shown only once
	 * for the activity.
	 */
	private boolean isShowLoadingDialog = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRightMore.setVisibility(View.GONE);
		mBarTitle.setText("练习记录");
		initView();
		initData();
		mPtrFrame.setInterceptEventWhileWorking(true);
	}

	/**
	 * Parses each checked course id with Integer.valueOf into arrIds, starts the counter at page 1
	 * and requests that page. With no checked courses no adapter is created and the frame is
	 * hidden, so neither pull handler can be triggered.
	 */
	private void initData() {
		List<Course> courses = PrefStore.getInstance().getCourseChecked();
		if (courses != null && courses.size() > 0) {
			arrIds = new int[courses.size()];
			for (int i = 0; i < courses.size(); i++) {
				arrIds[i] = Integer.valueOf(courses.get(i).id);
			}
			pageNum.append(PAGENUM, PAGENUM);
			/* 初始化adapter */
			adapter = new ExerciseRecordAdpter(this, new ArrayList<Integer>(), R.layout.view_exercise_record_item);
			mListView.setAdapter(adapter);

			RecordLogic.getInstance().getRecords(this, arrIds, PAGENUM, false);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The clicked row's tag is read as its ExerciseWithRecord, and the record's
					// category id is passed on as a string.
					ExerciseWithRecord object = (ExerciseWithRecord) view.getTag();
					ActivityUtils.toReport(getActivity(), String.valueOf(object.categoryId), object.id);
				}
			});
		} else {
			mAdapterNullWarn.setText(R.string.no_course_warn);
			AnimUtils.setScaleAnimation(mAdapterNullWarn);
			mPtrFrame.setVisibility(View.GONE);
		}
	}

	/**
	 * A refresh always asks for page 1, while a pull-up asks for whatever page the counter
	 * currently holds.
	 */
	private void loadExerciseRecordData(boolean isRefresh, boolean isManual) {
		if (isRefresh) {
			RecordLogic.getInstance().getRecords(this, arrIds, PAGENUM, isManual);
		} else {
			RecordLogic.getInstance().getRecords(this, arrIds, pageNum.get(PAGENUM), isManual);
		}
	}

	private void initView() {
		listRecordBarDelegate.delegate(mListRecordBar);
		initPopupWindow();

		mListView.setOnScrollListener(
				new PauseOnScrollListener(ImageLoader.getInstance(), true, true, mPtrFrame));
		GlobalUtils.initPtr(mPtrFrame, mPtrFrame, 0);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onUpLoadBegin(PtrFrameLayout frame) {
				// Example: with the counter at 2 and rows in the last load, it becomes 3,
				// pageAdvanced is true and page 3 is requested. If the last load was empty, the
				// counter stays at 2 and page 2 is requested again.
				refresh = false;
				pageAdvanced = isRecordHaveData;
				if (isRecordHaveData) {
					pageNum.put(PAGENUM, pageNum.get(PAGENUM) + 1);
				}

				loadExerciseRecordData(false, false);
				// Unless a result message removes it within 6000 ms, this ends the pull-up in the
				// no-more-data state.
				mPtrFrame.postDelayed(mVideoUploadTimeOut, DEFAULT_TIME_OUT_DURATION);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh = true;
				pageAdvanced = false;
				loadExerciseRecordData(true, false);
				// Unless a result message removes it within 6000 ms, this ends the pull-down and
				// shows a timeout toast.
				mPtrFrame.postDelayed(mVideoRefreshTimeOut, DEFAULT_TIME_OUT_DURATION);
			}

			@Override
			public void onContentScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_exercise_record;
	}

	private void initPopupWindow() {
		mHomeRightMoreMenu = new HomeRightMoreMenu(this, homeRightMoreMenuDelegate);
		pop = new PopupWindow(mHomeRightMoreMenu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		// Together with setOutsideTouchable, a background drawable lets touches outside the popup
		// dismiss it.
		pop.setBackgroundDrawable(this.getResources().getDrawable(io.vov.vitamio.R.drawable.ic_launcher));
	}

	/** 网络请求超时完成 */
	private Runnable mVideoRefreshTimeOut = new Runnable() {

		@Override
		public void run() {
			mPtrFrame.refreshComplete();
			UIUtils.toast(getActivity(), getResources().getString(R.string.network_timeout));
		}
	};

	/** 加载更多超时 */
	private Runnable mVideoUploadTimeOut = new Runnable() {

		@Override
		public void run() {
			mPtrFrame.upLoadComplete(PtuUIHandler.STATE_UPLOAD_NO_MORE_DATA);
			UIUtils.toast(getActivity(), getResources().getString(R.string.no_more));
		}
	};

	private ListRecordBar.ListRecordBarDelegate listRecordBarDelegate = new ListRecordBar.ListRecordBarDelegate() {

		@Override
		public void onRightMoreClick() {
			// Each click toggles the menu, dropping it below the hidden right-more icon when it is
			// closed.
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				// 显示在指定控件的下方
				pop.showAsDropDown(mRightMore, 0, 0);
			}
		}
	};

	private HomeRightMoreMenu.HomeRightMoreMenuDelegate homeRightMoreMenuDelegate = new HomeRightMoreMenu.HomeRightMoreMenuDelegate() {

		@Override
		public void onLoginClick() {
			pop.dismiss();
			ActUtils.toLoginAct(ExerciseRecordActivity.this, false);
		}

		@Override
		public void onFeedbackClick() {
			pop.dismiss();
			ActUtils.toFeedbackAct(ExerciseRecordActivity.this, false);
		}
	};

	@Override
	public void onEventMainThread(CommonDataLoadMessage message) {
		switch (message.type) {
		case KEY_DATA_LOAD_START_LOAD_RECORD:
			if (isShowLoadingDialog) {
				isShowLoadingDialog = false;
				mContextDelegate.showDialog(ExerciseRecordLodingDialog.class);
			}
			break;
		case KEY_DATA_LOADED_LOAD_RECORD:
			mContextDelegate.dismissDialog(ExerciseRecordLodingDialog.class);
			isRecordHaveData = false;
			// Reads the record ids for the counter's page and the checked courses. A null or empty
			// result leaves the adapter's earlier rows in place and keeps isRecordHaveData false,
			// so the next pull-up repeats this page.
			List<Integer> lists = DbStore.getInstance().getExerciseRecordStorage()
					.getSortedByPageNum(pageNum.get(PAGENUM), arrIds);

			if (lists != null && !Iterables.isEmpty(lists)) {
				isRecordHaveData = true;
				adapter.setDataSource(lists);
			}
			if (refresh) {
				// Only the timeout posted by the pending kind of pull is removed, so a late
				// timeout cannot end a finished request.
				mPtrFrame.getHandler().removeCallbacks(mVideoRefreshTimeOut);
			} else {
				mPtrFrame.getHandler().removeCallbacks(mVideoUploadTimeOut);
			}
			mPtrFrame.refreshComplete();
			// Both frame calls are made because this one message ends either a pull-down or a
			// pull-up.
			mPtrFrame.upLoadComplete(PtuUIHandler.STATE_UPLOAD_SUCCESS);
			break;
		case KEY_DATA_LOAD_FINISH_LOAD_RECORD:
			mContextDelegate.dismissDialog(ExerciseRecordLodingDialog.class);
			break;
		case KEY_DATA_LOAD_FINISH_LOAD_NULL_RECORD:
			mContextDelegate.dismissDialog(ExerciseRecordLodingDialog.class);
			// If nothing was ever shown, the empty-record warning replaces the list entirely.
			if (adapter.getCount() == 0) {
				mAdapterNullWarn.setText(R.string.exercise_record_null_warn);
				AnimUtils.setScaleAnimation(mAdapterNullWarn);
				mPtrFrame.setVisibility(View.GONE);
			} else {
				// Steps back the page if onUpLoadBegin advanced it, so the next pull-up asks for
				// the same page again instead of skipping past it.
				if (pageAdvanced) {
					pageAdvanced = false;
					pageNum.put(PAGENUM, pageNum.get(PAGENUM) - 1);
				}
				if (refresh) {
					mPtrFrame.getHandler().removeCallbacks(mVideoRefreshTimeOut);
				} else {
					mPtrFrame.getHandler().removeCallbacks(mVideoUploadTimeOut);
				}
				mPtrFrame.refreshComplete();
				// Pull-up is finished as having no more data, while rows already shown stay in the
				// adapter.
				mPtrFrame.upLoadComplete(PtuUIHandler.STATE_UPLOAD_NO_MORE_DATA);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A progress dialog identified by its class through mContextDelegate. It is shown on the first
	 * start message and dismissed by the loaded, finish and null-record messages.
	 */
	public static class ExerciseRecordLodingDialog extends ProgressDialogFragment {
		@Override
		protected String getMessage() {

			return "正在加载";
		}
	}
}
