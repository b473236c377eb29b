package com.sytatra.tiku.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.edu.android.common.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytatra.tiku.Host;
import com.sytatra.tiku.activity.LoginActivity;
import com.sytatra.tiku.activity.QuestionActivity;
import com.sytatra.tiku.activity.ReportActivity;
import com.sytatra.tiku.activity.SolutionActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.QuestionOption;
import com.sytatra.tiku.logic.QuestionLogic;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.ubb.view.FUbbParagraphView;
import com.sytatra.tiku.ubb.view.FUbbView;
import com.sytatra.tiku.ui.question.AnswerItem;
import com.sytatra.tiku.ui.question.OptionPanel;
import com.sytatra.tiku.ui.question.QuestionPagerAdapter;

/**
 * Practice jobs: a user logs in through the account screen, has a course
 * chosen (as CourseManagerActivity's commit writes it), makes an exercise from home, answers it,
 * hands it in and reads the report and the solutions. Course 101's quick session holds, page by
 * page: chapter, q1 q4 q5 (single), chapter, q2 q6 (multiple), chapter, q3 q8 q9 (true/false),
 * chapter, q7 q10 (blanks), answer card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PracticeJobsTest {

	@Before
	public void setUp() {
		Host.server();
	}

	/** Quick practice needs a course with keypoints, then makes a course exercise and shows its questions. */
	@Test
	public void quickPractice() throws Exception {
		Activity home = Host.loginHome(0);
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_unload_keypoint).getVisibility());
		home.findViewById(R.id.tv_quicksmartexercise).performClick();
		assertEquals("你还未选择课程", ShadowToast.getTextOfLatestToast());
		assertNull(Host.nextIntent());

		home = Host.loginHome(203);
		home.findViewById(R.id.tv_quicksmartexercise).performClick();
		assertEquals("该课程下暂无练习", ShadowToast.getTextOfLatestToast());
		assertNull(Host.nextIntent());

		Activity q = session(Host.loginHome(101));
		assertEquals(15, adapter(q).getCount());
		String page = page(q, 1);
		assertTrue(page, page.contains("会计基础快速练习") && page.contains("会计的基本职能是") && page.contains("核算和监督"));
		shot(q, "quick");

		// q5 holds an image: drawn, the span asks the image loader for it and draws it once it is in
		String image = "http://" + System.getProperty("tiku.server") + "/static/img/q-balance.png?width=240&height=120";
		page(q, 3);
		shot(q, "image");
		for (int i = 0; i < 20 && ImageLoader.getInstance().getMemoryCache().get(ImageLoaderUtils.getMemoryCacheKey(image)) == null; i++) {
			Host.settle(100);
		}
		assertNotNull(ImageLoader.getInstance().getMemoryCache().get(ImageLoaderUtils.getMemoryCacheKey(image)));
		pager(q).invalidate();
		Host.settle(100);
		shot(q, "image");
	}

	/** The keypoint tree of the course; a keypoint's practice button makes an exercise of its questions. */
	@Test
	public void keypointPractice() throws Exception {
		Activity home = Host.loginHome(101);
		ViewGroup tree = (ViewGroup) home.findViewById(R.id.tree_view);
		assertTrue(texts(tree).startsWith("会计概述"));
		tree.getChildAt(0).findViewById(R.id.iv_practice).performClick();
		Activity q = open();
		// keypoint 1011 holds q1 q4 (single), q2 (multiple) and q3 (true/false); a keypoint sheet has no chapter pages
		assertEquals(5, adapter(q).getCount());
		String page = page(q, 0);
		assertTrue(page, page.contains("会计概述专项练习") && page.contains("会计的基本职能是"));
	}

	/** Past papers and mock exams, paged; a paper opens as it is, a real one only when logged in. */
	@Test
	public void papers() throws Exception {
		// with no course chosen yet, the page asks for one
		Activity home = Host.home(Host.user(null));
		home.findViewById(R.id.rl_practicetest).performClick();
		Host.settle(500);
		View warn = home.findViewById(R.id.rl_unchecked_course_warn);
		assertEquals(View.VISIBLE, warn.getVisibility());
		assertEquals(home.getString(R.string.no_paper_warn), texts(warn).trim());

		home = Host.loginHome(101);
		home.findViewById(R.id.rl_practicetest).performClick();
		Host.settle(500);
		ViewPager lists = (ViewPager) home.findViewById(R.id.vp_container);
		ListView real = (ListView) lists.getChildAt(0).findViewById(R.id.lv_hot_video);
		String names = names(real);
		assertTrue(names, names.contains("2025年会计基础真题汇编") && names.contains("2024年会计基础真题汇编"));

		home.findViewById(R.id.rb_forecast).performClick();
		Host.settle(500);
		ListView mock = (ListView) lists.getChildAt(1).findViewById(R.id.lv_hot_video);
		assertEquals(15, mock.getAdapter().getCount());
		mock.setSelection(14); // pull up at the end of the list: the next page
		Host.settle(500);
		assertEquals(16, mock.getAdapter().getCount());
		mock.performItemClick(mock.getChildAt(0), 0, 0);
		Activity exam = Host.next();
		// a paper keeps its chapters and asks for no question count: it loads at once
		Host.settle(1000);
		String page = page(exam, 1);
		assertTrue(page, page.contains("会计基础模拟试卷"));
		exam.finish();
		Host.back();

		home.findViewById(R.id.rb_calendar).performClick();
		Host.settle(500);
		real.performItemClick(real.getChildAt(0), 0, 0);
		Intent paper = Host.nextIntent();
		assertEquals(QuestionActivity.class.getName(), paper.getComponent().getClassName());
		assertTrue(paper.getStringExtra("form"), paper.getStringExtra("form").contains("paperId"));

		// logged out (as Settings' log out leaves it), a real paper asks to log in first
		UserLogic.getInstance().clearLoginUser();
		real.performItemClick(real.getChildAt(0), 0, 0);
		PopupWindow login = latestPopup();
		assertTrue(login.isShowing());
		assertEquals("登录后才可以做试卷，现在去登录吗？", text(login, R.id.tv_message));
		assertNull(Host.nextIntent());
		login.getContentView().findViewById(R.id.btn_save).performClick();
		assertEquals(LoginActivity.class.getName(), Host.nextIntent().getComponent().getClassName());

		// offline, two refreshes keep the stored papers; leaving before their timeouts is quiet
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int i = 0; i < 2; i++) {
			Host.pull(lists.getChildAt(0));
			Host.settle(1000);
		}
		assertEquals(View.VISIBLE, lists.getChildAt(0).getVisibility());
		assertEquals(names, names(real));
		home.finish();
		Host.back();
		Host.settle(6000);
		shadowOf(cm).setActiveNetworkInfo(online);

		home = Host.loginHome(203);
		home.findViewById(R.id.rl_practicetest).performClick();
		Host.settle(500);
		warn = home.findViewById(R.id.rl_unchecked_course_warn);
		assertEquals(View.VISIBLE, warn.getVisibility());
		assertEquals(home.getString(R.string.no_real_warn), texts(warn).trim());
	}

	/** Choices, true/false and material questions; the card jumps; the clock pauses; Back asks first. */
	@Test
	public void answerSession() throws Exception {
		Activity home = Host.loginHome(201);
		ViewGroup tree = (ViewGroup) home.findViewById(R.id.tree_view);
		tree.getChildAt(0).findViewById(R.id.iv_practice).performClick();
		Activity q = open();
		// keypoint 2011: q21 (single), q25 (true/false), q26 q27 q28 (single, multiple, true/false on one material), card
		ViewPager pager = pager(q);
		assertEquals(6, adapter(q).getCount());
		choose(q, 0, 0);
		assertEquals(1, pager.getCurrentItem()); // a single choice moves on
		String material = page(q, 2);
		assertTrue(material, material.contains("大力推进垃圾分类") && material.contains("根据材料，该市居民小区垃圾分类覆盖率为")
				&& material.contains("85%"));
		shot(q, "material");
		choose(q, 3, 0, 1);
		assertEquals(3, pager.getCurrentItem()); // a multiple choice stays
		choose(q, 1, 1);
		assertEquals(2, pager.getCurrentItem());

		q.findViewById(R.id.text_answers_linearLayout).performClick();
		Host.settle(500);
		AnswerItem[] card = items(q.findViewById(R.id.container_single_answer_card));
		assertEquals(5, card.length);
		for (int i = 0; i < card.length; i++) {
			// the answers given were kept: q21, q25 and q27
			assertEquals("question " + i, i == 2 || i == 4 ? R.drawable.selector_answer_btn_not_answered
					: R.drawable.selector_answer_btn_answered, look(card[i]));
		}
		card[4].findViewById(R.id.btn_answer).performClick();
		Host.settle(500);
		assertEquals(4, pager.getCurrentItem());

		TextView clock = (TextView) q.findViewById(R.id.text_time);
		q.findViewById(R.id.text_time_linearLayout).performClick();
		PopupWindow rest = latestPopup();
		assertTrue(rest.isShowing());
		String paused = clock.getText().toString();
		Host.settle(2000);
		assertEquals(paused, clock.getText().toString());
		rest.getContentView().findViewById(R.id.stop_time_btn).performClick();
		Host.settle(2000);
		assertFalse(paused.equals(clock.getText().toString()));

		q.onBackPressed();
		PopupWindow back = latestPopup();
		assertTrue(back.isShowing());
		assertEquals("题目还没有做完，确定要退出吗？", text(back, R.id.tv_message));
		assertFalse(q.isFinishing());
		back.getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(q.isFinishing());
	}

	/** Blanks: the typed answer is kept on moving on and handed in; the report grades it, the solution shows it. */
	@Test
	public void fillInTheBlanks() throws Exception {
		Activity q = session(Host.loginHome(101));
		type(q, 12, "所有者权益"); // q7: right
		type(q, 13, "亏损"); // q10: wrong
		pager(q).setCurrentItem(adapter(q).getCount() - 1);
		Host.settle(500);
		Host.settle(0); // the answer is stored off the main thread
		handInUnfinished(q);
		Activity report = Host.next();
		assertEquals("1", text(report, R.id.report_wrong_count));
		assertEquals("正确率10%", text(report, R.id.tv_correct_percent));
		report.findViewById(R.id.btn_solution_wrong).performClick();
		String q10 = texts(Host.next().findViewById(R.id.pager));
		assertTrue(q10, q10.contains("参考答案：利润，你的答案：亏损"));
	}

	/** Hand in from the answer card (asking first, as some are unanswered); the report shows the server's grading. */
	@Test
	public void handInAndReport() throws Exception {
		Activity report = handIn(Host.loginHome(101));
		JSONObject graded = new JSONObject(Host.http("GET", "/exercises/" + report.getIntent().getIntExtra("exerciseId", 0), null,
				UserLogic.getInstance().getAuthorization()));
		assertEquals(10, graded.getInt("questionCount"));
		assertEquals(2, graded.getInt("wrongCount"));
		assertEquals(5, graded.getInt("undoCount"));
		assertEquals("10", text(report, R.id.tv_question_count));
		assertEquals("2", text(report, R.id.report_wrong_count));
		assertEquals("5", text(report, R.id.report_unanswer_count));
		assertEquals("正确率30%", text(report, R.id.tv_correct_percent));
		JSONArray answers = graded.getJSONArray("userAnswers");
		AnswerItem[] card = items(report.findViewById(R.id.answer_card_quick));
		assertEquals(10, card.length);
		int[] looks = { 0, R.drawable.selector_answer_btn_correct, R.drawable.selector_answer_btn_wrong,
				R.drawable.selector_answer_btn_wrong, R.drawable.selector_answer_btn_not_answered };
		for (int i = 0; i < card.length; i++) {
			int result = answers.getJSONObject(i).getInt("result");
			assertEquals("question " + i, looks[result], look(card[i]));
		}
		ListView capacity = (ListView) report.findViewById(R.id.capacity_tree);
		String tree = "";
		for (int i = 0; i < capacity.getAdapter().getCount(); i++) {
			tree += texts(capacity.getAdapter().getView(i, null, capacity));
		}
		assertTrue(tree, tree.contains("会计概述") && tree.contains("会计要素与会计等式"));
		shot(report, "report");
	}

	/** Error path: a hand-in the server does not take says so; handing in again fetches the report and opens it once. */
	@Test
	public void handInAgainAfterAFailedSubmit() throws Exception {
		Activity q = session(Host.loginHome(101));
		pager(q).setCurrentItem(adapter(q).getCount() - 1);
		Host.settle(300);
		Host.serverDown(true);
		try {
			handInUnfinished(q);
			assertEquals("提交失败，请重新提交", ShadowToast.getTextOfLatestToast());
			assertFalse(q.isFinishing());
		} finally {
			Host.serverDown(false);
		}
		handInUnfinished(q);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(ReportActivity.class, Host.next().getClass());
		assertNull(Host.nextIntent());
		Thread clock = ReflectionHelpers.getField(q, "timecountThread");
		clock.join(2000);
		assertFalse(clock.isAlive()); // the session's clock stops with its screen
	}

	/** Solutions of all or only the wrong answers, and of a tapped card number. */
	@Test
	public void solutions() throws Exception {
		Activity report = handIn(Host.loginHome(101));
		report.findViewById(R.id.btn_solution_wrong).performClick();
		Activity wrong = Host.next();
		assertEquals(SolutionActivity.class, wrong.getClass());
		assertEquals(2, pager(wrong).getAdapter().getCount());
		String q6 = texts(wrong.findViewById(R.id.pager));
		assertTrue(q6, q6.startsWith("(6)") && q6.contains("ABC，你的答案是") && q6.contains("回答错误")
				&& q6.contains("固定资产属于非流动资产"));
		// the question metas are fetched once the ids are known
		assertNotNull(QuestionLogic.getInstance().getQuestionMeta("101", 6));
		shot(wrong, "solution-wrong");
		leave(wrong);

		report.findViewById(R.id.btn_solution_all).performClick();
		Activity all = Host.next();
		assertEquals(10, pager(all).getAdapter().getCount());
		assertTrue(texts(all.findViewById(R.id.pager)).contains("回答正确"));
		leave(all);

		items(report.findViewById(R.id.answer_card_quick))[3].findViewById(R.id.btn_answer).performClick();
		assertEquals(3, pager(Host.next()).getCurrentItem());
	}

	/** Check: "wrong only" with no wrong answer (one right, the rest left) tells so and closes. */
	@Test
	public void solutionsOfNoWrongAnswer() throws Exception {
		Activity q = session(Host.loginHome(101));
		choose(q, 1, 0); // q1 right
		pager(q).setCurrentItem(adapter(q).getCount() - 1);
		Host.settle(300);
		handInUnfinished(q);
		Activity report = Host.next();
		Host.settle(1000);
		assertEquals("1", text(report, R.id.tv_arcprogress)); // the gauge ends on the right count
		report.findViewById(R.id.btn_solution_wrong).performClick();
		Activity none = Host.next();
		assertEquals(none.getString(R.string.tip_quesitons_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/** Back, as the user leaves a solution screen: it closes and goes away. */
	private static void leave(Activity a) {
		a.onBackPressed();
		assertTrue(a.isFinishing());
		Host.back();
	}

	/**
	 * Quick practice on course 101 handed in from the card. Answered: q1 right, q2 right, q6 half
	 * (a part of the right options), q3 right (true), q9 wrong (true); the other five are left.
	 */
	private static Activity handIn(Activity home) throws Exception {
		Activity q = session(home);
		choose(q, 1, 0);
		choose(q, 5, 0, 1, 2);
		choose(q, 6, 0);
		choose(q, 8, 0);
		choose(q, 10, 0);
		pager(q).setCurrentItem(adapter(q).getCount() - 1);
		Host.settle(300);
		q.findViewById(R.id.btn_commit).performClick();
		PopupWindow unfinished = latestPopup();
		assertTrue(unfinished.isShowing());
		assertEquals("还有题目没有作答，确定要交卷吗？", text(unfinished, R.id.tv_message));
		assertNull(Host.nextIntent());
		unfinished.getContentView().findViewById(R.id.btn_save).performClick();
		Host.settle(1000);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(q.isFinishing());
		Activity report = Host.next();
		assertEquals(ReportActivity.class, report.getClass());
		assertTrue(q.isDestroyed());
		assertNull("one report", Host.nextIntent());
		return report;
	}

	/** 交卷 from the answer card, confirmed in the popup for unanswered questions. */
	private static void handInUnfinished(Activity q) {
		q.findViewById(R.id.btn_commit).performClick();
		latestPopup().getContentView().findViewById(R.id.btn_save).performClick();
		Host.settle(1000);
	}

	/** Quick practice from the dashboard: QuestionActivity asks for the question count first. */
	private static Activity session(Activity home) throws Exception {
		home.findViewById(R.id.tv_quicksmartexercise).performClick();
		return open();
	}

	/** Starts the QuestionActivity the app asked for and closes its question count popup. */
	private static Activity open() throws Exception {
		Activity q = Host.next();
		assertEquals(QuestionActivity.class, q.getClass());
		latestPopup().getContentView().findViewById(R.id.request_num_save).performClick();
		Host.settle(1000);
		return q;
	}

	private static void choose(Activity q, int page, int... options) {
		pager(q).setCurrentItem(page);
		Host.settle(300);
		OptionPanel panel = find(adapter(q).getPage(pager(q), page).getView(), OptionPanel.class);
		for (int o : options) {
			panel.getChildAt(o).performClick();
		}
		Host.settle(500);
	}

	private static void type(Activity q, int page, String text) {
		pager(q).setCurrentItem(page);
		Host.settle(300);
		((EditText) adapter(q).getPage(pager(q), page).getView().findViewById(R.id.et_blank)).setText(text);
	}

	/** The words a page shows: its text views and the rich text that was typeset. */
	private static String page(Activity q, int page) {
		pager(q).setCurrentItem(page);
		Host.settle(500);
		return texts(adapter(q).getPage(pager(q), page).getView());
	}

	private static ViewPager pager(Activity a) {
		return (ViewPager) a.findViewById(R.id.pager);
	}

	private static QuestionPagerAdapter adapter(Activity q) {
		return (QuestionPagerAdapter) pager(q).getAdapter();
	}

	private static AnswerItem[] items(View root) {
		List<AnswerItem> list = new ArrayList<AnswerItem>();
		collect(root, AnswerItem.class, list);
		return list.toArray(new AnswerItem[0]);
	}

	/** The drawable an answer card number is shown with. */
	private static int look(AnswerItem item) {
		return shadowOf(item.findViewById(R.id.btn_answer).getBackground()).getCreatedFromResId();
	}

	private static String names(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			sb.append(i == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_exercise_name)).getText());
		}
		return sb.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(PopupWindow p, int id) {
		return ((TextView) p.getContentView().findViewById(id)).getText().toString();
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append(' ');
		} else if (v instanceof FUbbView) {
			FUbbView ubb = (FUbbView) v;
			for (int i = 0; i < ubb.getChildCount(); i++) {
				FUbbParagraphView p = (FUbbParagraphView) ubb.getChildAt(i);
				if (p.getVisibility() == View.VISIBLE && !p.getParagraph().getLines().isEmpty()) {
					ubb(ubb.getUbb(), sb);
					break;
				}
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	private static void ubb(QuestionOption o, StringBuilder sb) {
		if (o.value != null) {
			sb.append(o.value);
		}
		if (o.children != null) {
			for (QuestionOption c : o.children) {
				ubb(c, sb);
			}
		}
		sb.append(' ');
	}

	private static <T> T find(View v, Class<T> c) {
		List<T> list = new ArrayList<T>();
		collect(v, c, list);
		return list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("unchecked")
	private static <T> void collect(View v, Class<T> c, List<T> list) {
		if (c.isInstance(v)) {
			list.add((T) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), c, list);
			}
		}
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void shot(Activity a, String name) throws Exception {
		Host.shot(a, new File("target/screens/practice-" + name + ".png"));
	}
}
