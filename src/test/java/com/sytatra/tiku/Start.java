package com.sytatra.tiku;

import java.io.File;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.sytatra.tiku.activity.WelcomeActivity;
import com.sytatra.tiku.architect.R;

/**
 * The start command (see README): runs the app from its launcher against the replacement server,
 * follows each activity that is started and writes a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		Host.server();
		Activity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		for (int i = 1; a != null && i <= 6; i++) {
			Host.settle(5000);
			File png = new File("target/screens/" + i + "-" + a.getClass().getSimpleName() + ".png");
			Host.shot(a, png);
			System.out.println("screen " + i + ": " + a.getClass().getSimpleName() + " -> " + png);
			ViewPager guide = (ViewPager) a.findViewById(R.id.view_pager);
			if (guide != null) {
				// the guide's button shows on its last page
				guide.setCurrentItem(guide.getAdapter().getCount() - 1);
				Host.settle(500);
				a.findViewById(R.id.btn_play).performClick();
			}
			a = Host.next();
		}
	}
}
