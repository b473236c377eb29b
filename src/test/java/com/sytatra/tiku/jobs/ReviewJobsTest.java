/*
 * Drives the app's review screens end to end under Robolectric. Each test first creates a user and
 * its history through the server's HTTP API with user and handIn, then opens the home screen
 * through Host, clicks into a list and follows each activity the app starts with open. The read
 * helpers (row, rowText, warning, texts, noteLink, pager) inspect the view tree. The action
 * helpers (markKnown, seekTo, swipeLeft, pullDown, pickPhoto) act through clicks, synthetic touch
 * events or activity results fed back by hand. mPhone and mToken are shared state, so user must
 * run before any helper that calls the server.
 */
package com.sytatra.tiku.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import com.sytatra.tiku.Host;
import com.sytatra.tiku.activity.CollectSolutionActivity;
import com.sytatra.tiku.activity.HomeActivity;
import com.sytatra.tiku.activity.NoteDetailActivity;
import com.sytatra.tiku.activity.NoteSolutionActivity;
import com.sytatra.tiku.activity.ReportActivity;
import com.sytatra.tiku.activity.WrongSolutionActivity;
import com.sytatra.tiku.activity.imagecrop.ImageCropActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ubb.view.FUbbParagraphView;

/**
 * Review jobs from the launcher against the replacement server: wrong-question review, my
 * collections, my notes, browse progress, a note with photos, exercise records. What the user did
 * earlier (registering, choosing courses, handing in exercises, collecting) is set up through the
 * server's HTTP API.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewJobsTest {

	/**
	 * Phone number from Host.user, passed to Host.home to sign the app in; set only by user.
	 */
	private String mPhone;
	/**
	 * Credential sent with every Host.http call; it stays null until user runs, so handIn and
	 * errorIds must come after it.
	 */
	private String mToken;

	@Before
	public void setUp() {
		// Runs before each test, ahead of any user setup or HTTP call the test makes.
		Host.server();
	}

	/** The error book per category; "mark known" deletes and the list follows; the last one closes. */
	@Test
	public void wrongQuestionReview() throws Exception {
		// Category 1 with course 101; the wrong counts and row positions asserted below depend on
		// how course 101's first questions fall into keypoints.
		user("1,101");
		handIn(101, 5); // wrong: 4 under 会计概述, 1 under 会计要素与会计等式
		Activity home = Host.home(mPhone);
		home.findViewById(R.id.rl_errorexercise).performClick();
		Host.settle(1000);
		// Rows follow tree order: row 0 is the keypoint holding 4 wrong questions and row 1 the
		// one holding 1.
		assertEquals("4道错题", rowText(home, R.id.errors_list_view, 0));
		assertEquals("1道错题", rowText(home, R.id.errors_list_view, 1));

		// The practice button of row 0 opens a browser over just that keypoint's wrong questions,
		// hence a pager of 4.
		row(home, R.id.errors_list_view, 0).findViewById(R.id.iv_practice).performClick();
		Activity wrong = open();
		assertEquals(WrongSolutionActivity.class, wrong.getClass());
		assertEquals(4, pager(wrong).getAdapter().getCount());
		String page = texts(wrong.findViewById(R.id.pager));
		// handIn answered every question, so the page must show the user's answer and never the
		// unanswered text.
		assertTrue(page, page.contains("你的答案是") && !page.contains("你没有作答"));
		shot(wrong, "wrong");
		markKnown(wrong, "确定已经掌握这道题，把它从错题中移除吗？");
		assertTrue(ShadowToast.showedToast("错题删除成功"));
		// One removal takes the pager from 4 to 3, and the home row still alive behind it must
		// show 3 without being reopened.
		assertEquals(3, pager(wrong).getAdapter().getCount());
		assertEquals("3道错题", rowText(home, R.id.errors_list_view, 0));

		// Both the browser and the host stack are unwound before the next click, so open picks up
		// the newly started browser.
		wrong.onBackPressed();
		Host.back();
		row(home, R.id.errors_list_view, 1).findViewById(R.id.iv_practice).performClick();
		wrong = open();
		markKnown(wrong, "确定已经掌握这道题，把它从错题中移除吗？");
		// Row 1 held a single question, so removing it empties the browser, which toasts and
		// finishes itself.
		assertTrue(ShadowToast.showedToast(home.getString(R.string.no_more_wrong_questions)));
		assertTrue(wrong.isFinishing());
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.errors_list_view)).getChildCount());
		// Server check: 5 wrong minus the 2 marked known leaves 3 ids across all keypoints of
		// course 101.
		assertEquals(3, errorIds().size());

		// offline, a later home shows the error book stored from the last load
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the new home cannot reach the server, so its 3 must come from the
		// error book stored by the earlier load.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity later = Host.start(HomeActivity.class, null).get();
		later.findViewById(R.id.rl_errorexercise).performClick();
		Host.settle(1000);
		assertEquals("3道错题", rowText(later, R.id.errors_list_view, 0));
	}

	/** Collections per course; un-collect in the browser reaches the server. */
	@Test
	public void myCollections() throws Exception {
		user("1,101");
		// Questions 1 and 5 are collected; row 0 counts one of them, and only question 1 is later
		// un-collected.
		Host.http("PUT", "/collections/1", "", mToken);
		Host.http("PUT", "/collections/5", "", mToken);
		Activity home = Host.home(mPhone);
		home.findViewById(R.id.rl_collect).performClick();
		Activity list = open();
		assertEquals("1道收藏", rowText(list, R.id.collect_list_view, 0));
		shot(list, "collects");

		row(list, R.id.collect_list_view, 0).findViewById(R.id.iv_practice).performClick();
		Activity solution = open();
		assertEquals(CollectSolutionActivity.class, solution.getClass());
		View star = solution.findViewById(R.id.checked_text_collect);
		assertTrue(((Checkable) star).isChecked());
		// Clicking the checked star un-collects; the server's list must then drop [1] and keep
		// [5], compared on the raw JSON text.
		star.performClick();
		Host.settle(1000);
		assertFalse(((Checkable) star).isChecked());
		String left = Host.http("GET", "/collections/101", null, mToken);
		assertFalse(left, left.contains("\"collectionQuestionIds\":[1]"));
		assertTrue(left, left.contains("\"collectionQuestionIds\":[5]"));
	}

	/** Notes per course; deleting the last note closes the browser and the list follows. */
	@Test
	public void myNotes() throws Exception {
		user("1,101");
		// The note content is itself JSON (text plus empty img and thumb arrays) and is
		// URL-encoded because it travels in a form body.
		Host.http("POST", "/notes/2", "questionId=2&content=" + URLEncoder.encode("{\"txt\":\"先找关键词\",\"img\":[],\"thumb\":[]}", "UTF-8"),
				mToken);
		Activity home = Host.home(mPhone);
		home.findViewById(R.id.rl_note).performClick();
		Activity list = open();
		assertEquals("1道笔记", rowText(list, R.id.note_list_view, 0));

		row(list, R.id.note_list_view, 0).findViewById(R.id.iv_practice).performClick();
		Activity solution = open();
		assertEquals(NoteSolutionActivity.class, solution.getClass());
		assertTrue(texts(solution.findViewById(R.id.pager)).contains("先找关键词"));
		markKnown(solution, "确定要删除这条笔记吗？");
		assertTrue(ShadowToast.showedToast(home.getString(R.string.no_more_notes)));
		assertTrue(solution.isFinishing());
		// Host.back must return the very list instance that opened the browser, which has already
		// switched to its empty warning.
		assertSame(list, Host.back());
		assertEquals(home.getString(R.string.no_note_add), warning(list));
	}

	/** The page is kept on leaving; the progress button's dialog jumps; the last page offers browsing again. */
	@Test
	public void browseProgress() throws Exception {
		user("1,101");
		// 4 wrong questions give 4 pages, indices 0 to 3.
		handIn(101, 4); // 4 wrong under 会计概述
		Activity home = Host.home(mPhone);
		home.findViewById(R.id.rl_errorexercise).performClick();
		Host.settle(1000);
		row(home, R.id.errors_list_view, 0).findViewById(R.id.iv_practice).performClick();
		Activity wrong = open();
		// A tap at three quarters of the bar is expected to land on index 2, and a tap at the full
		// width on index 3.
		seekTo(wrong, 0.75f);
		assertEquals(2, pager(wrong).getCurrentItem());
		// finish instead of a back press; reopening the same row must show index 2 again, so the
		// page is kept on leaving.
		wrong.finish();
		Host.back();

		row(home, R.id.errors_list_view, 0).findViewById(R.id.iv_practice).performClick();
		wrong = open();
		assertEquals(2, pager(wrong).getCurrentItem());
		seekTo(wrong, 1f);
		assertEquals(3, pager(wrong).getCurrentItem());
		// The swipe on the last page opens the slide menu whose text_btn offers browsing again;
		// its click returns to page 0 and hides it.
		swipeLeft(wrong);
		shot(wrong, "browse-again");
		View again = wrong.findViewById(R.id.text_btn);
		assertTrue(again.isShown());
		again.performClick();
		Host.settle(500);
		assertEquals(0, pager(wrong).getCurrentItem());
		assertFalse(again.isShown());
	}

	/** A note of text and 3 gallery photos, cropped and uploaded, saved and shown in the solution. */
	@Test
	public void noteWithPhotos() throws Exception {
		user("1,101");
		handIn(101, 5); // question 5 is the only wrong one under 会计要素与会计等式
		// A 300 by 200 PNG written to the cache dir is the gallery's only picture; the crop later
		// yields an image 200 wide.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(40, 120, 200));
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
		Gallery.path = photo.getAbsolutePath();
		// Registers Gallery under the "media" authority, so the content URI that pickPhoto hands
		// back resolves to this file's path.
		ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(Gallery.class));

		Activity home = Host.home(mPhone);
		home.findViewById(R.id.rl_errorexercise).performClick();
		Host.settle(1000);
		// Row 1 is the keypoint holding only question 5, so the note belongs to question 5.
		row(home, R.id.errors_list_view, 1).findViewById(R.id.iv_practice).performClick();
		Activity wrong = open();
		noteLink(wrong).performClick();
		Activity note = open();
		assertEquals(NoteDetailActivity.class, note.getClass());

		EditText text = (EditText) note.findViewById(R.id.note_txt);
		// 301 copies of one character in a single append; the editor must cut the text to 300 and
		// toast, as it would for a paste.
		text.getText().append(new String(new char[301]).replace('\0', '记')); // pasted, as the keyboard inserts it
		assertTrue(ShadowToast.showedToast("最多输入300个字符"));
		assertEquals(300, text.getText().length());
		text.getText().clear();
		text.getText().append("会计要素记忆：资产负债所有者权益");
		// The text has 16 characters (6, the colon, 4 and 5), shown as 16/300.
		assertEquals("16/300字", ((TextView) note.findViewById(R.id.txt_num)).getText().toString());
		for (int i = 0; i < 3; i++) {
			pickPhoto(note);
		}
		// A fourth click on the picture button after 3 photos is refused with a toast.
		note.findViewById(R.id.picture).performClick();
		assertTrue(ShadowToast.showedToast("笔记最多上传3张图片"));
		assertEquals("3/3图", ((TextView) note.findViewById(R.id.img_num)).getText().toString());
		shot(note, "note-detail");
		// The thumbnail width is read from the shown bitmap; it must be under the crop's 200 and
		// later equal the uploaded thumbnail's width.
		int thumb = ((BitmapDrawable) ((ImageView) note.findViewById(R.id.thumb_1)).getDrawable()).getBitmap().getWidth();
		assertTrue(thumb < 200);

		// iv_right saves the note, uploading the pictures, then finishes the editor.
		note.findViewById(R.id.iv_right).performClick();
		Host.settle(1000);
		assertTrue(ShadowToast.showedToast("保存成功"));
		assertTrue(note.isFinishing());
		Host.back();
		// Reads back question 5's solution; the note sits in the first element of the returned
		// array.
		JSONObject saved = new JSONArray(Host.http("GET", "/questions/5/solutions/0", null, mToken)).getJSONObject(0).getJSONObject("note");
		assertEquals("会计要素记忆：资产负债所有者权益", saved.getString("txt"));
		assertEquals(3, saved.getJSONArray("img").length());
		assertEquals(3, saved.getJSONArray("thumb").length());
		String url = saved.getJSONArray("img").getString(0);
		// Uploaded picture URLs must point at the server's /files/ path on the host from the
		// tiku.server system property.
		assertTrue(url, url.startsWith("http://" + System.getProperty("tiku.server") + "/files/"));
		assertEquals("the cropped image", 200, width(url));
		assertEquals("its thumbnail", thumb, width(saved.getJSONArray("thumb").getString(0)));
		// The browser behind the editor must now show the note text and a visible third thumbnail.
		View section = wrong.findViewById(R.id.pager);
		assertTrue(texts(section).contains("会计要素记忆：资产负债所有者权益"));
		assertEquals(View.VISIBLE, section.findViewById(R.id.thumb_3).getVisibility());
	}

	/** Records paged by pull-up; a row opens its report; a refresh with no reply within 6 s times out. */
	@Test
	public void exerciseRecords() throws Exception {
		user("1,101");
		// 16 exercises of one wrong question each; first and last bound the ids any record can
		// carry.
		int first = handIn(101, 1), last = first;
		for (int i = 1; i < 16; i++) {
			last = handIn(101, 1);
		}
		Activity home = Host.home(mPhone);
		home.findViewById(R.id.rl_exerciserecord).performClick();
		Activity records = open();
		ListView list = (ListView) records.findViewById(R.id.lv_hot_video);
		// The first page holds 15 of the 16 records; the 16th arrives only when the list is
		// scrolled to its end.
		assertEquals(15, list.getAdapter().getCount());
		shot(records, "records");
		// Five screen-height scrolls with a settle after each reach the end and trigger the
		// pull-up load.
		for (int i = 0; i < 5; i++) { // the user scrolls to the end of the list
			list.scrollListBy(list.getHeight());
			Host.settle(300);
		}
		assertEquals(16, list.getAdapter().getCount());

		// Scrolls far back up so child 0 is the first visible row before it is clicked.
		list.scrollListBy(-100 * list.getHeight());
		Host.settle(500);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The intent is only inspected, not started, so the records screen stays on top for the
		// refresh.
		Intent report = Host.nextIntent();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		int id = report.getIntExtra("exerciseId", 0);
		// Record order is not asserted, only that the id is one of this user's exercises.
		assertTrue(id >= first && id <= last);

		pullDown(records.findViewById(R.id.lv_record));
		// Moves the clock 6000 ms past the drag; idling the main looper then runs the due timeout
		// before any reply.
		ShadowSystemClock.advanceBy(Duration.ofMillis(6000)); // 6 s pass before the reply comes in
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast(home.getString(R.string.network_timeout)));
	}

	/** Checks: a user with a course but nothing done sees each list's empty warning. */
	@Test
	public void emptyLists() throws Exception {
		user("1,101");
		Activity home = Host.home(mPhone);
		home.findViewById(R.id.rl_errorexercise).performClick();
		Host.settle(1000);
		// The error book is shown inside the home screen itself, while the other three lists open
		// their own activities.
		assertEquals(home.getString(R.string.error_exercise_null_warn), warning(home));
		home.findViewById(R.id.rl_collect).performClick();
		assertEquals(home.getString(R.string.list_collect_null_warn), warning(open()));
		home.findViewById(R.id.rl_note).performClick();
		assertEquals(home.getString(R.string.no_note_add), warning(open()));
		home.findViewById(R.id.rl_exerciserecord).performClick();
		assertEquals(home.getString(R.string.exercise_record_null_warn), warning(open()));
	}

	/** Checks: with no course chosen, collections and records ask for one. */
	@Test
	public void listsWithoutCourse() throws Exception {
		// null chooses no category or course.
		user(null);
		Activity home = Host.home(mPhone);
		home.findViewById(R.id.rl_collect).performClick();
		assertEquals(home.getString(R.string.no_course_warn), warning(open()));
		home.findViewById(R.id.rl_exerciserecord).performClick();
		assertEquals(home.getString(R.string.no_course_warn), warning(open()));
	}

	// ------------------------------------------------------------------ helpers

	/** The system gallery: one local picture. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance; it must be set before the
		 * provider is registered.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Every query, whatever URI or projection, returns one row whose DATA column is path,
			// which the app reads as the picture's file.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert returns null and delete and update report 0 rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Gallery → the picked picture → ImageCropActivity → OK, as the system would deliver the results. */
	private void pickPhoto(Activity note) {
		// Order matters: click, pick result with a content URI ending in 1, crop request, crop
		// activity built by hand, its result fed back.
		ShadowActivity shadow = shadowOf(note);
		note.findViewById(R.id.picture).performClick();
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		shadow.receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
		// Robolectric does not start the requested activity, so the cropper is built from the very
		// intent the app sent.
		Activity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
		cropper.findViewById(R.id.btn_crop_ok).performClick();
		assertTrue(cropper.isFinishing());
		// The cropper's own result code and intent are delivered back, as the system would on its
		// finish.
		shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		Host.settle(1000);
	}

	/** The "mark known" / delete button of the browser bar, then OK in its popup, which asks the question. */
	private void markKnown(Activity a, String question) {
		a.findViewById(R.id.text_mark_know).performClick();
		// The confirmation is the application's latest popup window; its message must match before
		// btn_save confirms.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(question, ((TextView) popup.findViewById(R.id.tv_message)).getText().toString());
		popup.findViewById(R.id.btn_save).performClick();
		Host.settle(1000);
	}

	/** The progress button, then a tap on the dialog's page bar at the given fraction of its width. */
	private void seekTo(Activity a, float fraction) {
		a.findViewById(R.id.text_browse_progress).performClick();
		Host.settle(500);
		View bar = ShadowDialog.getLatestDialog().findViewById(R.id.page_seek_bar);
		View progress = bar.findViewById(R.id.progress_bar);
		// x is progress's left edge plus the fraction of its width, e.g. left 20, width 400,
		// fraction 0.75 gives 320.
		float x = progress.getLeft() + fraction * progress.getWidth();
		long t = SystemClock.uptimeMillis();
		// Only an ACTION_UP is sent, at the progress bar's y.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, progress.getY(), 0));
		Host.settle(500);
	}

	/** A sideways swipe from the right edge, which opens the right-hand slide menu. */
	private void swipeLeft(Activity a) {
		View root = a.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// The DOWN lands 10 px from the right edge, then moves step 50 px leftwards, e.g. width
		// 480 gives 420, 370 and on down to 20, then UP at 5.
		int y = root.getHeight() / 2, w = root.getWidth();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
		for (int x = w - 60; x > 0; x -= 50) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
		Host.settle(500);
	}

	/** A downward drag on the pull-to-refresh frame. */
	private void pullDown(View frame) {
		// All events share one timestamp; the drag runs from y 20 to 1000 in 40 px steps and
		// nothing settles afterwards, so the refresh is still pending.
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 60; y <= 1000; y += 40) {
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
	}

	/** The "edit note" link of the note section in the shown solution. */
	private static View noteLink(Activity a) {
		// Breadth-first search under the pager; the first shown edit_solution whose text equals
		// solution_note_txt wins, and isShown skips links hidden themselves or under a hidden
		// ancestor.
		List<View> todo = new ArrayList<View>();
		todo.add(a.findViewById(R.id.pager));
		while (!todo.isEmpty()) {
			View x = todo.remove(0);
			if (x.getId() == R.id.edit_solution && x.isShown() && a.getString(R.string.solution_note_txt).equals(((TextView) x).getText().toString())) {
				return x;
			}
			if (x instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) x).getChildCount(); i++) {
					todo.add(((ViewGroup) x).getChildAt(i));
				}
			}
		}
		throw new AssertionError("no note link shown");
	}

	private static ViewPager pager(Activity a) {
		return (ViewPager) a.findViewById(R.id.pager);
	}

	/** Row i of the (first) keypoint tree inside the given list container. */
	private static View row(Activity a, int container, int i) {
		// The container's first child holds the tree; row i is the ListView's i-th child view, so
		// it counts only rows currently laid out.
		ListView tree = (ListView) ((ViewGroup) a.findViewById(container)).getChildAt(0).findViewById(R.id.tree_view);
		return tree.getChildAt(i);
	}

	private static String rowText(Activity a, int container, int i) {
		return ((TextView) row(a, container, i).findViewById(R.id.tv_countratio)).getText().toString();
	}

	/** The shown text of the screen's warning view (WarningWordView), or null when hidden. */
	private static String warning(Activity a) {
		// Screens use one of two ids for the warning; visibility is checked on that view, and null
		// is returned when it is not visible.
		View warn = a.findViewById(R.id.rl_adapter_null_warn);
		if (warn == null) {
			warn = a.findViewById(R.id.view_adapter_null_warn);
		}
		return warn.getVisibility() == View.VISIBLE ? ((TextView) warn.findViewById(R.id.tv_warn)).getText().toString() : null;
	}

	/** All text shown under v. */
	private static String texts(View v) {
		// Breadth-first walk appending each TextView's text and each FUbbParagraphView's non-null
		// paragraph, each followed by a newline, including pager pages beside the current one.
		StringBuilder sb = new StringBuilder();
		List<View> todo = new ArrayList<View>();
		todo.add(v);
		while (!todo.isEmpty()) {
			View x = todo.remove(0);
			if (x instanceof TextView) {
				sb.append(((TextView) x).getText()).append('\n');
			}
			if (x instanceof FUbbParagraphView && ((FUbbParagraphView) x).getParagraph() != null) {
				sb.append(((FUbbParagraphView) x).getParagraph()).append('\n');
			}
			if (x instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) x).getChildCount(); i++) {
					todo.add(((ViewGroup) x).getChildAt(i));
				}
			}
		}
		return sb.toString();
	}

	private static void shot(Activity a, String name) throws Exception {
		// Writes under target/screens with a review- prefix.
		Host.shot(a, new File("target/screens/review-" + name + ".png"));
	}

	/** The width of the picture the server holds at the url. */
	private static int width(String url) throws Exception {
		// Fetched with no token; the stream is closed even if decoding fails.
		InputStream in = Host.request("GET", url, null, null).getInputStream();
		try {
			return BitmapFactory.decodeStream(in).getWidth();
		} finally {
			in.close();
		}
	}

	/** Starts the activity the app asked for and lets it load. */
	private Activity open() {
		// Fails the test if the app started no activity.
		Activity a = Host.next();
		assertNotNull("no activity started", a);
		Host.settle(1000);
		return a;
	}

	/** A user registered earlier through the server, with category,courses chosen. */
	private void user(String categoryAndCourses) throws Exception {
		// The phone comes back from Host.user and the token is then obtained for that phone.
		mPhone = Host.user(categoryAndCourses);
		mToken = Host.token(mPhone);
	}

	/** An exercise of the first n questions of the course, handed in with every answer wrong; returns its id. */
	private int handIn(int courseId, int n) throws Exception {
		// type=1 with the course id and a limit of n; the sheet lists the question ids in order.
		JSONObject ex = new JSONObject(Host.http("POST", "/exercises", "type=1&catId=" + courseId + "&limit=" + n, mToken));
		JSONArray ids = ex.getJSONObject("sheet").getJSONArray("questionIds");
		JSONArray answers = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			// Each answer carries its index i in the sheet and a fixed choice of 9.
			answers.put(new JSONObject("{questionId:" + ids.getInt(i) + ",questionIndex:" + i
					+ ",time:3,flag:0,answer:{type:201,answer:[9]}}"));
		}
		// status=4 submits the exercise; the answers array is URL-encoded for the form body.
		Host.http("POST", "/exercises/" + ex.getInt("id") + "/answers",
				"status=4&userAnswers=" + URLEncoder.encode(answers.toString(), "UTF-8"), mToken);
		return ex.getInt("id");
	}

	/** The question ids in the user's error book for course 101. */
	private List<Integer> errorIds() throws Exception {
		List<Integer> r = new ArrayList<Integer>();
		// Takes the first element's children and flattens their errorQuestionIds in order, keeping
		// duplicates.
		JSONArray pages = new JSONArray(Host.http("GET", "/errors/101", null, mToken)).getJSONObject(0).getJSONArray("children");
		for (int i = 0; i < pages.length(); i++) {
			JSONArray ids = pages.getJSONObject(i).getJSONArray("errorQuestionIds");
			for (int j = 0; j < ids.length(); j++) {
				r.add(ids.getInt(j));
			}
		}
		return r;
	}
}
