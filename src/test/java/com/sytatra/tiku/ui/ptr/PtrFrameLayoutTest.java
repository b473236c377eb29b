/*
 * Tests a classic pull-to-refresh frame around a plain ListView, with a handler that counts
 * refresh and load-more starts and always lets the footer show. One test walks the footer through
 * loading, success, failure with a retry, and no more data. The other pulls the header short and
 * long, and checks that a completed refresh lets loading more start again after no-more-data.
 */
package com.sytatra.tiku.ui.ptr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytatra.tiku.architect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PtrFrameLayoutTest {

	/**
	 * Counters bumped by the handler and read by the assertions after each step.
	 */
	private int refreshes;
	private int upLoads;
	private PtrClassicFrameLayout frame;
	private ListView list;
	private View footer;

	@Before
	public void setUp() {
		frame = new PtrClassicFrameLayout(RuntimeEnvironment.getApplication());
		list = new ListView(RuntimeEnvironment.getApplication());
		frame.addView(list);
		// Called by hand because the frame is built in code rather than inflated. After it, the
		// footer is the frame's last child.
		frame.onFinishInflate();
		footer = frame.getChildAt(frame.getChildCount() - 1);
		frame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refreshes++;
			}

			@Override
			public void onUpLoadBegin(PtrFrameLayout frame) {
				upLoads++;
			}

			@Override
			public boolean checkContentCanShowFooter(View content, View footerView) {
				return true; // the list's end is on screen
			}

			@Override
			public void onContentScroll(AbsListView listView, int first, int visible, int total) {
			}
		});
	}

	private String footerText() {
		return ((TextView) footer.findViewById(R.id.tv_refresh)).getText().toString();
	}

	@Test
	public void scrollingToTheEndLoadsMoreOnlyAfterASuccess() {
		frame.onScroll(list, 0, 0, 0);
		// A scroll while a load is running starts no new load, so upLoads stays at 1.
		frame.onScroll(list, 0, 0, 0); // still loading
		assertEquals(1, upLoads);
		assertEquals("加载中...", footerText());

		// After a success the next scroll loads again: upLoads becomes 2.
		frame.upLoadComplete(PtuUIHandler.STATE_UPLOAD_SUCCESS);
		frame.onScroll(list, 0, 0, 0);
		assertEquals(2, upLoads);

		// After a failure, scrolling starts nothing; only the footer click retries, taking upLoads
		// from 2 to 3.
		frame.upLoadComplete(PtuUIHandler.STATE_UPLOAD_FAILURED);
		assertEquals("加载失败！", footerText());
		frame.onScroll(list, 0, 0, 0);
		assertEquals(2, upLoads);
		footer.performClick(); // retry
		assertEquals(3, upLoads);

		// No-more-data blocks any further load on scroll.
		frame.upLoadComplete(PtuUIHandler.STATE_UPLOAD_NO_MORE_DATA);
		assertEquals("没有啦！", footerText());
		frame.onScroll(list, 0, 0, 0);
		assertEquals(3, upLoads);
	}

	private void pull(float toY) {
		// Down at y 100, then a move to toY, is a drag of toY − 100 px: 110 drags 10 px and 500
		// drags 400 px.
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, toY, 0));
		// Idles one second, so the spring-back or the scroll to the refresh position finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void pullPastTheHeaderRefreshesAndAllowsLoadingMoreAgain() {
		// Puts the footer into no-more-data first, so the end can show that a refresh clears it.
		frame.performUpLoading();
		frame.upLoadComplete(PtuUIHandler.STATE_UPLOAD_NO_MORE_DATA);
		// Measured and laid out at 480x800, so the header has a real height for the list's top to
		// be compared against.
		frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		frame.layout(0, 0, 480, 800);

		pull(110); // shorter than the header: springs back
		assertEquals(0, refreshes);
		assertEquals(0, list.getTop());

		pull(500);
		assertEquals(1, refreshes);
		assertEquals(frame.getChildAt(0).getHeight(), list.getTop()); // header shown
		// Completing the refresh scrolls the header away over the next second.
		frame.refreshComplete();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, list.getTop());

		// Loading works again after the refresh. upLoads is 2 because the performUpLoading call
		// counted as the first.
		frame.onScroll(list, 0, 0, 0);
		assertEquals(2, upLoads);
	}
}
