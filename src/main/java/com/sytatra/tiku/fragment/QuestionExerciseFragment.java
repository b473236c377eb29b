/*
 * Shows a home screen with the user's practice stats and the keypoint tree of the current course.
 * After the views inflate, it wires the tree and the quick-exercise button, then asks the stats
 * and keypoint logic singletons to load. Results come back through the onEventMainThread
 * overrides. Loaded keypoints refill the adapter and resize the tree. Loaded stats update the
 * labels and face image, then start a handler loop that animates the arc up to the predicted
 * score. Tapping the quick button or a keypoint opens the question screen, after network, course
 * and login checks.
 */
package com.sytatra.tiku.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.phone.Network;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Course;
import com.sytatra.tiku.data.Keypoint;
import com.sytatra.tiku.data.Stats;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.fragment.base.TiKuBaseFragment;
import com.sytatra.tiku.fragment.dialog.FullscreenDialogFragment;
import com.sytatra.tiku.fragment.dialog.ProgressDialogFragment;
import com.sytatra.tiku.logic.KeyPointLogic;
import com.sytatra.tiku.logic.StatsLogic;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.handler.CreateExerciseHandler.CreateExerciseForm;
import com.sytatra.tiku.ui.adapter.BaseKeypointTreeAdapter.BaseKeypointTreeAdapterDelegate;
import com.sytatra.tiku.ui.adapter.GiantListAdapter;
import com.sytatra.tiku.ui.adapter.GiantListAdapter.GiantListAdapterDelegate;
import com.sytatra.tiku.ui.home.ArcProgress;
import com.sytatra.tiku.ui.treeview.TreeNodeInfo;
import com.sytatra.tiku.ui.treeview.TreeViewList;
import com.sytatra.tiku.util.ActivityUtils;

import java.util.List;

