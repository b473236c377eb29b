package com.sytatra.tiku.jobs;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.sytatra.tiku.ui.CategoryItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.sytatra.tiku.Host;
import com.sytatra.tiku.activity.HomeActivity;
import com.sytatra.tiku.activity.WelcomeActivity;
import com.sytatra.tiku.architect.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

	private static int sPhone = 0;

	@Before
	public void setUp() {
		Host.server();
	}

	@Test
	public void explore() throws Exception {
		HomeActivity home = login();
		Host.shot(home, new File("target/screens/home-1.png"));
		home.findViewById(R.id.btn_goto_coursemanager).performClick();
		Activity cm = Host.next();
		System.out.println("CM " + cm);
		Host.settle(500);
		Host.shot(cm, new File("target/screens/cm-1.png"));
		View finish = cm.findViewById(R.id.iv_right);
		System.out.println("finish clickable " + finish.isClickable());
		LinearLayout box = (LinearLayout) cm.findViewById(R.id.ll_container);
		System.out.println("cats " + box.getChildCount());
		CategoryItemView c1 = (CategoryItemView) box.getChildAt(0);
		ListView lv = (ListView) c1.findViewById(R.id.lv_erjian);
		System.out.println("rows " + lv.getChildCount() + " count " + lv.getCount());
		tick(lv, 1);
		tick(lv, 3);
		tick(lv, 4);
		Host.settle(100);
		Host.shot(cm, new File("target/screens/cm-2.png"));
		System.out.println("finish clickable " + finish.isClickable());
		finish.performClick();
		Host.settle(500);
		Host.shot(home, new File("target/screens/home-2.png"));
	}

	private static void tick(ListView lv, int pos) {
		lv.performItemClick(lv.getChildAt(pos), pos, pos);
		Host.settle(0);
	}

	/** Registers a user through the server's API, then logs in from the launcher as a user does. */
	private HomeActivity login() throws Exception {
		String phone = "1380000" + String.format("%04d", sPhone++ + (int) (System.nanoTime() % 5000));
		String code = http("/mobile/api/authentications/" + phone + "/register", "").replaceAll(".*\"code\":(\\d+).*", "$1");
		http("/mobile/api/users", "username=" + phone + "&code=" + code + "&password=abc123");
		Activity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Host.settle(5000);
		ViewPager guide = (ViewPager) Host.next().findViewById(R.id.view_pager);
		guide.setCurrentItem(guide.getAdapter().getCount() - 1);
		Host.settle(500);
		((View) guide.getRootView().findViewById(R.id.btn_play)).performClick();
		a = Host.next();
		a.findViewById(R.id.btn_account_login).performClick();
		a = Host.next();
		((EditText) a.findViewById(R.id.et_username)).setText(phone);
		((EditText) a.findViewById(R.id.et_password)).setText("abc123");
		a.findViewById(R.id.btn_login).performClick();
		Host.settle(500);
		return (HomeActivity) Host.next();
	}

	private static String http(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("tiku.server") + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}
}
