package com.sytatra.tiku;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.edu.android.common.BaseApplication;
import com.edu.android.common.util.ImageLoaderUtils;
import com.edu.android.json.JsonMapper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytatra.tiku.activity.HomeActivity;
import com.sytatra.tiku.activity.LoginActivity;
import com.sytatra.tiku.activity.WelcomeActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Course;
import com.sytatra.tiku.data.User;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.logic.UserLogic;

import tiku.stubserver.StubServer;

/**
 * The host side of the tests and of the start command: the replacement server, the main looper,
 * the screens the app starts, screenshots, and the steps the job tests share: users made through the
 * server's HTTP API and logins through the app's screens. It holds no app logic.
 */
public final class Host {

	private Host() {
	}

	/** The app's singletons: Robolectric makes a new application for each test but keeps statics. */
	private static final String[] SINGLETONS = { "com.edu.android.common.BaseRuntime",
			"com.edu.android.common.DeviceConfig", "com.edu.android.common.activity.AppRuntime",
			"com.edu.android.common.dataSource.BaseDatasource", "com.edu.android.common.singleton.BaseSingletonFactory",
			"com.edu.android.common.logic.BaseCommonLogic", "com.edu.android.common.theme.ThemePlugin",
			"com.edu.android.common.theme.BaseThemeConfig", "com.edu.android.common.font.FontPlugin",
			"com.edu.android.common.phone.Device", "com.edu.android.common.phone.DeviceInfo", "com.sytatra.tiku.TiKuApplication",
			"com.sytatra.tiku.Const", "com.sytatra.tiku.UrlConfig", "com.sytatra.tiku.cache.PaperCache",
			"com.sytatra.tiku.cache.ExerciseRecordCache", "com.sytatra.tiku.constant.UIConst", "com.sytatra.tiku.constant.MiscConst",
			"com.sytatra.tiku.theme.TiKuThemeConfig", "com.sytatra.tiku.datasource.MemStore", "com.sytatra.tiku.datasource.PrefStore",
			"com.sytatra.tiku.datasource.DbStore", "com.sytatra.tiku.storage.TiKuDbProxy", "com.sytatra.tiku.logic.PapersLogic",
			"com.sytatra.tiku.logic.DULogic", "com.sytatra.tiku.logic.VideoLogic", "com.sytatra.tiku.logic.RecordLogic",
			"com.sytatra.tiku.logic.QuestionLogic", "com.sytatra.tiku.logic.StatsLogic", "com.sytatra.tiku.logic.BrowseLogic",
			"com.sytatra.tiku.logic.CourseLogic", "com.sytatra.tiku.logic.KeyPointLogic", "io.vov.vitamio.caidao.VolumeManager" };

