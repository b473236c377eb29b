package com.sytatra.tiku;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers;

import com.edu.android.common.BaseApplication;
import com.edu.android.common.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import tiku.stubserver.StubServer;

/**
 * The host side of the tests and of the start command: the replacement server, the main looper,
 * the screens the app starts, and screenshots. It holds no app logic.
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
		ImageLoader.getInstance().destroy();
		ReflectionHelpers.setStaticField(ImageLoaderUtils.class, "configuration", null);
		BaseApplication.initImageLoader(RuntimeEnvironment.getApplication());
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

	/** Starts the activity the app asked for, as the system would, or returns null. */
	@SuppressWarnings("unchecked")
	public static Activity next() {
		Intent intent = nextIntent();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(c, intent).setup().get();
			settle(500);
			return a;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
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
}
