/*
 * Shows the user's notes as one expandable tree section per checked course that has notes.
 * onCreate turns the checked courses from PrefStore into ids, then initTreeData either starts a
 * GetUserNotesHandler web call or, when offline, reads the local note storage and posts a loaded
 * message itself. The CommonDataLoadMessage handler shows or dismisses the loading dialog, clears
 * the container and inflates a section for each top-level item that has children. Each tree gets a
 * fixed height, derived from its visible rows, when it is added and again on every node click. An
 * ON_NOTE_TREE_REFRESH UI message reruns the whole load.
 */
package com.sytatra.tiku.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.phone.Network;
import com.edu.android.common.util.AnimUtils;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Course;
import com.sytatra.tiku.data.UserNoteListPage;
import com.sytatra.tiku.data.UserNoteListPageDataItem;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.net.handler.GetUserNotesHandler;
import com.sytatra.tiku.ui.WarningWordView;
import com.sytatra.tiku.ui.adapter.BaseKeypointTreeAdapter;
import com.sytatra.tiku.ui.adapter.UserNoteListAdapter;
import com.sytatra.tiku.ui.treeview.TreeNodeInfo;
import com.sytatra.tiku.ui.treeview.TreeViewList;
import com.sytatra.tiku.util.ActivityUtils;

import java.util.List;

@SuppressLint("InflateParams")
public class ListNotesActivity extends TiKuBaseActivity {