public class QuestionExerciseFragment extends TiKuBaseFragment implements
		OnClickListener {
	@ViewId(R.id.tv_arcprogress)
	private TextView mArcProgress;

	@ViewId(R.id.arc_progress)
	private ArcProgress mProgress;

	@ViewId(R.id.tv_answered_num)
	private TextView mQuestionCount;

	@ViewId(R.id.tv_exercised_day)
	private TextView mExercisedDays;

	@ViewId(R.id.tv_quicksmartexercise)
	private TextView mQuickSmartButton;
	@ViewId(R.id.iv_face)
	private ImageView mFace;
	@ViewId(R.id.tree_view)
	private TreeViewList mTreeView;
	@ViewId(R.id.btn_goto_coursemanager)
	private Button mGotoCourseManager;
	@ViewId(R.id.ll_unload_keypoint)
	private LinearLayout mWarnLoadKeypoint;

	/**
	 * Replaced with a fresh adapter on every keypoint load, so tree state from an earlier course
	 * is dropped; initView creates the first one so the tree has an adapter before any data
	 * arrives.
	 */
	private GiantListAdapter adapter;

	/**
	 * Stays null until the first keypoint load; onClick tells null (no course loaded) apart from
	 * an empty list.
	 */
	private List<Keypoint> keypoints;

	/**
	 * Set only when a course is checked; createQuickExercise parses it with Integer.valueOf, so it
	 * must hold a number.
	 */
	private String courseId;

	/**
	 * The animation start point; nothing in this class changes it from 0, so each send() replays
	 * the arc from zero.
	 */
	int progress = 0;
	int total = 0;

	/**
	 * Self-rescheduling animation: msg.what holds the current step and msg.obj the target. Each
	 * step raises the value by 2 after 10 ms. The label changes only on multiples of 10 and is set
	 * exactly to the target at the end. With target 37 the label shows 0, 10, 20 and 30; step 38
	 * then fails progress < total and the label shows 37.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int progress = msg.what;
			total = (Integer) msg.obj;

			mProgress.setProgress(progress);

			if (progress < total) {
				if (progress % 10 == 0) {
					mArcProgress.setText(String.valueOf(progress));
				}
				Message sendMsg = new Message();
				sendMsg.what = progress + 2;
				sendMsg.obj = total;
				handler.sendMessageDelayed(sendMsg, 10);
			} else {
				mArcProgress.setText(String.valueOf(total));
			}

		}
	};

	@SuppressLint("InflateParams")
	@Override
	protected View innerCreateView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle savedInstanceState) {
		return layoutInflater.inflate(R.layout.frg_home_queexercise, null);
	}

	@Override
	protected void afterViewsInflate() {
		// Views and listeners are set up before the loads start, so their result events find an
		// adapter to fill.
		initView();
		initStatsData();
		initTreeData();
	}

	private void initStatsData() {
		StatsLogic.getInstance().getStatses(getActivity());
	}

	private void initTreeData() {
		// Without a checked course no load is requested and courseId keeps its previous value; the
		// warning panel offers a way to the course manager instead.
		Course t_course = PrefStore.getInstance().getCurrentCourseChecked();
		if (t_course != null) {
			courseId = String.valueOf(t_course.id);
			KeyPointLogic.getInstance().getCategorieKeypoints(getActivity(),
					courseId);
		} else {
			showWarnUnloadKeypoint();
		}
	}

	private void initView() {
		mQuickSmartButton.setOnClickListener(this);
		hideWarnUnloadKeypoint();
		adapter = new GiantListAdapter(getActivity());
		mTreeView.setAdapter(adapter);
		// Re-measures on each expand or collapse, so the tree's fixed height follows the rows that
		// are visible.
		adapter.setDelegate(new BaseKeypointTreeAdapterDelegate<Keypoint>() {
			@Override
			public void onItemClick(Integer id, boolean bExpanded) {
				measureTreeView();
			}

		});
		adapter.setDelegate(browseQuestionDelegate);
	}

	/**
	 * 动态设置TreeView
	 */
	private void measureTreeView() {
		// Sums the heights of rows whose node id is in the visible list, then adds a divider for
		// each gap between adapter rows. Example: three visible 40px rows, three adapter rows and
		// a 1px divider give 40*3 + 1*(3-1) = 122px.
		if (adapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, mTreeView);
				TreeNodeInfo<Integer> note = adapter.getTreeNodeInfo(i);

				for (Integer id : adapter.treeStateManager.getVisibleList()) {
					if (note.getId() == id) {
						// A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its
						// natural height.
						listItem.measure(0, 0);
						totalHeight += listItem.getMeasuredHeight();
						break;
					}
				}
			}
			ViewGroup.LayoutParams params = mTreeView.getLayoutParams();
			params.height = totalHeight
					+ (mTreeView.getDividerHeight() * (adapter.getCount() - 1));
			mTreeView.setLayoutParams(params);
		}
	}

	@Override
	public void onEventMainThread(CommonDataLoadMessage message) {

		switch (message.type) {
		// The START and FINISH cases open and close the same loading dialog around the load.
		case KEY_DATA_LOAD_START_GET_KEYPOINT:
			mContextDelegate
					.showDialog(GetCategoryKeyPointsLoadingDialog.class);
			break;

		case KEY_DATA_LOADED_GET_KEYPOINT:
			keypoints = (List<Keypoint>) message.ps
					.get(CommonDataLoadMessage.DATA_KEY);
			// A null or empty result shows the warning and skips rendering, but the tree is still
			// re-measured so its height drops to the empty adapter.
			adapter = new GiantListAdapter(getActivity());
			mTreeView.setAdapter(adapter);
			if (keypoints == null || keypoints.size() == 0) {
				mWarnLoadKeypoint.setVisibility(View.VISIBLE);
			} else {
				mWarnLoadKeypoint.setVisibility(View.GONE);
				adapter.renderTreeView(keypoints);
				adapter.notifyDataSetChanged();
			}
			adapter.setDelegate(new BaseKeypointTreeAdapterDelegate<Keypoint>() {
				@Override
				public void onItemClick(Integer id, boolean bExpanded) {
					measureTreeView();
				}

			});
			adapter.setDelegate(browseQuestionDelegate);
			measureTreeView();
			break;

		case KEY_DATA_LOAD_FINISH_GET_KEYPOINT:
			mContextDelegate.dismissDialog(GetCategoryKeyPointsLoadingDialog.class);
			break;

		default:
			break;
		}

	}

	@Override
	public void onEventMainThread(CommonUiRefreshMessage message) {

		switch (message.type) {
		case ON_STATS_REFRESH:
			Stats stats = (Stats) message.ps
					.get(CommonUiRefreshMessage.DATA_KEY);
			updateStats(stats);
			break;

		// Re-requesting stats leads to another ON_STATS_REFRESH, which updates the labels and
		// restarts the animation.
		case ON_STSTS_COMMIT_REFRESH:
			initStatsData();
			break;
		//course manager inform to update tree
		case ON_TREE_LIST_VIEW_REFRESH:
			hideWarnUnloadKeypoint();
			initTreeData();
			break;
		//course manager set course later to delete course just now 
		case ON_SHOW_UNSET_COURSE_REFRESH:
			showWarnUnloadKeypoint();
			break;

		default:
			break;
		}
	}

	/**
	 * Hides the tree and turns the button into a request, posted as a message, to open the course
	 * manager.
	 */
	private void showWarnUnloadKeypoint() {
		mWarnLoadKeypoint.setVisibility(View.VISIBLE);
		mTreeView.setVisibility(View.GONE);
		mGotoCourseManager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CommonUiRefreshMessage.newMessage(
						CommonUiRefreshMessageType.ON_GOTO_COURSEMANAGER_REFRESH)
						.post();
			}
		});
	}

	private void hideWarnUnloadKeypoint() {
		// Does nothing unless the tree is currently hidden, so calling it when the tree is already
		// shown is harmless.
		if (mTreeView.getVisibility() == View.GONE) {
			mWarnLoadKeypoint.setVisibility(View.GONE);
			mTreeView.setVisibility(View.VISIBLE);
		}
	}

	private void updateStats(Stats stats) {
		// Face bands by predicted score: below 25 pout, 25–49 common, 50–74 small, 75 and up huge;
		// a score of 60 gives the small face.
		total = stats.predictedScore;
		if (stats.predictedScore < 25) {
			mFace.setBackgroundResource(com.edu.android.common.R.drawable.home_face_pout);
		} else if (stats.predictedScore < 50) {
			mFace.setBackgroundResource(com.edu.android.common.R.drawable.home_face_common);
		} else if (stats.predictedScore < 75) {
			mFace.setBackgroundResource(com.edu.android.common.R.drawable.home_face_small);
		} else {
			mFace.setBackgroundResource(com.edu.android.common.R.drawable.home_face_huge);
		}

		mQuestionCount
				.setText("答题数：" + String.valueOf(stats.finishedQuestionsCount));
		mExercisedDays.setText("练习天数："
				+ String.valueOf(stats.doQuestionsDatesCount));
		send();
	}

	private void createQuickExercise() {
		ActivityUtils
				.toQuestion(
						getActivity(),
						courseId,
						CreateExerciseForm.genQuickForm(Integer
								.valueOf(courseId)));
	}

	private void createKeyPointExercise(int keypoints_id) {
		ActivityUtils.toQuestion(getActivity(), courseId,
				CreateExerciseForm.genKeypointForm(keypoints_id));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in order: network, keypoints never loaded, no keypoints in the course, no
		// checked course. Only the first failure is toasted.
		case R.id.tv_quicksmartexercise:
			if (!Network.isNetConnected(getActivity())) {
				UIUtils.toast(R.string.network_not_available);
				break;
			}
			if (keypoints == null) {
				UIUtils.toast("你还未选择课程");
				break;
			}
			if (keypoints.size() < 1) {
				UIUtils.toast("该课程下暂无练习");
				break;
			}
			if (PrefStore.getInstance().getCurrentCourseChecked() != null) {
				createQuickExercise();
			} else {
				UIUtils.toast("请先选择课程！");
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Waits 500 ms, then sends the first animation step with the current start value and target;
	 * handleMessage takes over from there.
	 */
	private void send() {
		handler.postDelayed(new Runnable() {
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = progress;
				msg.obj = total;
				handler.sendMessage(msg);
			}
		}, 500);
	}

	/**
	 * 进度条对话框
	 */
	public static class GetCategoryKeyPointsFullDialog extends
			FullscreenDialogFragment {

	}

	/**
	 * Loading dialog shown while keypoints load, with the keypoint-loading string as its message.
	 */
	public static class GetCategoryKeyPointsLoadingDialog extends
			ProgressDialogFragment {

		@Override
		protected String getMessage() {
			return getString(com.sytatra.tiku.architect.R.string.get_keypoint);
		}
	}
	
	public static class CreateQuickExerciseLoadingDialog extends ProgressDialogFragment {

		@Override
		protected String getMessage() {
			return getString(com.sytatra.tiku.architect.R.string.creating_intelligence_exercise);
		}
	}
	
	public static class CreateKepointExerciseLoadingDialog extends ProgressDialogFragment{
		
		@Override
		protected String getMessage(){
			return getString(com.sytatra.tiku.architect.R.string.creating_keypoint_exercise);
		}
	}

	/**
	 * Needs a network. A logged-in user may practise any keypoint; otherwise only keypoints with
	 * canDo == 1 open. Before the screen opens, the keypoint's question count is stored in
	 * PrefStore.
	 */
	private GiantListAdapterDelegate browseQuestionDelegate = new GiantListAdapterDelegate() {

		@Override
		public void onBrowseQuestionClick(Keypoint keyPoint) {
			if (!Network.isNetConnected(QuestionExerciseFragment.this
					.getActivity())) {
				UIUtils.toast(R.string.network_not_available);
				return;
			}
			if (null != UserLogic.getInstance().getLoginUser()) {
				PrefStore.getInstance().setQuestionCount(
						keyPoint.questionCount);
				Log.w("test_10", "--->keyPoint.id=" + keyPoint.id);
				createKeyPointExercise(keyPoint.id);
			} else if (keyPoint.canDo == 1) {
				PrefStore.getInstance().setQuestionCount(
						keyPoint.questionCount);
				createKeyPointExercise(keyPoint.id);
			}else{
				UIUtils.toast("登录后才可以做该章节的题哦");
			}
		}
	};

}
