/*
 * Drives the hot-video list and the video detail player with native graphics, so layouts, cover
 * images and screenshots get real pixel sizes. Tests make a user with Host.user, open the
 * hot-video page from home with videos() and read its list inside the pull frame with hotList().
 * Loads are made to fail by clearing the active network through Robolectric's ConnectivityManager
 * shadow. Playback is faked by registering media info for the server's video URL with
 * ShadowMediaPlayer before the detail activity starts.
 */
package com.sytatra.tiku.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.sytatra.tiku.Host;
import com.sytatra.tiku.activity.VideoDetailActivity;
import com.sytatra.tiku.architect.R;

import io.vov.vitamio.widget.VideoView;

/** Hot videos, watch and like a video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoJobsTest {


	@Before
	public void setUp() {
		Host.server();
	}

	/** The chosen courses' videos with covers, pull up for more, pull down to refresh, a tap opens the detail. */
	@Test
	public void hotVideos() throws Exception {
		String phone = Host.user("1,101,102,103");
		Activity home = videos(Host.home(phone));
		ListView lv = hotList(home);
		// The first page holds 10 items.
		assertEquals(10, lv.getCount());
		TextView title = (TextView) lv.getChildAt(0).findViewById(R.id.tv_video_item_title);
		assertEquals("期末结账流程", title.getText().toString());
		Drawable cover = ((ImageView) lv.getChildAt(0).findViewById(R.id.iv_video_item_pic)).getDrawable();
		assertTrue("a 16:9 cover from the server, not the square placeholder", cover.getIntrinsicWidth() > cover.getIntrinsicHeight());
		shot(home, "list");

		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, scrolling to item 9 starts a pull-up that gets nothing; after
		// its 6500 ms wait the count is still 10.
		shadowOf(cm).setActiveNetworkInfo(null);
		lv.setSelection(9); // offline: nothing comes, the pull-up times out
		Host.settle(6500);
		assertEquals(10, lv.getCount());
		shadowOf(cm).setActiveNetworkInfo(online);
		// With the network back, the footer is taken from the frame's mFooter field by reflection
		// and clicked to retry, which grows the list from 10 to 12.
		View frame = home.findViewById(R.id.ptr_flyt_hot_video);
		((View) ReflectionHelpers.getField(frame, "mFooter")).performClick(); // the footer's retry
		Host.settle(500);
		assertEquals(12, lv.getCount());
		lv.setSelection(0);
		Host.settle(500);
		// Pulling down from the top reloads the first page, so the count drops back to 10.
		Host.pull(home.findViewById(R.id.ptr_flyt_hot_video));
		Host.settle(1000);
		assertEquals(10, lv.getCount());

		// Item 1 opens the detail, with broadcastId and categoryid passed as string extras.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent detail = Host.nextIntent();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("6", detail.getStringExtra("broadcastId"));
		assertEquals("103", detail.getStringExtra("categoryid"));

		// Starts an offline refresh, then finishes home before it can time out. Settling 6000 ms
		// afterwards lets that timeout run against a finished activity; the test has no assertion
		// after it, so any exception there fails the test.
		shadowOf(cm).setActiveNetworkInfo(null);
		Host.pull(frame);
		home.finish(); // the user leaves before the refresh's timeout
		Host.back();
		Host.settle(6000);
	}

	/** The detail and its recommendations, play/pause, seek, full screen, praise once, open a recommendation. */
	@Test
	public void watchAndLike() throws Exception {
		String phone = Host.user("1,101,102,103");
		ListView lv = hotList(videos(Host.home(phone)));
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		// The URL is built from the tiku.server system property. The media shadow prepares only
		// data sources registered like this, here with a 60000 ms duration.
		String url = "http://" + System.getProperty("tiku.server") + "/static/video/demo.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Starts the detail from the intent the list click sent, through a controller kept for the
		// configuration change below.
		ActivityController<VideoDetailActivity> c = Host.start(VideoDetailActivity.class, Host.nextIntent());
		VideoDetailActivity d = c.get();
		Host.settle(500);
		assertEquals("讲师：孙老师", text(d, R.id.tv_video_detail_brief_teacher));
		assertEquals("孙老师：账务处理模块实操，约10分钟讲清重点与易错点。", text(d, R.id.tv_video_detail_brief_introduction));
		ListView recommended = (ListView) d.findViewById(R.id.lv_video_detail_recommend);
		// The detail's own list shows 1 + 4 = 5 rows, and loading it leaves the hot list at 10.
		assertEquals(1 + 4, recommended.getCount());
		assertEquals("the hot-video page keeps its own list", 10, lv.getCount());

		// The big play button starts playback. settle(0) runs the posted work without moving time
		// forward.
		d.findViewById(R.id.ibtn_video_detail_big_pause).performClick();
		Host.settle(0);
		VideoView video = (VideoView) d.findViewById(R.id.videoview_video_detail);
		CheckBox play = (CheckBox) d.findViewById(R.id.chx_play_pause);
		assertTrue(video.isPlaying() && play.isChecked());
		// 60000 ms is shown as 01:00.
		assertEquals("01:00", text(d, R.id.txt_total_time));
		play.performClick();
		assertFalse(video.isPlaying());
		// Drags to half of 60000 ms. The position in whole seconds must be 30 within a delta of 1.
		seek((SeekBar) d.findViewById(R.id.sbar_video_progress), 0.5f);
		Host.settle(0);
		assertTrue("letting go of the bar plays on", video.isPlaying());
		assertEquals(30, video.getCurrentPosition() / 1000, 1);
		shot(d, "playing");

		// The expand button only requests landscape. The test then applies the landscape
		// configuration itself, with the +land qualifier and configurationChange().
		d.findViewById(R.id.chx_expand_collapse).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, d.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange();
		Host.settle(0);
		assertTrue((d.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		shot(d, "fullscreen");
		// Back while in full screen returns to portrait and keeps the activity open.
		d.onBackPressed();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, d.getRequestedOrientation());
		assertFalse(d.isFinishing());

		// The praise count is read from the server before and after. The first praise adds exactly
		// one; the second only toasts that the video was already praised.
		int praises = new JSONObject(Host.http("GET", "/broadcasts/6", null, null)).getInt("praiseCount");
		d.findViewById(R.id.chx_praise).performClick();
		Host.settle(0);
		assertEquals(praises + 1, new JSONObject(Host.http("GET", "/broadcasts/6", null, null)).getInt("praiseCount"));
		d.findViewById(R.id.chx_praise).performClick();
		Host.settle(0);
		assertEquals("您已经赞过此视频！", ShadowToast.getTextOfLatestToast());

		// Opening a recommendation sends its broadcastId and finishes the current detail.
		recommended.performItemClick(recommended.getChildAt(1), 1, 1);
		assertEquals("7", Host.nextIntent().getStringExtra("broadcastId"));
		assertTrue(d.isFinishing());
	}

	/** Check: with no course chosen the page says so instead of a list. */
	@Test
	public void noCourseAsksToAddOne() throws Exception {
		// A user made with null gets no course.
		String phone = Host.user(null);
		Activity home = videos(Host.home(phone));
		View frame = home.findViewById(R.id.ptr_flyt_hot_video);
		// With no course, the list frame is hidden and its parent's error text shows the no-course
		// string.
		assertEquals(View.GONE, frame.getVisibility());
		TextView desc = (TextView) ((View) frame.getParent()).findViewById(R.id.tv_error_page_desc);
		assertEquals(home.getString(R.string.no_course_add), desc.getText().toString());
	}

	// ------------------------------------------------------------------ helpers

	/** Opens the hot-video page from the left menu. */
	private static Activity videos(Activity home) {
		// Also waits 1000 ms, so the first page has loaded before the caller reads the list.
		home.findViewById(R.id.rl_hot_video).performClick();
		Host.settle(1000);
		return home;
	}

	private static ListView hotList(Activity home) {
		return (ListView) home.findViewById(R.id.ptr_flyt_hot_video).findViewById(R.id.lv_hot_video);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A finger dragging the bar's thumb to the given fraction of its track. */
	private static void seek(SeekBar bar, float fraction) {
		// x is the left padding plus the fraction of the inner track. For example, width 600 with
		// padding 20 on each side and fraction 0.5 gives 20 + 0.5 × 560 = 300. y is the vertical
		// middle of the bar.
		float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		float y = bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down and up land at the same point and time. The up is the letting go that watchAndLike
		// expects to resume playback.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void shot(Activity a, String name) throws Exception {
		// Writes the screenshot under target/screens, named with a video- prefix.
		Host.shot(a, new File("target/screens/video-" + name + ".png"));
	}
}
