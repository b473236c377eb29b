/*
 * Shows the user's collected questions for their checked courses as one titled tree list per
 * group, stacked in a vertical container. On create, initTreeData builds an array of course ids
 * and either starts a web call through GetUserCollectsHandler when online or reads the local
 * collect storage and posts the loaded message itself. onEventMainThread shows or dismisses the
 * loading dialog and renders each non-empty group with addChildView. Each tree's height is set by
 * measureTreeView when it is added and again after every expand or collapse.
 */
package com.sytatra.tiku.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.phone.Network;
import com.edu.android.common.util.AnimUtils;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Course;
import com.sytatra.tiku.data.UserCollectListPage;
import com.sytatra.tiku.data.UserCollectListPageDataItem;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.handler.GetUserCollectsHandler;
import com.sytatra.tiku.ui.WarningWordView;
import com.sytatra.tiku.ui.adapter.BaseKeypointTreeAdapter;
import com.sytatra.tiku.ui.adapter.UserCollectListAdapter;
import com.sytatra.tiku.ui.treeview.TreeNodeInfo;
import com.sytatra.tiku.ui.treeview.TreeViewList;
import com.sytatra.tiku.util.ActivityUtils;

import java.util.List;

public class ListCollectsActivity extends TiKuBaseActivity {
    @ViewId(R.id.collect_list_view)
    private LinearLayout collectScrollView;
    @ViewId(R.id.rl_adapter_null_warn)
    private WarningWordView mWarn;
    @ViewId(R.id.iv_rightmore)
    private ImageView mRightMore;

    /**
     * Shared by every adapter that addChildView creates. When offline it only shows a toast;
     * otherwise it opens the solution screen with the group's category code, its collected
     * question ids and the page object.
     */
    private UserCollectListAdapter.UserCollectListAdapterDelegate browseQuestionDelegate = new UserCollectListAdapter
            .UserCollectListAdapterDelegate() {
        @Override
        public void onBrowseQuestionClick(UserCollectListPage keyPoint) {
            if (!Network.isNetConnected(getActivity())) {
                UIUtils.toast(R.string.network_not_available);
                return;
            }
            ActivityUtils.toCollectSolutionActivity(ListCollectsActivity.this, keyPoint
                    .categoryIdCode, keyPoint.collectionQuestionIds, keyPoint);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // INVISIBLE hides the icon but keeps its layout space, unlike GONE.
        mRightMore.setVisibility(View.INVISIBLE);
        initTreeData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_list_collects;
    }

    private void initTreeData() {
        //获取学生的课程id
        List<Course> list = PrefStore.getInstance().getCourseChecked();
        if (list != null && list.size() > 0) {
            int[] ids = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // The ids array keeps the same order as the checked course list.
                ids[i] = Integer.valueOf(list.get(i).id);
            }
            //判断网络状态
            if (Network.isNetConnected(this)) {
                //在网络 通过接口获取用户收藏内容
                BaseWebApi.newApi(new GetUserCollectsHandler(ids)).asyncCall(this);
            } else {
                //没网络 从本地获取 收藏内容
                List<UserCollectListPageDataItem> uclist = DbStore.getInstance().getUserListCollectsStorage().fetchByCourseId(ids);
                // A null result posts nothing, so no list and no warning are shown.
                if (uclist != null) {
                    // Logging only happens when there are at least two groups and both have
                    // non-null children.
                    if (uclist.size() > 1 && uclist.get(0).children != null && uclist.get(1).children != null) {
                        Log.w("test_8", "--->从本地获取 用户收藏的数据 uclist " + uclist.size() + "第一个孩子的个数" + uclist.get(0).children
                                .size
                                        () + "第二个孩子的个数" + uclist.get(1).children.size());
                    }
                    CommonDataLoadMessage.newMessage(CommonDataLoadMessageType
                            .KEY_DATA_LOADED_LOAD_USER_COLLECTS)
                            .put(CommonDataLoadMessage.DATA_KEY, uclist).post();
                }
            }
        } else {
            // With no checked course nothing is loaded, and only the animated warning appears.
            mWarn.setVisibility(View.VISIBLE);
            mWarn.setText(R.string.no_course_warn);
            AnimUtils.setScaleAnimation(mWarn);
        }

    }

