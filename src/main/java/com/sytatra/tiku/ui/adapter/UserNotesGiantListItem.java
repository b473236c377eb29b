/*
 * A tree-list row for one knowledge point's notes, showing a title, a note count, a practice
 * button, a tree-level indicator and one of two divider lines. init inflates the collect-list
 * layout, binds the annotated views and wires the button. render fills the views and stores the
 * page on the button as its tag. A click reads the tag back and hands it to the delegate set
 * through setDelegate.
 */
package com.sytatra.tiku.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.theme.IThemable;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.UserNoteListPage;
import com.sytatra.tiku.ui.TreeLevelIndicatorGreen;
import com.sytatra.tiku.ui.container.BaseLinearLayout;
import com.sytatra.tiku.util.KeypointUtils;

public class UserNotesGiantListItem extends BaseLinearLayout implements IThemable {

    @ViewId(R.id.dividing_line)
    private View mDividingLine;

    @ViewId(R.id.state_dividing_line)
    private View mStateDividingLine;

    @ViewId(R.id.tv_countratio)
    private TextView mCountRatio;

    @ViewId(R.id.iv_practice)
    private ImageView btnPractice;

    @ViewId(R.id.tree_level_indicator)
    private TreeLevelIndicatorGreen mIndicator;

    @ViewId(R.id.tv_subject_title)
    private TextView mSubjectTitle;

    /**
     * Copied in by UserNoteListAdapter.newView; the click handler calls it without a null check.
     */
    private UserNoteListAdapter.UserNoteListAdapterDelegate delegate;

    public UserNotesGiantListItem(Context context) {
        super(context);
    }

    public UserNotesGiantListItem(Context context, AttributeSet attSet) {
        super(context, attSet);
    }

    public UserNotesGiantListItem(Context context, AttributeSet attSet, int defStyle) {
        super(context, attSet, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attSet) {
        super.init(context, inflater, attSet);
        inflater.inflate(R.layout.adapter_user_collect_list, this);
        // Must follow the inflate so the @ViewId fields resolve before btnPractice is used just
        // below.
        Injector.inject(this, this);
        btnPractice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tag is the page that render attached when it had at least one note id.
                UserNoteListPage userCollectListPage = (UserNoteListPage) view.getTag();
                delegate.onBrowseQuestionClick(userCollectListPage);
            }
        });
    }

    public void render(UserNoteListPage keypoint, int level,
            boolean bIsExpandable, boolean bExpanded, boolean bIsBottom) {
        KeypointUtils.setKeypointName(getContext(), mSubjectTitle, keypoint.name, keypoint.optional);
        // The count reads as a number plus 道笔记, e.g. five ids give "5道笔记". With null ids the
        // text is cleared.
        if(keypoint.noteQuestionIds!=null){
            mCountRatio.setText(new StringBuilder().append(keypoint.noteQuestionIds.length)
                                        .append("道笔记").toString());
        } else {
            mCountRatio.setText("");
        }
        // Bottom rows show the state divider instead of the ordinary one; exactly one of the two
        // is visible.
        if (bIsBottom) {
            mDividingLine.setVisibility(View.GONE);
            mStateDividingLine.setVisibility(View.VISIBLE);
        } else {
            mDividingLine.setVisibility(View.VISIBLE);
            mStateDividingLine.setVisibility(View.GONE);
        }

        // A level of zero or below passes true as the fourth indicator argument; deeper levels
        // pass false.
        if (level <= 0) {
            mIndicator.render(level, bIsExpandable, bExpanded,
                              true, bIsBottom);
        } else {
            mIndicator.render(level, bIsExpandable, bExpanded,
                              false, bIsBottom);
        }

        // Unlike the error row, this branch changes no visibility. A null or empty id array only
        // disables the button, and the tag from an earlier render stays in place.
        if(keypoint.noteQuestionIds!=null && keypoint.noteQuestionIds.length>0){
            btnPractice.setEnabled(true);
            btnPractice.setTag(keypoint);
        }else {
            btnPractice.setEnabled(false);
        }
    }

    public void setDelegate(UserNoteListAdapter.UserNoteListAdapterDelegate delegate) {
        this.delegate = delegate;
    }

}
