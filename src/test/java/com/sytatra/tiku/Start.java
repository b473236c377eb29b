package com.sytatra.tiku;

import java.io.File;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.sytatra.tiku.activity.WelcomeActivity;
import com.sytatra.tiku.architect.R;

/**
 * The start command (see README): runs the app from its launcher against the replacement server,
 * follows each activity that is started and writes a PNG of each screen to target/screens/.
 * First launch: splash, guide, login hub; there it logs in with the server's demo account
 * (15800000000 / 123456). Then a later launch, with that user saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	private int mScreen;

	@Test
	public void run() throws Exception {
		Host.server();
		Activity hub = follow(Host.start(WelcomeActivity.class, null).get());
		hub.findViewById(R.id.btn_account_login).performClick();
		Activity login = follow(Host.next());
		((EditText) login.findViewById(R.id.et_username)).setText("15800000000");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Host.settle(500);
		follow(Host.next());
		System.out.println("later launch:");
		follow(Host.start(WelcomeActivity.class, null).get());
	}

	/** Shoots each screen from a, following the activities started; returns the last one. */
	private Activity follow(Activity a) throws Exception {
		Activity last = a;
		for (; a != null; a = Host.next()) {
			last = a;
			Host.settle(5000);
			File png = new File("target/screens/" + ++mScreen + "-" + a.getClass().getSimpleName() + ".png");
			Host.shot(a, png);
			System.out.println("screen " + mScreen + ": " + a.getClass().getSimpleName() + " -> " + png);
			ViewPager guide = (ViewPager) a.findViewById(R.id.view_pager);
			if (guide != null) {
				// the guide's button shows on its last page
				guide.setCurrentItem(guide.getAdapter().getCount() - 1);
				Host.settle(500);
				a.findViewById(R.id.btn_play).performClick();
			}
		}
		return last;
	}
}
