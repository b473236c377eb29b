/*
 * A SolutionBar variant that supplies its own layout and adds a browse-progress item. initView
 * keeps the parent's setup, then wires that item to report the tapped view's horizontal position
 * to a GiantSolutionBarDelegate. applyTheme likewise extends the parent's theming with the item's
 * top drawable.
 */
package com.sytatra.tiku.ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;

public class GiantSolutionBar extends SolutionBar {

	private TextView btnBrowseProgress;

	public GiantSolutionBar(Context context) {
		super(context);
	}

	public GiantSolutionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GiantSolutionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void applyTheme() {
		super.applyTheme();

		getThemePlugin().applyTextTopDrawable(btnBrowseProgress, R.drawable.selector_bar_item_browse_progress);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_giant_solution_bar;
	}

	@Override
	protected void initView() {
		super.initView();

		btnBrowseProgress = (TextView) findViewById(R.id.text_browse_progress);
		btnBrowseProgress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The inherited delegate is cast to GiantSolutionBarDelegate, so this bar has to
				// be given that subclass; the delegate(obj) helper below registers one.
				int posX = UIUtils.getLocationCenterX(v);
				((GiantSolutionBarDelegate) delegate).onBrowseProgressClick(posX);
			}
		});
	}

	public static abstract class GiantSolutionBarDelegate extends SolutionBarDelegate {

		public void delegate(GiantSolutionBar obj) {
			obj.setDelegate(this);
		}

		@Override
		public void onAnswerCardClick() {

		}

		public abstract void onBrowseProgressClick(int posX);
	}
}