	@ViewId(R.id.note_list_view)
	private LinearLayout noteScrollView;
	@ViewId(R.id.iv_rightmore)
	private ImageView mRightMore;
	@ViewId(R.id.rl_adapter_null_warn)
	private WarningWordView mWarn;
	/**
	 * Course ids read from the checked courses; left null when the preference list is null, which
	 * makes initTreeData show only the warning.
	 */
	private int[] ids;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRightMore.setVisibility(View.INVISIBLE);
		// Must run before initTreeData, which reads ids.
		initIds();
		initTreeData();

	}

	private void initIds() {
		List<Course> list = PrefStore.getInstance().getCourseChecked();
		if (null != list) {
			ids = new int[list.size()];
			for (int i = 0; i < list.size(); i++) {
				ids[i] = Integer.valueOf(list.get(i).id);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_list_notes;
	}

	/** 获取树形数据 */
	private void initTreeData() {
		// With no checked course ids nothing is loaded; only the warning view is animated in.
		if (ids != null && ids.length > 0) {
			if (Network.isNetConnected(this)) {
				// 联网获取树形列表
				BaseWebApi.newApi(new GetUserNotesHandler(ids))
						.asyncCall(this);
			} else {
				// 未联网,读取本地的树形结构
				List<UserNoteListPageDataItem> uclist = DbStore.getInstance()
						.getUserListNotesStorage().fetchByCourseId(ids);
				// A null result posts nothing, so the sections from any earlier load stay on
				// screen.
				if (null != uclist) {
					CommonDataLoadMessage
							.newMessage(
									CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_USER_NOTES)
							.put(CommonDataLoadMessage.DATA_KEY, uclist).post();
				}
			}
		} else {
			AnimUtils.setScaleAnimation(mWarn);
		}
	}

	@Override
	public void onEventMainThread(CommonUiRefreshMessage message) {
		switch (message.type) {
		case ON_NOTE_TREE_REFRESH:
			initTreeData();
			break;

		default:
			break;
		}
	}

	/**
	 * One delegate is shared by every tree section; opening a note's questions needs a network
	 * connection, otherwise a toast is shown and nothing opens.
	 */
	private UserNoteListAdapter.UserNoteListAdapterDelegate browseQuestionDelegate = new UserNoteListAdapter.UserNoteListAdapterDelegate() {

		@Override
		public void onBrowseQuestionClick(UserNoteListPage keyPoint) {
			if (!Network.isNetConnected(getActivity())) {
				UIUtils.toast(R.string.network_not_available);
				return;
			}

			ActivityUtils.toNoteSolutionActivity(getActivity(),
					keyPoint.categoryId, keyPoint.noteQuestionIds, keyPoint);

		}

	};

	@Override
	public void onEventMainThread(CommonDataLoadMessage message) {
		switch (message.type) {
		case KEY_DATA_LOAD_START_LOAD_USER_NOTES:
			mContextDelegate
					.showDialog(QuestionActivity.LoadingQuestionDialog.class);
			break;
		case KEY_DATA_LOADED_LOAD_USER_NOTES:
			mContextDelegate
					.dismissDialog(QuestionActivity.LoadingQuestionDialog.class);
			List<UserNoteListPageDataItem> userNoteList = (List<UserNoteListPageDataItem>) message.ps
					.get(CommonDataLoadMessage.DATA_KEY);
			// Dropping the old sections keeps a refresh from stacking duplicates under the
			// previous ones.
			noteScrollView.removeAllViews();
			mWarn.setVisibility(View.GONE);
			// True when any top-level item has a non-empty children list; for example, courses
			// with 0 and 3 child notes give true, and only the second course gets a section.
			boolean isHaveData = false;
			// 遍例两层树只要第一层大于0就说明有数据
			for (UserNoteListPageDataItem test : userNoteList) {
				if (null != test.children && test.children.size() > 0) {
					isHaveData = true;
				}
			}
			if (!isHaveData) {
				// The empty-state text is set before the warning is animated in.
				mWarn.setText(R.string.no_note_add);
				AnimUtils.setScaleAnimation(mWarn);
			} else {
				for (UserNoteListPageDataItem data : userNoteList) {

					if (null != data.children && data.children.size() > 0) {
						addChildView(data);
					}
				}
			}

			mContextDelegate
					.dismissDialog(QuestionActivity.LoadingQuestionDialog.class);
			break;
		case KEY_DATA_LOAD_FAIL_USER_NOTES:
			mContextDelegate
					.dismissDialog(QuestionActivity.LoadingQuestionDialog.class);
			break;
		default:
			break;
		}
	}

	private void addChildView(UserNoteListPageDataItem bean) {
		@SuppressWarnings("deprecation")
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_list_page_item, null, false);
		final UserNoteListAdapter adapter = new UserNoteListAdapter(this);
		TextView title = (TextView) view.findViewById(R.id.tree_title);
		final TreeViewList treeView = (TreeViewList) view
				.findViewById(R.id.tree_view);
		title.setText(bean.name);
		treeView.setAdapter(adapter);
		adapter.renderTreeView(bean.children);
		adapter.notifyDataSetChanged();
		// A node click re-measures this tree so its fixed height follows rows being expanded or
		// collapsed.
		adapter.setDelegate(new BaseKeypointTreeAdapter.BaseKeypointTreeAdapterDelegate<UserNoteListPage>() {

			@Override
			public void onItemClick(Integer id, boolean bExpanded) {
				measureTreeView(treeView);
			}
		});
		adapter.setDelegate(browseQuestionDelegate);
		noteScrollView.addView(view);
		// Gives the tree its first height once it is attached, matching the rows visible at the
		// start.
		measureTreeView(treeView);
	}

	/**
	 * Sets the tree height to the summed measured heights of rows whose node id is in the visible
	 * list, plus one divider between each pair of adapter rows. For example, three visible 40px
	 * rows with 2px dividers give 2*2+120 = 124.
	 */
	private void measureTreeView(TreeViewList treeView) {
		UserNoteListAdapter adapter = (UserNoteListAdapter) treeView
				.getAdapter();
		if (null != adapter) {
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				// Passing null as the convertView builds a fresh row view for measuring.
				View listItem = adapter.getView(i, null, treeView);
				TreeNodeInfo<Integer> note = adapter.getTreeNodeInfo(i);
				for (Integer id : adapter.treeStateManager.getVisibleList()) {
					if (note.getId() == id) {
						// A 0 measure spec means UNSPECIFIED, so the row reports its natural
						// height.
						listItem.measure(0, 0); // 计算子项View 的宽高
						totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
						break;
					}
				}
			}
			ViewGroup.LayoutParams params = treeView.getLayoutParams();
			params.height = treeView.getDividerHeight()
					* (adapter.getCount() - 1) + totalHeight;
			treeView.setLayoutParams(params);
		}
	}

}
