/*
 * Reuses SolutionBar's view wiring and theming with a search layout. Its delegate base turns
 * display-setting and answer-card clicks into no-ops, so implementors supply only the collect
 * callback and the collected-state query.
 */
package com.sytatra.tiku.ui.bar;

import android.content.Context;
import android.util.AttributeSet;

import com.edu.android.common.theme.IThemable;
import com.sytatra.tiku.architect.R;

public class SearchSolutionBar extends SolutionBar implements IThemable {
	public SearchSolutionBar(Context context) {
		super(context);
	}

	public SearchSolutionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchSolutionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_search_solution_bar;
	}

	public static abstract class SearchSolutionBarDelegate extends
			SolutionBarDelegate {
		public void delegate(SearchSolutionBar bar) {
			bar.setDelegate(this);
		}

		@Override
		public void onDisplaySettingClick(int posX) {
			
		}

		@Override
		public void onAnswerCardClick() {
			
		}
	}
}
