package com.sytatra.tiku.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sytatra.tiku.Host;
import com.sytatra.tiku.activity.GuideActivity;
import com.sytatra.tiku.activity.HomeActivity;
import com.sytatra.tiku.activity.LoginActivity;
import com.sytatra.tiku.activity.WelcomeActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.datasource.PrefStore;

/** JOBS.md §1: the start path from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Before
	public void setUp() {
		Host.server();
	}

	private static Activity launch() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		for (int id : new int[] { R.id.iv_start_logo, R.id.iv_start_line, R.id.iv_start_txt, R.id.iv_start_overlay }) {
			assertNotNull(((ImageView) welcome.findViewById(id)).getDrawable());
		}
		Host.settle(5000);
		return Host.next();
	}

	@Test
	public void firstLaunchGoesThroughTheGuideToTheLoginHub() {
		Activity guide = launch();
		assertEquals(GuideActivity.class, guide.getClass());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		Host.settle(500);
		guide.findViewById(R.id.btn_play).performClick();
		assertEquals(LoginActivity.class, Host.next().getClass());
	}

	@Test
	public void laterLaunchGoesHomeWithASavedUserElseToTheLoginHub() throws Exception {
		PrefStore.getInstance().setIsFirst(false);
		assertEquals(LoginActivity.class, launch().getClass());

		Host.saveUser(Host.newPhone());
		assertEquals(HomeActivity.class, launch().getClass());
	}
}
