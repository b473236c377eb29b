/*
 * Adapts a keypoint tree of note pages, up to four levels deep, into rows of
 * UserNotesGiantListItem. newView creates each row and gives it the delegate held at that moment.
 * bindView looks the page up in keypointMap, decides whether the row closes its group, and renders
 * it. setDelegate therefore has to be called before rows are created.
 */
package com.sytatra.tiku.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.UserNoteListPage;

public class UserNoteListAdapter extends
        BaseKeypointTreeAdapter<UserNoteListPage> {

    /**
     * Passed to the base adapter's constructor as the tree depth.
     */
    private static final int NUMBER_OF_TREE_LEVELS = 4;

    private UserNoteListAdapterDelegate delegate;

    public UserNoteListAdapter(Context context) {
        super(context, NUMBER_OF_TREE_LEVELS);
    }

    @Override
    protected View bindView(View view, Integer keypointId, int level,
                            boolean bHasChildren, boolean bIsExpanded) {
        UserNoteListPage keypoint = keypointMap
                .get(keypointId);
        UserNotesGiantListItem itemView = (UserNotesGiantListItem) view;
        // A row starts as bottom unless it has children and is expanded.
        boolean bIsBottom = bHasChildren && bIsExpanded ? false : true;
        // For a bottom row below the root, the next visible row decides. The row stays bottom when
        // there is no next row, its page is missing, or its level is null, 0 or deeper. For
        // example, a level-2 row followed by level 1 or level 2 becomes non-bottom, while one
        // followed by level 0 stays bottom.
        if (bIsBottom && level != 0) {
            Integer keypointNextVisibleId = getManager()// 返回当前项的下一个可见项ID
                    .getNextVisible(keypointId);
            if (keypointNextVisibleId != null && keypointMap.get(keypointNextVisibleId) != null) {
                UserNoteListPage next = keypointMap
                        .get(keypointNextVisibleId);
                Integer keypointLevel = next.getLevel();
                if (keypointLevel == null || keypointLevel == 0
                        || keypointLevel > level) {
                    bIsBottom = true;
                }else {
                    bIsBottom = false;
                }
            } else {
                bIsBottom = true;
            }
        }

        itemView.render(keypoint, level, bHasChildren, bIsExpanded,
                        bIsBottom);
        itemView.setEnabled(true);
        return itemView;
    }

    @Override
    protected int getAdapterViewId() {
        return R.layout.adapter_user_collect_list;
    }

    @Override
    protected View newView(Context context, ViewGroup parent,
                           int position) {
        UserNotesGiantListItem itemView = new UserNotesGiantListItem(
                context);
        // The delegate is copied when the row is built, so rows created before setDelegate keep a
        // null delegate.
        itemView.setDelegate(delegate);
        return itemView;
    }
    
    public void setDelegate(UserNoteListAdapterDelegate userNoteListAdapterDelegate) {
        this.delegate = userNoteListAdapterDelegate;
    }
    
    /**
     * Receives practice-button clicks from note rows; delegate(adapter) is a shortcut that
     * registers this object on the given adapter.
     */
    public static abstract class UserNoteListAdapterDelegate {

        public abstract void onBrowseQuestionClick(UserNoteListPage userCollectListPage);
        
        public void delegate(UserNoteListAdapter giantListAdapter) {
            giantListAdapter.setDelegate(this);
        }
    }

}
