/*
 * Shows the user's wrong-answer questions, grouped by each checked course, as a vertical stack of
 * titled expandable trees. The view build reads the checked courses from preferences. When online
 * it starts an async web call with their ids; when offline it loads stored errors from the local
 * database and posts them as a KEY_DATA_LOADED_LOAD_USER_ERROS message, the same type the
 * rendering branch of onEventMainThread handles. That branch rebuilds the container, and each
 * tree's height is set from its visible rows so the whole stack lays out inside one container.
 */
package com.sytatra.tiku.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.phone.Network;
import com.edu.android.common.util.AnimUtils;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.activity.QuestionActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Course;
import com.sytatra.tiku.data.UserErrorsListPageDataItem;
import com.sytatra.tiku.data.UserQuestionErrorsPage;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.fragment.base.TiKuBaseFragment;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.net.handler.GetQuestionErrorsHandler;
import com.sytatra.tiku.ui.WarningWordView;
import com.sytatra.tiku.ui.adapter.BaseKeypointTreeAdapter;
import com.sytatra.tiku.ui.adapter.UserErrorsListAdapter;
import com.sytatra.tiku.ui.treeview.TreeNodeInfo;
import com.sytatra.tiku.ui.treeview.TreeViewList;
import com.sytatra.tiku.util.ActivityUtils;

import java.util.List;

@SuppressLint("InflateParams")
public class ErrorExerciseFragment extends TiKuBaseFragment {

