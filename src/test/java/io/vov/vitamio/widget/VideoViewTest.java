/*
 * Puts the Vitamio VideoView and the caidao MediaController from the video detail layout into a
 * bare activity, with ShadowMediaPlayer faking a 5000 ms file at PATH. It checks play, pause and
 * completion through the controller's play check box, and that setCanPlay(false) keeps the video
 * from starting. open() registers the media info before setVideoPath so the shadow can prepare the
 * path. It then idles the main looper so preparation finishes before the assertions.
 */
package io.vov.vitamio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.sytatra.tiku.architect.R;

import io.vov.vitamio.caidao.MediaController;

/**
 * VideoView plays a path through the caidao MediaController of the video detail layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoViewTest {
	private static final String PATH = "/sdcard/lesson.mp4";

	private VideoView mVideo;
	private MediaController mController;
	/**
	 * A one-slot array, so the completion lambda can set it.
	 */
	private final boolean[] mCompleted = new boolean[1];

	private void open(boolean canPlay) {
		// A duration of 5000 ms, which the controller shows as 00:05.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(5000, 0));
		Activity activity = Robolectric.setupActivity(Activity.class);
		activity.setContentView(R.layout.act_hot_video_detail);
		mVideo = (VideoView) activity.findViewById(R.id.videoview_video_detail);
		mController = (MediaController) activity.findViewById(R.id.media_controller_video_detail);
		mVideo.setMediaController(mController);
		mVideo.setOnCompletionListener(mp -> mCompleted[0] = true);
		// Set before setVideoPath, so it is in place while the video prepares.
		mVideo.setCanPlay(canPlay);
		mVideo.setVideoPath(PATH);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playsPathToCompletionThroughController() {
		open(true);
		CheckBox play = (CheckBox) mController.findViewById(R.id.chx_play_pause);
		assertTrue(mVideo.isPlaying());
		assertTrue(mController.isShowing());
		assertTrue(play.isChecked());
		assertEquals("00:05", ((TextView) mController.findViewById(R.id.txt_total_time)).getText().toString());

		play.setChecked(false);
		assertFalse(mVideo.isPlaying());
		play.setChecked(true);
		assertTrue(mVideo.isPlaying());

		// Running 5000 ms of looper time plays the file to its end. That fires the completion
		// listener, stops playback and unchecks the play box.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertTrue(mCompleted[0]);
		assertFalse(mVideo.isPlaying());
		assertFalse(play.isChecked());
	}

	/** After the user left the player (setCanPlay(false)) a video still preparing does not start. */
	@Test
	public void leftPlayerDoesNotStart() {
		open(false);
		((CheckBox) mController.findViewById(R.id.chx_play_pause)).setChecked(true);
		// After open(false), even checking the play box by hand leaves the video stopped.
		assertFalse(mVideo.isPlaying());
	}
}
