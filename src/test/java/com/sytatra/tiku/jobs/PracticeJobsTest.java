package com.sytatra.tiku.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.sytatra.tiku.Host;
import com.sytatra.tiku.activity.LoginActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Course;
import com.sytatra.tiku.datasource.PrefStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PracticeJobsTest {

	@Before
	public void setUp() {
		Host.server();
	}

	@Test
	public void explore() throws Exception {
		Activity home = loginHome(true);
		shot(home, "home");
		home.findViewById(R.id.tv_quicksmartexercise).performClick();
		System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		Activity q = Host.next();
		System.out.println("next " + q);
		Host.settle(1000);
		PopupWindow pop = latestPopup();
		System.out.println("pop " + pop + " " + (pop != null && pop.isShowing()));
		pop.getContentView().findViewById(R.id.request_num_save).performClick();
		Host.settle(1000);
		System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		shot(q, "question");
	}

	// ---------------------------------------------------------------- helpers

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void shot(Activity a, String name) throws Exception {
		Host.shot(a, new File("target/screens/practice-" + name + ".png"));
	}

	/** An account made on the server (as a registered user has one), logged in through the app's login screens. */
	static Activity loginHome(boolean withCourse) throws Exception {
		String phone = "139" + String.format("%08d", (int) (System.nanoTime() % 100000000L));
		JSONObject code = new JSONObject(post("/mobile/api/authentications/" + phone + "/register", ""));
		post("/mobile/api/users", "username=" + phone + "&code=" + code.getInt("code") + "&password=abc123");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_account_login).performClick();
		Activity account = Host.next();
		((EditText) account.findViewById(R.id.et_username)).setText(phone);
		((EditText) account.findViewById(R.id.et_password)).setText("abc123");
		account.findViewById(R.id.btn_login).performClick();
		Host.settle(500);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		if (withCourse) {
			// what CourseManagerActivity's commit writes for category 1 with its first course ticked
			List<Course> checked = new ArrayList<Course>();
			checked.add(new Course(101, "会计基础", "kjjc", "KJ101", 1, 1, true));
			PrefStore.getInstance().setCurrentCategoryId(1);
			PrefStore.getInstance().setCourseChecked(checked);
		}
		Activity home = Host.next();
		Host.settle(1000);
		return home;
	}

	private static String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("tiku.server") + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes(StandardCharsets.UTF_8));
		out.close();
		InputStream in = c.getInputStream();
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String body = s.hasNext() ? s.next() : "";
		in.close();
		return body;
	}
}
