package com.sytatra.tiku;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tiku.stubserver.StubServer;

/**
 * The host side of the tests and of the start command: the replacement server, the main looper,
 * the screens the app starts, and screenshots. It holds no app logic.
 */
public final class Host {

	private Host() {
	}

	/** Starts the replacement server once per JVM and points the app at it. */
	public static void server() {
		StubServer.startShared();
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
