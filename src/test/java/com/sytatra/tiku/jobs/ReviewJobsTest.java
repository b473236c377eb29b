package com.sytatra.tiku.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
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

/** Jobs 23-28: wrong questions, collections, notes, browse progress, notes with photos, exercise records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewJobsTest {

	private static int sPhone = 0;
	private String mPhone;
	private String mToken;

	@Before
	public void setUp() {
		Host.server();
	}

	@Test
	public void explore() throws Exception {
		user("1,101");
		handIn(101, 5);
		Activity home = loginToHome();
		shot(home, "home");
		home.findViewById(R.id.rl_errorexercise).performClick();
		Host.settle(1000);
		shot(home, "errors");
	}

	// ------------------------------------------------------------------ helpers

	private void shot(Activity a, String name) throws Exception {
		Host.shot(a, new File("target/screens/review-" + name + ".png"));
	}

	/** A user registered earlier through the server (SMS code + password) with the given category,courses. */
	private void user(String categoryAndCourses) throws Exception {
		mPhone = "139" + String.format("%08d", (System.nanoTime() / 1000 + sPhone++) % 100000000L);
		JSONObject code = new JSONObject(http("POST", "/mobile/api/authentications/" + mPhone + "/register", "", null));
		JSONObject u = new JSONObject(http("POST", "/mobile/api/users",
				"username=" + mPhone + "&code=" + code.getInt("code") + "&password=secret1", null));
		mToken = u.getString("authentication");
		if (categoryAndCourses != null) {
			http("POST", "/usercategories/" + categoryAndCourses, "", mToken);
		}
	}

	/** An exercise of n questions of the course, handed in with every answer wrong; returns its id. */
	private int handIn(int courseId, int n) throws Exception {
		JSONObject ex = new JSONObject(http("POST", "/exercises", "type=1&catId=" + courseId + "&limit=" + n, mToken));
		JSONArray ids = ex.getJSONObject("sheet").getJSONArray("questionIds");
		JSONArray answers = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			answers.put(new JSONObject("{questionId:" + ids.getInt(i) + ",questionIndex:" + i
					+ ",time:3,flag:0,answer:{type:201,answer:[9]}}"));
		}
		http("POST", "/exercises/" + ex.getInt("id") + "/answers",
				"status=4&userAnswers=" + URLEncoder.encode(answers.toString(), "UTF-8"), mToken);
		return ex.getInt("id");
	}

	private static String http(String method, String path, String form, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("tiku.server") + path).openConnection();
		c.setRequestMethod(method);
		if (token != null) {
			c.setRequestProperty("authorization", token);
		}
		if (!method.equals("GET") && !method.equals("DELETE")) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		assertTrue(method + " " + path + " -> " + c.getResponseCode(), c.getResponseCode() / 100 == 2);
		InputStream in = c.getInputStream();
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	/** From the launcher through the guide and the login entry to account login, then home. */
	private Activity loginToHome() {
		Activity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Host.settle(5000);
		a = Host.next();
		ViewPager guide = (ViewPager) a.findViewById(R.id.view_pager);
		guide.setCurrentItem(guide.getAdapter().getCount() - 1);
		Host.settle(500);
		a.findViewById(R.id.btn_play).performClick();
		a = Host.next();
		a.findViewById(R.id.btn_account_login).performClick();
		a = Host.next();
		((EditText) a.findViewById(R.id.et_username)).setText(mPhone);
		((EditText) a.findViewById(R.id.et_password)).setText("secret1");
		a.findViewById(R.id.btn_login).performClick();
		Host.settle(500);
		a = Host.next();
		assertEquals(HomeActivity.class, a.getClass());
		Host.settle(1000);
		return a;
	}
}