    @Override
    public void onEventMainThread(CommonDataLoadMessage message) {
        switch (message.type) {
            case KEY_DATA_LOAD_START_LOAD_USER_COLLECTS:
                mContextDelegate.showDialog(QuestionActivity.LoadingQuestionDialog.class);
                break;
            case KEY_DATA_LOADED_LOAD_USER_COLLECTS:
                mContextDelegate.dismissDialog(QuestionActivity.LoadingQuestionDialog.class);
                //显示收藏列表
                List<UserCollectListPageDataItem> userCollectList = (List<UserCollectListPageDataItem>) message
                        .ps.get
                                (CommonDataLoadMessage.DATA_KEY);
                // Clearing first makes a repeated loaded message replace the trees instead of
                // appending duplicates.
                collectScrollView.removeAllViews();
                mWarn.setVisibility(View.GONE);
                // Set to true if at least one group has a non-empty children list; otherwise the
                // empty-collection text is used and no tree is built.
                boolean isHaveData = false;
                for (UserCollectListPageDataItem test : userCollectList) {
                    if (test.children != null && test.children.size() > 0) {
                        isHaveData = true;
                    }
                }
                if(!isHaveData){
                    mWarn.setText(R.string.list_collect_null_warn);
                    AnimUtils.setScaleAnimation(mWarn);
                    break;
                }
                // Groups with null or empty children are skipped, so groups with 0, 2 and 5
                // children produce two trees.
                for (UserCollectListPageDataItem data : userCollectList) {
                    if (data.children != null && data.children.size() > 0) {
                        addChildView(data);
                    }
                }
                break;

            // On failure only the dialog is closed, and the container keeps whatever it already
            // showed.
            case KEY_DATA_LOAD_FAIL_USER_COLLECTS:
                mContextDelegate.dismissDialog(QuestionActivity.LoadingQuestionDialog.class);
                break;
            default:
                break;
        }
    }

    /**
     * Each group gets its own inflated item, adapter and tree, filled from bean.children before
     * the view is added to the container.
     */
    private void addChildView(UserCollectListPageDataItem bean) {
        View view = LayoutInflater.from(this).inflate(R.layout .view_list_page_item ,null,false);
        final UserCollectListAdapter adapter = new UserCollectListAdapter(this);
        TextView title = (TextView) view.findViewById(R.id.tree_title);
        final TreeViewList treeView = (TreeViewList) view.findViewById(R.id.tree_view);

        title.setText(bean.name);
        treeView.setAdapter(adapter);
        adapter.renderTreeView(bean.children);
        adapter.notifyDataSetChanged();

        //监听树状展开改变 调取 重新测量公式
        adapter.setDelegate(new BaseKeypointTreeAdapter.BaseKeypointTreeAdapterDelegate<UserCollectListPage>() {
            // Expanding or collapsing changes how many rows are visible, so the tree's fixed
            // height is computed again.
            @Override
            public void onItemClick(Integer id, boolean bExpanded) {
                measureTreeView(treeView);
            }
        });
        //设置用户点击浏览的点击方法
        adapter.setDelegate(browseQuestionDelegate);

        collectScrollView.addView(view);
        // Sets the starting height before any expand event happens.
        measureTreeView(treeView);
    }

    /**
     * Sums the measured heights of the rows whose node id is in the adapter's visible list, then
     * adds one divider between each pair of rows. For example, three visible rows of 40 px with a
     * 1 px divider give 120 + 1 × 2 = 122. The cast means only a UserCollectListAdapter is
     * supported.
     */
    private void measureTreeView(TreeViewList treeView) {
        ListAdapter adapter = treeView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, treeView);
            TreeNodeInfo<Integer> note = ((UserCollectListAdapter) adapter).getTreeNodeInfo(i);
            for (Integer id : ((UserCollectListAdapter) adapter).treeStateManager
                    .getVisibleList()) {
                if (note.getId() == id) {
                    // A measure spec of 0 in both directions is UNSPECIFIED, so the row reports
                    // its natural height.
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                    break;
                }
            }
        }
        ViewGroup.LayoutParams params = treeView.getLayoutParams();
        // The divider count uses every adapter row, including hidden ones. With an empty adapter
        // this term equals minus one divider height.
        params.height = totalHeight + treeView.getDividerHeight() * (adapter.getCount() - 1);
        treeView.setLayoutParams(params);
    }
}
