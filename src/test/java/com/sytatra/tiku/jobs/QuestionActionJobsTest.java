/*
 * Robolectric tests that act on a question from the question screen and the solution screen, each
 * against the server that Host.server() sets up before the test. A test opens a keypoint exercise
 * with question(), and if it needs the solution screen, solution() hands the exercise in and opens
 * all solutions from the report. Actions go through the bar's menu popup, taps on the question
 * text and the media buttons. Results are read from the latest toast, the latest popup window, the
 * queue of started activities and the server's collection list. Host.settle calls give posted and
 * network work time to finish before each check.
 */
package com.sytatra.tiku.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.Host;
import com.sytatra.tiku.activity.QuestionActivity;
import com.sytatra.tiku.activity.SolutionActivity;
import com.sytatra.tiku.activity.WebBrowseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.net.handler.CreateExerciseHandler;
import com.sytatra.tiku.ubb.view.FUbbParagraphView;
import com.sytatra.tiku.ui.UniUbbView;
import com.sytatra.tiku.ui.question.popupwindow.BigImagePopupWindow;
import com.sytatra.tiku.util.ActivityUtils;

import io.vov.vitamio.widget.AudioView;
import io.vov.vitamio.widget.VideoView;

/**
 * Actions on a question from the question and solution screens, against the
 * replacement server. Keypoint 101101 holds questions 1 (video solution) and 2 (audio solution);
 * keypoint 101201 holds question 5 (an image) and 6 (a link).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionActionJobsTest {

	@Before
	public void setUp() {
		// Called again in the restart test, where the settings have to come back from storage.
		Host.server();
	}

	@Test
	public void collectAndUncollectFromTheQuestionMenuAndTheSolutionStar() throws Exception {
		// Question 1 opens first, so the menu's collect acts on question 1 and the server's list
		// becomes [1].
		Activity q = question(101101);
		menu(q).findViewById(R.id.display_list_colloct).performClick();
		assertEquals("收藏成功", ((TextView) popup().getContentView().findViewById(R.id.tv_collect_text)).getText());
		// Waits for the request to reach the server before the list is read back.
		Host.settle(1000);
		assertTrue(collections().contains("[1]"));
		// The same menu item now reads 取消收藏, so a second click is an uncollect.
		assertEquals("取消收藏", ((TextView) menu(q).findViewById(R.id.display_list_colloct)).getText());
		menu(q).findViewById(R.id.display_list_colloct).performClick();
		assertEquals("已取消收藏", ((TextView) popup().getContentView().findViewById(R.id.tv_collect_text)).getText());
		Host.settle(1000);
		// With nothing collected, the server's reply has no collectionQuestionIds key, so the
		// check is on the key and not on "[]".
		assertFalse(collections().contains("collectionQuestionIds"));

		// The star on the solution screen changes the same server list that the question menu
		// does.
		Activity s = solution(q);
		CheckedTextView star = (CheckedTextView) s.findViewById(R.id.checked_text_collect);
		star.performClick();
		Host.settle(1000);
		assertTrue(star.isChecked());
		assertTrue(collections().contains("[1]"));
		star.performClick();
		Host.settle(1000);
		assertFalse(star.isChecked());
		assertFalse(collections().contains("collectionQuestionIds"));
	}

	@Test
	public void aFailedCollectOrUncollectIsRevertedWithAToast() throws Exception {
		Activity q = question(101101);
		// The first click runs while the server is up, so question 1 is collected and the failing
		// click below is an uncollect.
		menu(q).findViewById(R.id.display_list_colloct).performClick();
		Host.settle(1000);
		Host.serverDown(true);
		try {
			menu(q).findViewById(R.id.display_list_colloct).performClick();
			Host.settle(1000);
			assertEquals(q.getString(R.string.uncollect_failed), ShadowToast.getTextOfLatestToast());
			// The label is still 取消收藏, so the failed uncollect was rolled back on screen.
			assertEquals("取消收藏", ((TextView) menu(q).findViewById(R.id.display_list_colloct)).getText());

			// The server has to be up to hand in and reach the solutions, then it is cut again
			// just before the star is tapped.
			Host.serverDown(false);
			Activity s = solution(q);
			Host.serverDown(true);
			CheckedTextView star = (CheckedTextView) s.findViewById(R.id.checked_text_collect);
			ViewPager pager = (ViewPager) s.findViewById(R.id.pager);
			// Page 1 is question 2, which is not collected, so the star tap is a collect that
			// fails and the star ends unchecked.
			pager.setCurrentItem(1);
			Host.settle(500);
			star.performClick();
			Host.settle(1000);
			assertEquals(s.getString(R.string.collect_failed), ShadowToast.getTextOfLatestToast());
			assertFalse(star.isChecked());
		} finally {
			// Runs even when an assertion above fails, so the server is back up for the check
			// below.
			Host.serverDown(false);
		}
		// Pulls the array out of a reply such as {"collectionQuestionIds":[1],...} to get "[1]":
		// question 1 is still collected and question 2 was not added. If the key is missing, the
		// whole reply is left in place and the check fails.
		assertEquals("[1]", collections().replaceAll(".*\"collectionQuestionIds\":(\\[[^]]*]).*", "$1"));
	}

	@Test
	public void reportAnErrorFromTheQuestionAndSolutionScreens() throws Exception {
		Activity q = question(101101);
		menu(q).findViewById(R.id.display_list_check_wrong).performClick();
		View form = popup().getContentView();
		// Picks an error type in the form before the text is typed.
		form.findViewById(R.id.btn_solution_wrong).performClick();
		((EditText) form.findViewById(R.id.content_edit_txt)).setText("答案应为A");
		form.findViewById(R.id.tv_ok).performClick();
		Host.settle(500);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		Activity s = solution(q);
		s.findViewById(R.id.text_display_setting).performClick();
		// The solution screen's menu is a popup of its own, and its error item opens the form as a
		// further popup, so popup() is read again.
		popup().getContentView().findViewById(R.id.display_list_check_wrong).performClick();
		form = popup().getContentView();
		((EditText) form.findViewById(R.id.content_edit_txt)).setText("解析有误");
		form.findViewById(R.id.tv_ok).performClick();
		Host.settle(500);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyErrorReportIsNotSentFromTheQuestionScreen() throws Exception {
		Activity q = question(101101);
		menu(q).findViewById(R.id.display_list_check_wrong).performClick();
		View form = popup().getContentView();
		((EditText) form.findViewById(R.id.content_edit_txt)).setText("  ");
		form.findViewById(R.id.tv_ok).performClick();
		Host.settle(500);
		assertEquals("提交内容不能为空哦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareHandsTheQuestionsShareTextToTheSystem() throws Exception {
		Activity q = question(101101);
		menu(q).findViewById(R.id.display_list_share).performClick();
		Intent chooser = Host.nextIntent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share text is wrapped in the chooser's EXTRA_INTENT, and that text is the server's
		// share URL for question 1.
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://" + System.getProperty("tiku.server") + "/questions/1/share", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareOfflineSaysTheNetworkIsNotAvailable() throws Exception {
		Activity q = question(101101);
		// The menu is opened while the device is online, and only the click happens offline.
		View share = menu(q).findViewById(R.id.display_list_share);
		offline(q);
		share.performClick();
		assertEquals(q.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
		assertNull(Host.nextIntent());
	}

	@Test
	public void fontSizeAndNightModeApplyAtOnceAndStayAfterARestart() throws Exception {
		Activity q = question(101201);
		menu(q).findViewById(R.id.display_list_size_big).performClick();
		Host.settle(100);
		// The big size is 22sp and the small one 16sp, compared in pixels through UIUtils.sp2pix
		// with a tolerance of 0.01.
		assertEquals(UIUtils.sp2pix(22), shownUbbTextSize(q), 0.01);
		menu(q).findViewById(R.id.rb_night).performClick();
		Host.settle(100);
		int night = q.getResources().getColor(com.edu.android.common.R.color.bg_question_panel_night);
		// The night colour is read from the common library's resource and compared with the
		// pager's ColorDrawable background.
		assertEquals(night, ((ColorDrawable) q.findViewById(R.id.pager).getBackground()).getColor());

		Activity s = solution(q);
		assertEquals(UIUtils.sp2pix(22), shownUbbTextSize(s), 0.01);
		assertEquals(night, ((ColorDrawable) s.findViewById(R.id.pager).getBackground()).getColor());
		s.findViewById(R.id.text_display_setting).performClick();
		popup().getContentView().findViewById(R.id.display_list_size_small).performClick();
		Host.settle(100);
		assertEquals(UIUtils.sp2pix(16), shownUbbTextSize(s), 0.01);

		// a restart: the app's singletons are gone, the settings come back from storage
		Host.server();
		// Starts with the same intent, so it opens the same solutions.
		Activity again = Host.start(SolutionActivity.class, s.getIntent()).get();
		Host.settle(1000);
		assertEquals(UIUtils.sp2pix(16), shownUbbTextSize(again), 0.01);
		assertEquals(night, ((ColorDrawable) again.findViewById(R.id.pager).getBackground()).getColor());
	}

	@Test
	public void tappingAnImageOpensTheBigImagePopup() throws Exception {
		Activity q = question(101201);
		// The popup from before the taps is kept, so the check waits for a different popup and an
		// earlier one is not mistaken for the image popup.
		PopupWindow before = popup();
		assertTrue(tapUntil(q, new Check() {
			public boolean done() {
				return popup() != before;
			}
		}));
		assertTrue(popup().isShowing());
		assertTrue(popup().getContentView() instanceof BigImagePopupWindow);
	}

	@Test
	public void playTheVideoAndAudioOfAnExplanation() throws Exception {
		String media = "http://" + System.getProperty("tiku.server") + "/static/";
		// Registers both URLs with Robolectric's shadow media player as 5000 ms long with no
		// preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media + "video/demo.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media + "audio/demo.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
		Activity s = solution(question(101101));
		List<View> play = new ArrayList<View>();
		// The buttons are collected by id across all pages. Index 0 is the video solution of
		// question 1 and index 1 is the audio solution of question 2.
		find(s.getWindow().getDecorView(), R.id.ibtn_video_detail_big_pause, play);
		play.get(0).performClick();
		Host.settle(500);
		View video = s.findViewById(R.id.vitamio_viewgroup);
		assertEquals(View.VISIBLE, video.getVisibility());
		assertTrue(((VideoView) video.findViewById(R.id.videoview_video_detail)).isPlaying());
		// Back first hides the video player, so the screen stays and the audio button below can
		// still be used.
		s.onBackPressed();
		assertEquals(View.GONE, video.getVisibility());

		play.get(1).performClick();
		Host.settle(500);
		View audio = s.findViewById(R.id.vitamio_audio_viewgroup);
		assertEquals(View.VISIBLE, audio.getVisibility());
		assertTrue(((AudioView) audio.findViewById(R.id.videoview_video_detail)).isPlaying());
	}

	@Test
	public void playingOfflineSaysThereIsNoNetwork() throws Exception {
		Activity s = solution(question(101101));
		List<View> play = new ArrayList<View>();
		find(s.getWindow().getDecorView(), R.id.ibtn_video_detail_big_pause, play);
		offline(s);
		play.get(0).performClick();
		Host.settle(500);
		assertEquals("没有网络，无法播放，请检查您的网络设置。", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, s.findViewById(R.id.vitamio_viewgroup).getVisibility());
	}

	@Test
	public void aLinkInTheQuestionTextOpensTheBrowser() throws Exception {
		Activity q = question(101201);
		((ViewPager) q.findViewById(R.id.pager)).setCurrentItem(1);
		Host.settle(1000);
		assertTrue(tapUntil(q, new Check() {
			public boolean done() {
				// peekNextStartedActivity leaves the intent in the queue, so Host.nextIntent()
				// below still reads it.
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		}));
		Intent intent = Host.nextIntent();
		String url = "http://www.exam-help.example/help/article.htm";
		assertEquals(WebBrowseActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(url, intent.getStringExtra("url"));
		Activity web = Host.start(WebBrowseActivity.class, intent).get();
		List<View> webViews = new ArrayList<View>();
		findType(web.getWindow().getDecorView(), WebView.class, webViews);
		// The browser screen loads the URL it was given in its "url" extra.
		assertEquals(url, shadowOf((WebView) webViews.get(0)).getLastLoadedUrl());
	}

	// ---------------------------------------------------------------- helpers

	private interface Check {
		/**
		 * Polled after each tap in tapUntil, which stops as soon as this returns true.
		 */
		boolean done();
	}

	/** A keypoint exercise opened the way the dashboard's keypoint tree opens it. */
	private static Activity question(int keypointId) throws Exception {
		Activity home = Host.loginHome(101);
		PrefStore.getInstance().setRequestNumTipShowed(false);
		// Builds the keypoint form for course "101" and asks the app to open the question screen
		// with it.
		ActivityUtils.toQuestion(home, "101", CreateExerciseHandler.CreateExerciseForm.genKeypointForm(keypointId));
		Activity q = Host.next();
		// Gives the exercise time to be made and its pages to load.
		Host.settle(2000);
		assertTrue(q instanceof QuestionActivity);
		return q;
	}

	/** Hands the exercise in from the answer card, then opens all solutions from the report. */
	private static Activity solution(Activity q) throws Exception {
		ViewPager pager = (ViewPager) q.findViewById(R.id.pager);
		// The last page is the answer card, which holds the commit button.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		Host.settle(500);
		q.findViewById(R.id.btn_commit).performClick();
		// Some questions are unanswered, so the hand-in has to be confirmed in the popup.
		popup().getContentView().findViewById(R.id.btn_save).performClick();
		Host.settle(1000);
		Activity report = Host.next();
		Host.settle(1000);
		report.findViewById(R.id.btn_solution_all).performClick();
		Activity s = Host.next();
		Host.settle(1500);
		assertTrue(s instanceof SolutionActivity);
		return s;
	}

	/** Opens the question screen's menu from its bar and returns the menu. */
	private static View menu(Activity q) {
		// The bar's text_display_setting opens the menu popup, which is then the latest popup.
		q.findViewById(R.id.text_display_setting).performClick();
		Host.settle(100);
		return popup().getContentView();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The caller's collections on the server, as the collect list screen gets them. */
	private static String collections() throws Exception {
		// Sent with the logged-in user's authorization, so the list belongs to that user.
		return Host.http("GET", "/collections/101", null, UserLogic.getInstance().getAuthorization());
	}

	private static void offline(Activity a) {
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is reported as a wifi network in the DISCONNECTED state and is not
		// null, so the app finds a network that is not connected.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	/** The text size of the question text on the page shown. */
	private static float shownUbbTextSize(Activity a) {
		List<View> views = new ArrayList<View>();
		findType(a.findViewById(R.id.pager), UniUbbView.class, views);
		for (View v : views) {
			// ViewPager keeps neighbouring pages laid out, so only the view that is shown gives
			// the size of the current page.
			if (v.isShown()) {
				return ((UniUbbView) v).getTextSize();
			}
		}
		throw new AssertionError("no question text shown");
	}

	/** Draws the screen (text spans are laid out as they are drawn), then taps the shown question text point by point until the check holds. */
	private static boolean tapUntil(Activity a, Check check) {
		View screen = a.getWindow().getDecorView();
		// Drawing once lays out the text spans, so taps can land on the image or the link.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		List<View> paragraphs = new ArrayList<View>();
		findType(a.findViewById(R.id.pager), FUbbParagraphView.class, paragraphs);
		for (View p : paragraphs) {
			if (!p.isShown()) {
				continue;
			}
			// Taps a grid every 6 px starting 2 px in. A 300×40 paragraph gets 50 columns (x from
			// 2 to 296) by 7 rows (y from 2 to 38), at most 350 taps.
			for (int y = 2; y < p.getHeight(); y += 6) {
				for (int x = 2; x < p.getWidth(); x += 6) {
					p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
					// The up comes 10 ms after the down at the same point, so the pair reads as a
					// short tap.
					p.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
					// Runs the clicks posted to the main thread before the check is asked.
					shadowOf(Looper.getMainLooper()).idle();
					if (check.done()) {
						return true;
					}
				}
			}
		}
		// No point met the check, so the caller's assertTrue fails.
		return false;
	}

	/**
	 * Unlike findViewById, this keeps every match in depth-first order and also searches inside a
	 * matching view.
	 */
	private static void find(View v, int id, List<View> out) {
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/**
	 * Keeps every view of the class in depth-first order and goes on searching inside each match.
	 */
	private static void findType(View v, Class<?> type, List<View> out) {
		if (type.isInstance(v)) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				findType(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
	}
}
