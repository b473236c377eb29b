/*
 * Extends the solution bar for reviewing wrong answers with mark-known and browse-progress
 * buttons, themed and wired after the parent's own views. Both new listeners cast the shared
 * delegate to WrongSolutionBarDelegate, so the delegate set on this bar must be of that subtype.
 * That base turns answer-card clicks into a no-op.
 */
package com.sytatra.tiku.ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;

public class WrongSolutionBar extends SolutionBar {

	private ImageView btnMarkKnown;
	private ImageView btnBrowseProgress;

	public WrongSolutionBar(Context context) {
		super(context);
	}

	public WrongSolutionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WrongSolutionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void applyTheme() {
		// Applies the inherited icons first, then themes the two extra buttons.
		super.applyTheme();

		ThemePlugin themePlugin = this.getThemePlugin();
		themePlugin.applyImageResource(this.btnMarkKnown,
				R.drawable.selector_bar_item_remove);
		themePlugin.applyImageResource(this.btnBrowseProgress,
				R.drawable.selector_bar_item_browse_progress);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_wrong_solution_bar;
	}

	@Override
	protected void initView() {
		// Wires the inherited controls first, then looks up the two extra buttons, which this
		// layout must contain.
		super.initView();

		this.btnMarkKnown = (ImageView) this.findViewById(R.id.text_mark_know);
		this.btnBrowseProgress = (ImageView) this
				.findViewById(R.id.text_browse_progress);

		this.btnMarkKnown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((WrongSolutionBar.WrongSolutionBarDelegate) delegate)
						.onMarkKnowClicked();
			}
		});

		this.btnBrowseProgress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Like the display-setting button, it sends the icon's centre X to the delegate.
				int maxX = UIUtils.getLocationCenterX(btnBrowseProgress);
				((WrongSolutionBar.WrongSolutionBarDelegate) delegate)
						.onBrowseProgressClick(maxX);
			}
		});
	}

	public static abstract class WrongSolutionBarDelegate extends
			SolutionBarDelegate {
		public void delegate(WrongSolutionBar bar) {
			bar.setDelegate(this);
		}

		public abstract void onMarkKnowClicked();

		public abstract void onBrowseProgressClick(int maxX);

		@Override
		public void onAnswerCardClick() {
		}
	}
}
