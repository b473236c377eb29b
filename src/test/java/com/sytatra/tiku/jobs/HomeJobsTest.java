/*
 * Tests the home screen, the course manager, switching the current subject, the study dashboard
 * and the questions-per-session setting against the replacement server, which is restarted before
 * each test. Users, tokens and requests go through Host, and server state is read back as JSON
 * with Gson to compare against what the screens show. Native graphics mode makes draw() render
 * real pixels, so the arrow image and the masking view's alpha can be compared. The helpers find
 * views by id, tick list rows, collect the visible text under a view, and take the network away
 * through the shadow ConnectivityManager.
 */
package com.sytatra.tiku.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytatra.tiku.Host;
import com.sytatra.tiku.activity.CourseManagerActivity;
import com.sytatra.tiku.activity.HomeActivity;
import com.sytatra.tiku.activity.QuestionActivity;
import com.sytatra.tiku.activity.SelectQuestionNum;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.ui.CategoryItemView;
import com.sytatra.tiku.ui.home.ArcProgress;

/** Home, subjects, switching the subject, dashboard and questions per session. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

	@Before
	public void setUp() {
		Host.server();
	}

	/** Home: courses from GET /usercategories, then from prefs; the left menu switches the four pages, the arrow follows. */
	@Test
	public void homeLoadsCoursesAndMenuSwitchesPages() throws Exception {
		String phone = Host.user("1,101,102");
		HomeActivity home = Host.home(phone);
		ListView courses = (ListView) home.findViewById(R.id.lv_show_course);
		assertEquals("会计从业资格", text(home, R.id.tv_category_current));
		// The expected string ends with a space because texts() adds one after every text.
		assertEquals("会计基础 财经法规与职业道德 ", texts(courses));
		assertTrue(((CheckBox) courses.getChildAt(0).findViewById(R.id.cb_item)).isChecked());
		View masking = home.findViewById(R.id.tv_masking);
		// Reads the masking alpha right after drawing the whole window; in the starting state it
		// is 178, and the arrow's image is kept for later comparison.
		draw(home.getWindow().getDecorView());
		Bitmap open = draw(home.findViewById(R.id.iv_arrow));
		assertEquals(178, ((ColorDrawable) masking.getBackground()).getAlpha());

		String[] titles = { "模拟考试", "错题复习", "热播视频", "题目练习" };
		int[] rows = { R.id.rl_practicetest, R.id.rl_errorexercise, R.id.rl_hot_video, R.id.rl_topicexercise };
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_mcontainer);
		// Each menu row shows its title and selects page (i + 1) % 4, so the last row, topic
		// exercise, is page 0. While a page is shown the masking alpha is 0 and the arrow image
		// differs; clicking the arrow brings back 178 and the first image.
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			Host.settle(500);
			assertEquals(titles[i], text(home, R.id.tv_topicexercise));
			assertEquals((i + 1) % 4, pager.getCurrentItem());
			draw(home.getWindow().getDecorView());
			assertEquals(0, ((ColorDrawable) masking.getBackground()).getAlpha());
			assertFalse(open.sameAs(draw(home.findViewById(R.id.iv_arrow))));
			home.findViewById(R.id.iv_arrow).performClick();
			Host.settle(500);
			draw(home.getWindow().getDecorView());
			assertEquals(178, ((ColorDrawable) masking.getBackground()).getAlpha());
			assertTrue(open.sameAs(draw(home.findViewById(R.id.iv_arrow))));
		}

		// the next start takes the checked courses from prefs, not from the server
		Host.http("POST", "/usercategories/2,201", "", Host.token(phone));
		home = Host.start(HomeActivity.class, null).get();
		Host.settle(500);
		assertEquals("会计基础 财经法规与职业道德 ", texts(home.findViewById(R.id.lv_show_course)));
	}

	/** After registering, tick subjects (one per isPrerequisite), finish; home posts them and refreshes. */
	@Test
	public void chooseCategoryAndSubjects() throws Exception {
		String phone = Host.newPhone();
		// The register endpoint's JSON reply carries the code, so this test does not need the
		// captured SMS output.
		String code = JsonParser.parseString(Host.http("POST", "/mobile/api/authentications/" + phone + "/register", "", null))
				.getAsJsonObject().get("code").getAsString();
		Host.hub().findViewById(R.id.btn_register).performClick();
		Activity register = Host.next();
		((EditText) register.findViewById(R.id.et_phone)).setText(phone);
		((EditText) register.findViewById(R.id.et_authcode)).setText(code);
		((EditText) register.findViewById(R.id.et_password)).setText(Host.PASSWORD);
		((EditText) register.findViewById(R.id.et_confirm)).setText(Host.PASSWORD);
		register.findViewById(R.id.btn_register).performClick();
		Host.settle(500);
		// home, then the course manager on top of it
		Intent manager = Host.nextIntent();
		assertEquals(HomeActivity.class, Host.next().getClass());
		Activity cm = Host.start(CourseManagerActivity.class, manager).get();
		ListView accounting = courseList(cm, 1);
		assertEquals("会计从业资格", text(category(cm, 1), R.id.tv_category_two));
		assertEquals("公共科目 会计基础 专业课 财经法规与职业道德 初级会计电算化 ", texts(accounting));
		// After these three ticks the server holds courses 101 and 103 only: the tick on row 4
		// replaced the one on row 3, while row 1 stayed.
		tick(accounting, 1);
		tick(accounting, 3);
		tick(accounting, 4);
		cm.findViewById(R.id.iv_right).performClick();
		Host.settle(500);
		assertTrue(cm.isFinishing());
		assertFalse(PrefStore.getInstance().isFirstRegisiter());
		// The expected JSON is built from the server's own course objects via course(), so field
		// names and order match.
		assertEquals("{\"id\":1,\"name\":\"会计从业资格\",\"children\":[" + course(101) + "," + course(103) + "]}",
				JsonParser.parseString(Host.http("GET", "/usercategories", null, Host.token(phone))).toString());
		HomeActivity home = (HomeActivity) Host.next();
		assertEquals("会计基础 初级会计电算化 ", texts(home.findViewById(R.id.lv_show_course)));
		assertEquals("会计从业资格", text(home, R.id.tv_category_current));
		// The tree starts with a chapter of the current course, so home refreshed after the
		// manager closed.
		assertTrue(texts(home.findViewById(R.id.tree_view)).startsWith("会计概述"));

		// again from the left menu: a tick replaces only the stored pick of its own group
		home.findViewById(R.id.rl_coursemanager).performClick();
		cm = Host.next();
		accounting = courseList(cm, 1);
		// Ticking row 3 again replaces row 4 but leaves row 1, giving courses 101 and 102.
		tick(accounting, 3);
		assertTrue(((CheckBox) accounting.getChildAt(1).findViewById(R.id.cb_item_state)).isChecked());
		assertFalse(((CheckBox) accounting.getChildAt(4).findViewById(R.id.cb_item_state)).isChecked());
		cm.findViewById(R.id.iv_right).performClick();
		assertSame(home, Host.back());
		assertEquals("{\"id\":1,\"name\":\"会计从业资格\",\"children\":[" + course(101) + "," + course(102) + "]}",
				JsonParser.parseString(Host.http("GET", "/usercategories", null, Host.token(phone))).toString());
		assertEquals("会计基础 财经法规与职业道德 ", texts(home.findViewById(R.id.lv_show_course)));

		// from the left menu, offline: categories and courses come from the 7-day cache, the ticks from prefs
		offline();
		home.findViewById(R.id.rl_coursemanager).performClick();
		cm = Host.next();
		accounting = courseList(cm, 1);
		// Offline, two categories are still listed, and row 3 is ticked as in the last saved pick.
		assertEquals(2, ((ViewGroup) cm.findViewById(R.id.ll_container)).getChildCount());
		assertTrue(((CheckBox) accounting.getChildAt(3).findViewById(R.id.cb_item_state)).isChecked());
		assertFalse(((CheckBox) accounting.getChildAt(4).findViewById(R.id.cb_item_state)).isChecked());
	}

	/** Checks (from the practice page's button): finish is disabled while nothing is ticked; a subject of another category asks first. */
	@Test
	public void courseManagerChecks() throws Exception {
		HomeActivity home = Host.home(Host.user(null));
		home.findViewById(R.id.btn_goto_coursemanager).performClick();
		Activity cm = Host.next();
		View finish = cm.findViewById(R.id.iv_right);
		// With nothing ticked, finish is not clickable; a second tick on the same row unticks it.
		assertFalse(finish.isClickable());
		ListView accounting = courseList(cm, 1);
		tick(accounting, 1);
		assertTrue(finish.isClickable());
		tick(accounting, 1);
		assertFalse(finish.isClickable());
		// The third tick leaves accounting row 1 ticked before the cross-category attempt below.
		tick(accounting, 1);

		ListView civil = courseList(cm, 2);
		tick(civil, 1);
		// Ticking a course of category 2 while category 1 has a tick asks in a dialog; cancel
		// closes it and keeps the old tick without adding the new one.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(cm.getString(R.string.course_manager_switch_yijian_warn), text(ask.getWindow().getDecorView(), R.id.tv_message));
		ask.getWindow().getDecorView().findViewById(R.id.btn_cancel).performClick();
		Host.settle(0);
		assertFalse(ask.isShowing());
		assertTrue(((CheckBox) accounting.getChildAt(1).findViewById(R.id.cb_item_state)).isChecked());
		assertFalse(((CheckBox) civil.getChildAt(1).findViewById(R.id.cb_item_state)).isChecked());

		tick(civil, 1);
		// Confirming moves the tick: accounting row 1 is cleared and civil row 1 is checked, and
		// home then shows only that course and its category.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.btn_save).performClick();
		Host.settle(0);
		assertFalse(((CheckBox) accounting.getChildAt(1).findViewById(R.id.cb_item_state)).isChecked());
		assertTrue(((CheckBox) civil.getChildAt(1).findViewById(R.id.cb_item_state)).isChecked());
		finish.performClick();
		assertSame(home, Host.back());
		assertEquals("行政职业能力测验 ", texts(home.findViewById(R.id.lv_show_course)));
		assertEquals("公务员录用考试", text(home, R.id.tv_category_current));
	}

	/** Picking another subject in the left menu reloads the tree and the papers when it closes; the current one does not. */
	@Test
	public void switchCurrentSubject() throws Exception {
		String phone = Host.user("1,101,102");
		HomeActivity home = Host.home(phone);
		View tree = home.findViewById(R.id.tree_view);
		assertTrue(texts(tree).startsWith("会计概述"));
		home.findViewById(R.id.rl_practicetest).performClick();
		Host.settle(500);
		assertTrue(texts(home.findViewById(R.id.vp_container)).contains("2025年会计基础真题汇编"));

		home.findViewById(R.id.iv_arrow).performClick();
		Host.settle(500);
		ListView courses = (ListView) home.findViewById(R.id.lv_show_course);
		// The current subject is clicked first, so the later assertions show that only a change of
		// subject reloads the tree and the papers.
		courses.getChildAt(0).performClick(); // the current subject first
		Host.settle(500);
		home.findViewById(R.id.iv_arrow).performClick();
		Host.settle(500);
		courses.getChildAt(1).performClick();
		Host.settle(500);
		assertEquals(102, PrefStore.getInstance().getCurrentCourseChecked().id);
		assertTrue(texts(tree).startsWith("会计法律制度"));
		assertTrue(texts(home.findViewById(R.id.vp_container)).contains("2025年财经法规与职业道德真题汇编"));

		// Keeps the tree's adapter; clicking subject 102, which is already current, must leave the
		// same instance, so nothing was reloaded.
		Object shown = ((ListView) tree).getAdapter();
		home.findViewById(R.id.iv_arrow).performClick();
		Host.settle(500);
		courses.getChildAt(1).performClick();
		Host.settle(500);
		assertSame(shown, ((ListView) tree).getAdapter());
		assertEquals(102, PrefStore.getInstance().getCurrentCourseChecked().id);
	}

	/** GET /stats fills the dashboard; offline it shows the cached stats, or network_not_available without them. */
	@Test
	public void studyDashboard() throws Exception {
		String phone = Host.user("1,101");
		String token = Host.token(phone);
		// One answered exercise gives the stats non-zero values before home is opened.
		answer(token);
		JsonObject stats = JsonParser.parseString(Host.http("GET", "/stats", null, token)).getAsJsonObject();
		int score = stats.get("predictedScore").getAsInt();
		assertTrue(score > 0);
		HomeActivity home = Host.home(phone);
		Host.settle(2000);
		// The dashboard shows the server's numbers, with one day of practice.
		assertDashboard(home, stats.get("finishedQuestionsCount").getAsInt(), 1, score);

		offline();
		home = Host.start(HomeActivity.class, null).get();
		Host.settle(2000);
		// After an offline restart the dashboard shows the same values from the cached stats.
		assertDashboard(home, stats.get("finishedQuestionsCount").getAsInt(), 1, score);

		// With the cache emptied, a stats refresh while offline shows network_not_available;
		// resetting toasts first ensures the toast checked here came from this refresh.
		PrefStore.getInstance().setStatsData("");
		ShadowToast.reset();
		CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_STSTS_COMMIT_REFRESH).post();
		Host.settle(0);
		assertEquals(home.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
	}

	/** Settings → SelectQuestionNum sets the count of the next session; the switch decides on the count popup. */
	@Test
	public void questionsPerSession() throws Exception {
		String phone = Host.user("1,101");
		HomeActivity home = Host.home(phone);
		SelectQuestionNum select = selectQuestionNum(home);
		select.findViewById(R.id.request_num_5).performClick();
		CompoundButton prompt = (CompoundButton) select.findViewById(R.id.switchbtn_selectqueprompt);
		assertTrue(prompt.isChecked());
		// The prompt switch starts on, and this click turns it off.
		prompt.performClick();
		select.finish();
		Host.back();

		home.findViewById(R.id.tv_quicksmartexercise).performClick();
		Activity question = Host.next();
		assertTrue(question instanceof QuestionActivity);
		Host.settle(1000);
		// With the prompt off, no popup appears and one exercise of 5 questions is created right
		// away.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		JsonArray records = JsonParser.parseString(Host.http("GET", "/records/101/exercises/1,15", null, Host.token(phone))).getAsJsonArray();
		assertEquals(1, records.size());
		assertEquals(5, records.get(0).getAsJsonObject().get("questionCount").getAsInt());
		question.finish();
		Host.back();

		select = selectQuestionNum(home);
		// On reopening, the 5 button has white text and the switch is off, so both choices were
		// kept.
		assertEquals(home.getResources().getColor(R.color.text_white),
				((TextView) select.findViewById(R.id.request_num_5)).getCurrentTextColor());
		prompt = (CompoundButton) select.findViewById(R.id.switchbtn_selectqueprompt);
		assertFalse(prompt.isChecked());
		prompt.performClick();
		select.finish();
		Host.back();
		home.findViewById(R.id.tv_quicksmartexercise).performClick();
		Host.next();
		Host.settle(1000);
		// With the prompt on, the popup shows and no new exercise exists until request_num_save is
		// clicked; after that there is a second one of 5 questions.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		assertEquals(1, JsonParser.parseString(Host.http("GET", "/records/101/exercises/1,15", null, Host.token(phone))).getAsJsonArray().size());
		popup.getContentView().findViewById(R.id.request_num_save).performClick();
		Host.settle(1000);
		records = JsonParser.parseString(Host.http("GET", "/records/101/exercises/1,15", null, Host.token(phone))).getAsJsonArray();
		assertEquals(2, records.size());
		assertEquals(5, records.get(1).getAsJsonObject().get("questionCount").getAsInt());
	}

	// ------------------------------------------------------------------ helpers

	private static SelectQuestionNum selectQuestionNum(HomeActivity home) {
		// Home → settings → question number; settings is finished here, so the caller's Host.back
		// after closing SelectQuestionNum returns to home.
		home.findViewById(R.id.rl_setting).performClick();
		Activity settings = Host.next();
		settings.findViewById(R.id.tv_questionnumber).performClick();
		SelectQuestionNum select = (SelectQuestionNum) Host.next();
		settings.finish();
		return select;
	}

	private static void assertDashboard(HomeActivity home, int answered, int days, int score) {
		assertEquals("答题数：" + answered, text(home, R.id.tv_answered_num));
		assertEquals("练习天数：" + days, text(home, R.id.tv_exercised_day));
		assertEquals(String.valueOf(score), text(home, R.id.tv_arcprogress));
		// Checks the arc's progress as at least the score, not equal to it.
		assertTrue(((ArcProgress) home.findViewById(R.id.arc_progress)).getProgress() >= score);
	}

	/** A quick exercise of course 101 answered through the server's API: all but the first question right. */
	private static void answer(String token) throws Exception {
		// Opens an exercise of type 1 for course 101 with 5 questions, fetches the solutions for
		// its question ids, and submits the correct answer for every question but index 0.
		JsonObject ex = JsonParser.parseString(Host.http("POST", "/exercises", "type=1&catId=101&limit=5", token)).getAsJsonObject();
		JsonArray ids = ex.getAsJsonObject("sheet").getAsJsonArray("questionIds");
		StringBuilder idList = new StringBuilder();
		for (JsonElement id : ids) {
			// Joins the ids with commas, for example [7,9,12] gives "7,9,12".
			idList.append(idList.length() == 0 ? "" : ",").append(id.getAsInt());
		}
		JsonArray solutions = JsonParser.parseString(Host.http("GET", "/questions/" + idList + "/solutions/0", null, token)).getAsJsonArray();
		JsonArray answers = new JsonArray();
		// Starting at 1 leaves question 0 unanswered.
		for (int i = 1; i < solutions.size(); i++) {
			JsonObject a = new JsonObject();
			a.addProperty("questionId", ids.get(i).getAsInt());
			a.addProperty("questionIndex", i);
			a.addProperty("time", 5);
			a.add("answer", solutions.get(i).getAsJsonObject().get("answer"));
			a.addProperty("flag", 0);
			answers.add(a);
		}
		Host.http("POST", "/exercises/" + ex.get("id").getAsInt() + "/answers",
				"status=4&userAnswers=" + java.net.URLEncoder.encode(answers.toString(), "UTF-8"), token);
	}

	private static String course(int id) throws Exception {
		// The category is id / 100, so 103 is looked up under category 1; returns the course
		// exactly as the server serializes it, or null if it is not there.
		for (JsonElement c : JsonParser.parseString(Host.http("GET", "/categories/" + id / 100 + "/children", null, null)).getAsJsonArray()) {
			if (c.getAsJsonObject().get("id").getAsInt() == id) {
				return c.toString();
			}
		}
		return null;
	}

	private static CategoryItemView category(Activity cm, int categoryId) {
		ViewGroup box = (ViewGroup) cm.findViewById(R.id.ll_container);
		for (int i = 0; i < box.getChildCount(); i++) {
			// Every child of ll_container is cast to CategoryItemView; a missing category fails
			// the test with an AssertionError.
			if (((CategoryItemView) box.getChildAt(i)).getSelfCategoryId() == categoryId) {
				return (CategoryItemView) box.getChildAt(i);
			}
		}
		throw new AssertionError("no category " + categoryId);
	}

	private static ListView courseList(Activity cm, int categoryId) {
		return (ListView) category(cm, categoryId).findViewById(R.id.lv_erjian);
	}

	private static void tick(ListView list, int position) {
		// Clicks the row's view and passes the position as the item id as well.
		list.performItemClick(list.getChildAt(position), position, position);
		Host.settle(0);
	}

	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private static Bitmap draw(View v) {
		// Each side is at least 1 because createBitmap rejects a width or height of 0, which an
		// unlaid-out view would have.
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	private static String text(Object root, int id) {
		// root may be an activity or a view.
		View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** The texts shown under a view, in order, each followed by a space. */
	private static String texts(View v) {
		// Compound buttons such as check boxes and switches are skipped; a text counts only if it
		// is visible and not empty, and a hidden group contributes nothing from its children.
		if (v instanceof TextView && !(v instanceof CompoundButton)) {
			CharSequence t = ((TextView) v).getText();
			return v.getVisibility() == View.VISIBLE && t.length() > 0 ? t + " " : "";
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return s.toString();
	}
}
