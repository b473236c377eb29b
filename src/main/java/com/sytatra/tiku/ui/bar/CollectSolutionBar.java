/*
 * A solution bar for collected questions that adds a browse-progress button to the base bar.
 * initView looks the button up after the base setup. A click on it sends the button's horizontal
 * center, from UIUtils, to the delegate's onBrowseProgressClick. applyTheme gives the button its
 * themed icon.
 */
package com.sytatra.tiku.ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;

/**
  * 收藏页面导航栏
  */
public class CollectSolutionBar extends SolutionBar {

    private ImageView btnBrowseProgress;

    /**
     * Adds the progress callback to the base delegate; onAnswerCardClick does nothing unless a
     * subclass overrides it.
     */
    public static abstract class CollectSolutionBarDelegate extends
            SolutionBar.SolutionBarDelegate {

        public void delegate(CollectSolutionBar collectSolutionBar) {
            collectSolutionBar.setDelegate(this);
        }

        public abstract void onBrowseProgressClick(int locationX);

        public void onAnswerCardClick() {

        }

    }

    public CollectSolutionBar(Context context) {
        super(context);
    }

    public CollectSolutionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectSolutionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyImageResource(btnBrowseProgress,
                                            R.drawable.selector_bar_item_browse_progress);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_collect_solution_bar;
    }

    @Override
    protected void initView() {
        super.initView();

        btnBrowseProgress = (ImageView) findViewById(R.id.text_browse_progress);
        btnBrowseProgress.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delegate is cast to CollectSolutionBarDelegate, so registering any other
                // SolutionBarDelegate causes a ClassCastException on click, and a missing delegate
                // fails as well.
                int locationX = UIUtils.getLocationCenterX(btnBrowseProgress);
                ((CollectSolutionBarDelegate) delegate).onBrowseProgressClick(locationX);
            }
        });
    }
}