	/** Starts the replacement server once per JVM, points the app at it and drops the last test's singletons. */
	public static void server() {
		StubServer.startShared();
		sScreens.clear();
		try {
			for (String name : SINGLETONS) {
				for (Field f : Class.forName(name).getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()
							&& f.getType() != String.class) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// as the app's start does in a new process
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		ImageLoader.getInstance().destroy();
		ReflectionHelpers.setStaticField(ImageLoaderUtils.class, "configuration", null);
		ReflectionHelpers.setStaticField(ImageLoaderUtils.class, "imageSize", null);
		((Map<?, ?>) ReflectionHelpers.getStaticField(ImageLoaderUtils.class, "memCachekeys")).clear();
		BaseApplication.initImageLoader(RuntimeEnvironment.getApplication());
	}

	/** Points the main API at a closed port (the server is unreachable) or back at the server. */
	public static void serverDown(boolean down) {
		ReflectionHelpers.setStaticField(WebUrl.class, "noPrefix", down ? "http://127.0.0.1:1" : null);
	}

	/** Runs the main looper while replies from the server come in, then lets app time pass. */
	public static void settle(long appMillis) {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(appMillis));
	}

	/** The intent of the activity the app started last, or null. */
	public static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The screens started through the host, as the system keeps them: the front one last and resumed, the others stopped. */
	private static final List<ActivityController<? extends Activity>> sScreens = new ArrayList<ActivityController<? extends Activity>>();

	/**
	 * Starts the activity as the system does: the screen in front pauses first, the new one comes
	 * up, then the one behind it stops, and screens behind that are finishing are destroyed.
	 */
	public static <T extends Activity> ActivityController<T> start(Class<T> c, Intent intent) {
		ActivityController<?> front = sScreens.isEmpty() ? null : sScreens.get(sScreens.size() - 1);
		if (front != null) {
			front.pause();
		}
		ActivityController<T> screen = Robolectric.buildActivity(c, intent).setup();
		if (front != null) {
			front.stop();
		}
		for (ActivityController<?> behind : new ArrayList<ActivityController<?>>(sScreens)) {
			if (behind.get().isFinishing()) {
				behind.destroy();
				sScreens.remove(behind);
			}
		}
		sScreens.add(screen);
		settle(500);
		return screen;
	}

	/** Starts the activity the app asked for, as the system would, or returns null. */
	@SuppressWarnings("unchecked")
	public static Activity next() {
		Intent intent = nextIntent();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		try {
			return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * After the front screen finished (Back or its own finish()), as the system goes back: it
	 * pauses, the screen under it that is not finishing comes back, then the finished ones are
	 * destroyed. Returns the screen now in front, or null.
	 */
	public static Activity back() {
		ActivityController<?> done = sScreens.remove(sScreens.size() - 1);
		assertTrue("the front screen has finished", done.get().isFinishing());
		done.pause();
		while (!sScreens.isEmpty() && sScreens.get(sScreens.size() - 1).get().isFinishing()) {
			sScreens.remove(sScreens.size() - 1).destroy();
		}
		ActivityController<?> under = sScreens.isEmpty() ? null : sScreens.get(sScreens.size() - 1);
		if (under != null) {
			under.restart().resume();
		}
		done.stop().destroy();
		settle(500);
		return under == null ? null : under.get();
	}

	/** A finger pulling the frame down from its top. */
	public static void pull(View frame) {
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 410; y += 20) {
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
	}

	/** Writes a PNG of what the activity shows. */
	public static void shot(Activity a, File file) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		Object attachInfo = ReflectionHelpers.getField(v, "mAttachInfo");
		if (attachInfo != null) {
			// view animations read the frame time that the view root sets before each draw
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		}
		v.draw(new Canvas(b));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/** The password of the users the tests make. */
	public static final String PASSWORD = "abc123";
	private static int sPhone = (int) (System.nanoTime() % 90000000);

	/** A phone number no user of this JVM has yet. */
	public static String newPhone() {
		return "139" + String.format("%08d", 10000000 + (++sPhone % 90000000));
	}

	/** Sends a request to the server (a path on it, or a whole URL), with the token as authorization and the form as body when not null. */
	public static HttpURLConnection request(String method, String path, String form, String token) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path
					: "http://" + System.getProperty("tiku.server") + path).openConnection();
			c.setRequestMethod(method);
			if (token != null) {
				c.setRequestProperty("authorization", token);
			}
			if (form != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = c.getOutputStream();
				out.write(form.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			c.getResponseCode();
			return c;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Calls the server's HTTP API outside the app; fails unless it answers 2xx; returns the body. */
	public static String http(String method, String path, String form, String token) {
		try {
			HttpURLConnection c = request(method, path, form, token);
			assertTrue(method + " " + path + " -> " + c.getResponseCode(), c.getResponseCode() / 100 == 2);
			InputStream in = c.getInputStream();
			Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String body = s.hasNext() ? s.next() : "";
			in.close();
			return body;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Registers the phone on the server as a user does (SMS code, then POST /users with PASSWORD); returns the reply: the User with its token. */
	public static JSONObject register(String phone) {
		try {
			JSONObject code = new JSONObject(http("POST", "/mobile/api/authentications/" + phone + "/register", "", null));
			return new JSONObject(http("POST", "/mobile/api/users", "username=" + phone + "&code=" + code.get("code") + "&password="
					+ PASSWORD, null));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A new user registered on the server with "category,course,..." chosen (none when null); returns its phone. */
	public static String user(String categoryAndCourses) {
		String phone = newPhone();
		JSONObject u = register(phone);
		if (categoryAndCourses != null) {
			http("POST", "/usercategories/" + categoryAndCourses, "", u.optString("authentication", null));
		}
		return phone;
	}

	/** A token of the user from a login through the passport API, for setting up its data on the server. */
	public static String token(String phone) {
		try {
			return new JSONObject(http("POST", "/mobile/api/authentications", "username=" + phone + "&password=" + PASSWORD, null))
					.getString("authentication");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Registers the phone on the server and keeps the user in the app as a login does. */
	public static void saveUser(String phone) throws Exception {
		UserLogic.getInstance().saveLoginUser(JsonMapper.parseJsonObject(register(phone), User.class));
		UserLogic.getInstance().saveAuthorization(UserLogic.getInstance().getLoginUser().getAuthentication());
	}

	/** From the launcher to the login hub as a new user goes: welcome, the guide to its last page, LoginActivity. */
	public static Activity hub() {
		start(WelcomeActivity.class, null);
		settle(5000);
		Activity guide = next();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		settle(500);
		guide.findViewById(R.id.btn_play).performClick();
		return next();
	}

	/** Account login from the login hub with the phone and PASSWORD, as a user types them; lets the reply come in. */
	public static void logIn(Activity hub, String phone) {
		hub.findViewById(R.id.btn_account_login).performClick();
		Activity login = next();
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		settle(500);
	}

	/** The user logs in from the launcher through the login screens: the home screen it reaches. */
	public static HomeActivity home(String phone) {
		logIn(hub(), phone);
		assertNotNull(UserLogic.getInstance().getLoginUser());
		Activity home = next();
		assertEquals(HomeActivity.class, home.getClass());
		settle(1000);
		return (HomeActivity) home;
	}

	/**
	 * A new user logged in from LoginActivity through account login, then home. A course id other
	 * than 0 is chosen as CourseManagerActivity's commit stores it.
	 */
	public static Activity loginHome(int courseId) throws Exception {
		String phone = newPhone();
		register(phone);
		logIn(start(LoginActivity.class, null).get(), phone);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		List<Course> checked = new ArrayList<Course>();
		if (courseId != 0) {
			JSONArray courses = new JSONArray(http("GET", "/categories/" + courseId / 100 + "/children", null,
					UserLogic.getInstance().getAuthorization()));
			for (int i = 0; i < courses.length(); i++) {
				JSONObject c = courses.getJSONObject(i);
				if (c.getInt("id") == courseId) {
					checked.add(new Course(courseId, c.getString("name"), c.getString("idCode"), c.getString("code"),
							courseId / 100, c.getInt("isPrerequisite"), true));
				}
			}
			PrefStore.getInstance().setCurrentCategoryId(courseId / 100);
		}
		PrefStore.getInstance().setCourseChecked(checked);
		Activity home = next();
		settle(1000);
		while (nextIntent() != null) {
			// login screens left from an earlier login in the same test asked for home too
		}
		return home;
	}
}
