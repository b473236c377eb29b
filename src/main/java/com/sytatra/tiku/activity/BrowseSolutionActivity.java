/*
 * Solution browser tied to one keypoint: it reads that keypoint from the intent as JSON and
 * remembers the last viewed page through BrowseLogic. The saved page is keyed by course id, browse
 * type and keypoint id, written in onPause and applied after loading. A right-side sliding menu
 * can be swiped open only on the last page of a multi-page set, and its "browse again" button
 * calls onBrowseAgain. Subclasses supply the menu texts and the browse type, and decide whether
 * browsing again reloads the screen.
 */
package com.sytatra.tiku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;

import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.UserCollectListPage;
import com.sytatra.tiku.fragment.dialog.PageSeekDialogFragment;
import com.sytatra.tiku.logic.BrowseLogic;
import com.sytatra.tiku.ui.question.SolutionSlidingView;
import com.slidingmenu.lib.SlidingMenu;

public abstract class BrowseSolutionActivity extends BaseSolutionActivity {
	/**
	 * Its id must be a numeric string, because the progress calls parse it with Integer.valueOf,
	 * which throws on anything else.
	 */
	private UserCollectListPage keypoint;
	protected SolutionSlidingView slidingView;
	private SlidingMenu slidingMenu;
	private SolutionSlidingView.SolutionSlidingViewDelegate browseAgainSlidingViewDelegate = new SolutionSlidingView.SolutionSlidingViewDelegate() {
		@Override
		public void onButtonClick() {
			// Passes the subclass's choice of whether to reload. The base onBrowseAgain ignores
			// that flag and only returns to page 0.
			onBrowseAgain(needReloadWhenBrowseAgain());
		}
	};
	private BrowseLogic browseLogic = BrowseLogic.getInstance();

	private void initSlidingMenu() {
		this.slidingView = new SolutionSlidingView(this);
		this.slidingMenu = new SlidingMenu(this);
		this.slidingMenu.setMode(SlidingMenu.RIGHT);
		// Swiping starts disabled, and onViewPageSelected enables it only on the last page.
		this.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		this.slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_right_offset);
		this.slidingMenu.setFadeDegree(0.60F);
		this.slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		this.slidingMenu.setMenu(this.slidingView);
	}

	private void prepareShowSlidingMenu() {
		this.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		renderSlidingView();
	}

	private void setLastBrowsePosition(int position) {
		browseLogic.setProgress(getCourseId(), getBrowseType(), Integer.valueOf(keypoint.id),
				position);
	}

	abstract protected String getBrowseBackTip();

	abstract protected String getBrowseFromStartTip();

	abstract protected String getBrowseType();

	protected UserCollectListPage getKeypoint() {
		return this.keypoint;
	}

	protected int getLastBrowsePosition() {
		return browseLogic.getProgress(getCourseId(), getBrowseType(),
				Integer.valueOf(keypoint.id));
	}

	/**
	 * The base returns null, so subclasses that need a custom reload intent override this.
	 */
	protected Intent getReloadIntent() {
		return null;
	}

	abstract protected boolean needReloadWhenBrowseAgain();

	/**
	 * With 5 pages, position 4 returns true and positions 0–3 return false. A single-page set or a
	 * missing adapter never shows the menu.
	 */
	protected boolean needShowSlidingMenu(int position) {
		PagerAdapter pagerAdapter = viewPager().getAdapter();
		if (pagerAdapter != null) {
			int count = pagerAdapter.getCount();
			return count > 1 && position == count - 1;
		} else {
			return false;
		}
	}

	protected void onBrowseAgain(boolean needReload) {
		viewPager().setCurrentItem(0);
		// showContent closes the menu if it is open, so the user lands on page 0 with the pager
		// visible.
		this.slidingMenu.showContent();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The keypoint arrives as JSON in the intent. reload() passes it back the same way. It is
		// read first: with the solutions in the DB, super.onCreate already ends in onLoadedSuccess.
		this.keypoint = JsonMapper.readValue(
				getIntent().getStringExtra("keypoint"), UserCollectListPage.class);
		super.onCreate(savedInstanceState);
		initSlidingMenu();
	}

	@Override
	protected void onLoadedSuccess() {
		super.onLoadedSuccess();
		final int lastBrowseIndex = getLastBrowsePosition();
		// A stored position that is negative or beyond the current question count is ignored, and
		// the pager stays where it is. Posted: a load from the DB ends here inside onCreate,
		// before the sliding menu that a page change touches exists.
		if (lastBrowseIndex >= 0 && lastBrowseIndex < getQuestionIds().length) {
			viewPager().post(new Runnable() {
				public void run() {
					viewPager().setCurrentItem(lastBrowseIndex);
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving here means that leaving and returning resumes at this page through
		// onLoadedSuccess.
		setLastBrowsePosition(getCurrentArrayIndex());
	}

	@Override
	protected void onViewPageSelected(int position) {
		super.onViewPageSelected(position);
		if (needShowSlidingMenu(position)) {
			prepareShowSlidingMenu();
		} else {
			// Any page but the last switches swiping off again, so the menu cannot be dragged open
			// mid-set.
			this.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	}

	protected void reload() {
		// Starts a fresh instance of the same concrete class with the same course id and keypoint,
		// then finishes this one so only the reloaded screen stays on the stack.
		Intent intent = new Intent(this, getClass());
		intent.putExtra("course_id", getCourseId());
		intent.putExtra("keypoint", JsonMapper.writeValue(keypoint));
		startActivity(intent);
		finish();
	}

	protected void renderSlidingView() {
		// The delegate is bound again each time the menu is prepared, before the subclass tips are
		// rendered.
		browseAgainSlidingViewDelegate.delegate(slidingView);
		slidingView.render(getBrowseFromStartTip(), getBrowseBackTip(), true);
	}

	protected void showPageSeekDialog(int screenHeight) {
		// The dialog gets the page count, the current index and the screen height. A chosen
		// position is applied straight to the pager, which in turn fires onViewPageSelected.
		Bundle bundle = PageSeekDialogFragment.newBundle(viewPager()
				.getAdapter().getCount(), getCurrentArrayIndex(), screenHeight);
		mContextDelegate.showDialog(PageSeekDialogFragment.class, bundle)
				.setDelegate(new PageSeekDialogFragment.PageSeekDelegate() {
					public void onSeekTo(int position) {
						viewPager().setCurrentItem(position);
					}
				});
	}
}
