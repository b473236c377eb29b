/*
 * Follows the launch path from the welcome screen. launch() starts WelcomeActivity, checks that
 * its four images have drawables, lets 5000 ms pass and returns the activity started next. A first
 * launch must lead to a four-page guide whose last page's play button opens login. A later launch
 * goes home only when a user is saved, and to login otherwise.
 */
package com.sytatra.tiku.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.sytatra.tiku.Host;
import com.sytatra.tiku.activity.GuideActivity;
import com.sytatra.tiku.activity.HomeActivity;
import com.sytatra.tiku.activity.LoginActivity;
import com.sytatra.tiku.activity.WelcomeActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.datasource.DataSource;
import com.sytatra.tiku.datasource.MemStore;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.logic.UserLogic;

/** The start path from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Before
	public void setUp() {
		Host.server();
	}

	private static Activity launch() {
		Activity welcome = Host.start(WelcomeActivity.class, null).get();
		for (int id : new int[] { R.id.iv_start_logo, R.id.iv_start_line, R.id.iv_start_txt, R.id.iv_start_overlay }) {
			assertNotNull(((ImageView) welcome.findViewById(id)).getDrawable());
		}
		// Lets the welcome screen's timed handoff run. Only after it is the next activity read.
		Host.settle(5000);
		return Host.next();
	}

	@Test
	public void firstLaunchGoesThroughTheGuideToTheLoginHub() {
		Activity guide = launch();
		assertEquals(GuideActivity.class, guide.getClass());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertDots(guide, 0);
		assertEquals(View.GONE, guide.findViewById(R.id.btn_play).getVisibility());
		// Paging to index 3, the last of four pages, is what shows the play button.
		pager.setCurrentItem(3);
		Host.settle(500);
		assertDots(guide, 3);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_play).getVisibility());
		guide.findViewById(R.id.btn_play).performClick();
		assertEquals(LoginActivity.class, Host.next().getClass());
	}

	/** One dot a page; only the page's own dot is marked. */
	private static void assertDots(Activity guide, int page) {
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.ll_indicator);
		assertEquals(4, dots.getChildCount());
		for (int i = 0; i < 4; i++) {
			// The dot whose index equals the page expects guide_show, every other dot
			// guide_unshow. Drawables are compared by constant state, because two loads of one
			// resource are different objects.
			int id = i == page ? R.drawable.guide_show : R.drawable.guide_unshow;
			assertEquals(guide.getResources().getDrawable(id).getConstantState(), dots.getChildAt(i).getBackground().getConstantState());
		}
	}

	@Test
	public void laterLaunchGoesHomeWithASavedUserElseToTheLoginHub() throws Exception {
		// Clearing the first-run flag skips the guide, and with no saved user this launch ends at
		// login.
		PrefStore.getInstance().setIsFirst(false);
		assertEquals(LoginActivity.class, launch().getClass());

		// A saved new phone user sends the next launch home.
		Host.saveUser(Host.newPhone());
		ReflectionHelpers.setStaticField(MemStore.class, "me", null); // a later launch is a new process
		assertEquals(HomeActivity.class, launch().getClass());
		// the saved user's id keys the user's stored records
		assertEquals(Integer.valueOf(UserLogic.getInstance().getLoginUser().getId()),
				DataSource.getInstance().getMemStore().getLoginUserId());
	}
}