    /**
     * Holds one inflated block per course item. It is emptied before every rebuild, so blocks
     * never pile up across reloads.
     */
    private LinearLayout collectScrollView;
    /**
     * Warning shown with a scale animation when no course is checked or no item has children. It
     * is hidden at the start of each loaded-data render.
     */
    private WarningWordView mAdapterNullWarn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View innerCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.act_list_errors, null);
        collectScrollView = (LinearLayout) view.findViewById(R.id.errors_list_view);
        mAdapterNullWarn = (WarningWordView) view.findViewById(R.id.view_adapter_null_warn);
        return view;
    }

    @Override
    protected void afterViewsInflate() {
        initTreeData();
    }

    /**
     * Runs after the views inflate and again on ON_ERROR_EXERCISE_REFRESH, so a change in checked
     * courses rebuilds the list.
     */
    private void initTreeData() {
        List<Course> checkedCourse = PrefStore.getInstance().getCourseChecked();
        int[] ids;
        if (checkedCourse != null && checkedCourse.size() > 0) {
            ids = new int[checkedCourse.size()];
            // Builds one id per checked course, in the same order as the preference list.
            for (int i = 0; i < checkedCourse.size(); ++i) {
                ids[i] = Integer.valueOf(checkedCourse.get(i).id);
            }

            if (Network.isNetConnected(getActivity())) {
                BaseWebApi.newApi(new GetQuestionErrorsHandler(ids)).asyncCall(getActivity());
            } else {
                List<UserErrorsListPageDataItem> uclist = DbStore.getInstance().getUserListErrosStorage().fetchByCourseId(ids);
                // A null database result posts nothing, so whatever blocks are already in the
                // container stay as they are.
                if (uclist != null) {
                    CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_USER_ERROS).put(CommonDataLoadMessage.DATA_KEY, uclist).post();
                }
            }
        } else {
            // With no checked course the trees are cleared and the warning is shown with whatever
            // text it currently has.
            collectScrollView.removeAllViews();
            AnimUtils.setScaleAnimation(mAdapterNullWarn);
        }
    }

    @Override
    public void onEventMainThread(CommonDataLoadMessage message) {
        switch (message.type) {
            case KEY_DATA_LOAD_START_LOAD_USER_ERROS:
                // The loading dialog opened here is closed only by the
                // KEY_DATA_LOAD_FINISH_USER_ERROS case.
                mContextDelegate.showDialog(QuestionActivity.LoadingQuestionDialog.class);
                break;
            case KEY_DATA_LOADED_LOAD_USER_ERROS:
                List<UserErrorsListPageDataItem> userCollectList = (List<UserErrorsListPageDataItem>) message.ps.get(CommonDataLoadMessage.DATA_KEY);
                collectScrollView.removeAllViews();
                mAdapterNullWarn.setVisibility(View.GONE);
                // The first pass only decides whether any item has a non-empty children list. For
                // example, three courses that all have empty children lead to the empty-errors
                // text and an early return, leaving the container blank.
                boolean isHaveData = false;
                for (UserErrorsListPageDataItem test : userCollectList) {
                    if (test.children != null && test.children.size() > 0) {
                        isHaveData = true;
                    }
                }
                if (!isHaveData) {
                    mAdapterNullWarn.setText(R.string.error_exercise_null_warn);
                    AnimUtils.setScaleAnimation(mAdapterNullWarn);
                    return;
                }
                // The second pass adds blocks only for items with children, so courses without
                // errors get no title or tree.
                for (UserErrorsListPageDataItem data : userCollectList) {
                    if (data.children != null && data.children.size() > 0) {
                        addChildView(data);
                    }
                }
                break;
            case KEY_DATA_LOAD_FINISH_USER_ERROS:
                mContextDelegate.dismissDialog(QuestionActivity.LoadingQuestionDialog.class);
                break;
        }
    }

    @Override
    public void onEventMainThread(CommonUiRefreshMessage message) {
        switch (message.type) {
            case ON_SHOW_UNSET_COURSE_REFRESH:
                AnimUtils.setScaleAnimation(mAdapterNullWarn);
                break;
            case ON_ERROR_EXERCISE_REFRESH:
                initTreeData();
                break;
        }
    }

    /**
     * One delegate instance is shared by every course adapter. It checks connectivity on each tap
     * and shows a toast instead of navigating when offline.
     */
    private UserErrorsListAdapter.UserErrorsListAdapterDelegate browseQuestionDelegate = new UserErrorsListAdapter.UserErrorsListAdapterDelegate() {

        @Override
        public void onBrowseQuestionClick(UserQuestionErrorsPage keyPoint) {

            if (!Network.isNetConnected(getActivity())) {
                UIUtils.toast(R.string.network_not_available);
            } else {
                // Passes the group's category id and error question ids along with the whole page
                // object to the wrong-solution screen.
                ActivityUtils.toWrongSolutionActivity(getActivity(), keyPoint.categoryId, keyPoint.errorQuestionIds, keyPoint);
            }
        }
    };

    private void addChildView(UserErrorsListPageDataItem bean) {
        // Inflated without attaching; the block joins the container only when the adapter is
        // ready.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_list_page_item, null, false);
        UserErrorsListAdapter adapter = new UserErrorsListAdapter(getActivity());
        TextView title = (TextView) view.findViewById(R.id.tree_title);
        final TreeViewList treeView = (TreeViewList) view.findViewById(R.id.tree_view);

        title.setText(bean.name);
        treeView.setAdapter(adapter);
        // The adapter is attached before the children are rendered, so the list shows the rendered
        // nodes after notifyDataSetChanged.
        adapter.renderTreeView(bean.children);
        adapter.notifyDataSetChanged();

        // Each expand or collapse click re-measures this tree, so its block grows or shrinks with
        // the visible rows.
        adapter.setDelegate(new BaseKeypointTreeAdapter.BaseKeypointTreeAdapterDelegate<UserQuestionErrorsPage>() {

            @Override
            public void onItemClick(Integer id, boolean bExpanded) {
                measureTreeView(treeView);
            }
        });

        adapter.setDelegate(browseQuestionDelegate);
        collectScrollView.addView(view);
        // Measuring after addView matters because the container gives the tree layout params that
        // measureTreeView writes its height into.
        measureTreeView(treeView);
    }

    /**
     * 重置treeView的高度
     */
    private void measureTreeView(TreeViewList treeView) {
        @SuppressWarnings("unchecked")
        UserErrorsListAdapter adapter = (UserErrorsListAdapter) treeView.getAdapter();
        // A tree without an adapter is left at its current height.
        if (adapter != null) {
            int totalHeight = 0;
            // Adds up only the rows whose node id appears in the visible list. Each row is
            // measured with unspecified width and height, so it reports its natural size.
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, treeView);
                TreeNodeInfo<Integer> note = adapter.getTreeNodeInfo(i);
                for (Integer id : adapter.treeStateManager.getVisibleList()) {
                    if (note.getId() == id) {
                        listItem.measure(0, 0);
                        totalHeight += listItem.getMeasuredHeight();
                        break;
                    }
                }
            }

            ViewGroup.LayoutParams params = treeView.getLayoutParams();
            // Dividers are counted for every adapter row. For example, three rows of 40 px with a
            // 2 px divider give 120 + 2 × 2 = 124 px.
            params.height = totalHeight + treeView.getDividerHeight() * (adapter.getCount() - 1);
            treeView.setLayoutParams(params);
        }
    }
}
