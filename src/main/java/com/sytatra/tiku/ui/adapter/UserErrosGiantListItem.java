/*
 * A tree-list row for one knowledge point's wrong questions, showing a title, a wrong-question
 * count, a practice button, a tree-level indicator and one of two divider lines. init inflates the
 * layout, binds the annotated views and wires the button. render fills the views for the row's
 * data and stores that data on the button as its tag. A click reads the tag back and passes it to
 * the delegate given through setDelegate.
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
import com.sytatra.tiku.data.UserQuestionErrorsPage;
import com.sytatra.tiku.ui.TreeLevelIndicatorGreen;
import com.sytatra.tiku.ui.container.BaseLinearLayout;
import com.sytatra.tiku.util.KeypointUtils;

public class UserErrosGiantListItem extends BaseLinearLayout implements IThemable {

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
     * Set only through setDelegate; the click handler calls it with no null check, so it must be
     * set before an enabled button can be clicked.
     */
    private UserErrorsListAdapter.UserErrorsListAdapterDelegate delegate;

    public UserErrosGiantListItem(Context context) {
        super(context);
    }

    public UserErrosGiantListItem(Context context, AttributeSet attSet) {
        super(context, attSet);
    }

    public UserErrosGiantListItem(Context context, AttributeSet attSet, int defStyle) {
        super(context, attSet, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attSet) {
        super.init(context, inflater, attSet);
        inflater.inflate(R.layout.adapter_user_error_list, this);
        // Injection has to follow the inflate so each @ViewId field finds its view; the listener
        // below already dereferences btnPractice.
        Injector.inject(this, this);
        btnPractice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tag is the page object that render stored when the row had at least one
                // error id.
                UserQuestionErrorsPage userCollectListPage = (UserQuestionErrorsPage) view.getTag();
                delegate.onBrowseQuestionClick(userCollectListPage);
            }
        });
    }

    public void render(UserQuestionErrorsPage keypoint, int level,
            boolean bIsExpandable, boolean bExpanded, boolean bIsBottom) {
        KeypointUtils.setKeypointName(getContext(), mSubjectTitle, keypoint.name, keypoint.optional);
        // The count reads as a number plus 道错题, e.g. three ids give "3道错题". With null ids the
        // text is cleared.
        if(keypoint.errorQuestionIds!=null){
            mCountRatio.setText(new StringBuilder().append(keypoint.errorQuestionIds.length)
                                        .append("道错题").toString());
        } else {
            mCountRatio.setText("");
        }
        // Bottom rows swap the ordinary divider for the state divider, so exactly one of the two
        // is visible after each call.
        if (bIsBottom) {
            mDividingLine.setVisibility(View.GONE);
            mStateDividingLine.setVisibility(View.VISIBLE);
        } else {
            mDividingLine.setVisibility(View.VISIBLE);
            mStateDividingLine.setVisibility(View.GONE);
        }

        // Levels of zero or below pass true as the fourth indicator argument; any deeper level
        // passes false.
        if (level <= 0) {
            mIndicator.render(level, bIsExpandable, bExpanded,
                              true, bIsBottom);
        } else {
            mIndicator.render(level, bIsExpandable, bExpanded,
                              false, bIsBottom);
        }
        // Only a non-empty id array enables the button and tags it with this row's data. The else
        // branch only disables it, leaving its visibility, the count's visibility and the old tag
        // as they were.
        if(keypoint.errorQuestionIds!=null && keypoint.errorQuestionIds.length>0){
            btnPractice.setVisibility(View.VISIBLE);
            mCountRatio.setVisibility(View.VISIBLE);
            btnPractice.setEnabled(true);
            btnPractice.setTag(keypoint);
        }else {
            btnPractice.setEnabled(false);
        }
        
    }

    public void setDelegate(UserErrorsListAdapter.UserErrorsListAdapterDelegate delegate) {
        this.delegate = delegate;
    }

}
