/*
 * Renders an exercise report made of a bottom ReportBar, a header at the top of the capacity tree
 * list, and a knowledge-point tree with a footer. Report types 3 and 5 get a
 * QuickPaperReportHeader; every other type gets a QuickReportHeader, and only one of the two is
 * created. Answer-card data and question clicks are forwarded to the base class delegate. An
 * "update.collect" broadcast re-renders the header, or is deferred through needUpdateCollect until
 * onResume when the fragment is not resumed. Theme changes recolor the headers, the tree and the
 * footer.
 */
package com.sytatra.tiku.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.edu.android.common.activity.BaseCommonActivity;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.theme.ThemeUtils;
import com.edu.android.common.util.CollectionUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;
import com.sytatra.tiku.data.ExerciseKeypointReport;
import com.sytatra.tiku.data.ExerciseReport;
import com.sytatra.tiku.fragment.base.BaseExerciseReportFragment;
import com.sytatra.tiku.message.CommonModeChangeMessage;
import com.sytatra.tiku.ui.adapter.ExerciseCapacityTreeAdapter;
import com.sytatra.tiku.ui.bar.ReportBar;
import com.sytatra.tiku.ui.question.AnswerItem;
import com.sytatra.tiku.ui.report.AnswerCardQuick;
import com.sytatra.tiku.ui.report.QuickPaperReportHeader;
import com.sytatra.tiku.ui.report.QuickReportHeader;
import com.sytatra.tiku.ui.treeview.TreeViewList;

import java.util.List;

/**
 * 报告页面Fragment
 */
@SuppressLint("InflateParams")
public class ExerciseReportQuickFragment extends BaseExerciseReportFragment {

	/* 顶部报告区 */
	private QuickReportHeader header;
	/**
	 * At most one of header and paperheader is non-null, depending on the report type seen in
	 * render.
	 */
	private QuickPaperReportHeader paperheader;
	/**
	 * Set when a collect update arrives while the fragment is not resumed; consumed in onResume.
	 */
	private boolean needUpdateCollect;

	/* 底部操作按钮区 */
	@ViewId(R.id.report_bar)
	private ReportBar reportBar;
	@ViewId(R.id.capacity_tree)
	private TreeViewList capacityTree;

	/**
	 * Passes answer-card requests straight through to the base class delegate, by question index.
	 */
	private AnswerCardQuick.AnswerCardQuickDelegate answerCardQuickDelegate = new AnswerCardQuick.AnswerCardQuickDelegate() {

		@Override
		public AnswerItem.AnswerItemData getAnswerItemData(int index) {
			return delegate.getAnswerItemData(index);
		}

		@Override
		public void onQuestionClicked(int index) {
			delegate.onQuestionClicked(index);
		}

	};

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_exercise_report_quick;
	}

	@Override
	protected void render(ExerciseReport report) {
		super.render(report);

		/* 底部操作按钮区初始化 */
		reportBar.showShareButton(true);
		// The delegate is attached before the bar renders the report.
		reportBarDelegate.delegate(reportBar);
		reportBar.render(report);

		// The header is built and added only on the first render. Later render calls keep the
		// existing header, and collect updates refresh it through doUpdateCollect.
		if (capacityTree.getHeaderViewsCount() == 0) {
			// 顶部区域初始化

			if(report.type == 3 || report.type == 5){
				paperheader = new QuickPaperReportHeader(getFbActivity());
				paperheader.render(report, answerCardQuickDelegate,capacityTree);
				capacityTree.addHeaderView(paperheader, null, false);
			}else{
				header = new QuickReportHeader(getFbActivity());
				header.render(report, answerCardQuickDelegate, capacityTree);
				capacityTree.addHeaderView(header, null, false);
			}

		}

		/* 知识点分类树 */
		ExerciseCapacityTreeAdapter capacityTreeAdapter = new ExerciseCapacityTreeAdapter(getActivity());
		// A fresh adapter is set on every render, so the tree is rebuilt from the current report.
		capacityTree.setAdapter(capacityTreeAdapter);
		// Without point statistics, the tree gets an empty adapter and no footer is added.
		if (report.pointStatistics != null && report.pointStatistics.length > 0) { // 有知识点统计时显示分类树和底部区域
			List<ExerciseKeypointReport> list = CollectionUtils.arrayToList(report.pointStatistics);
			capacityTreeAdapter.renderTreeView(list);
			capacityTreeAdapter.notifyDataSetChanged();
			// The footer is added only once, and its inner view is kept in v_foot so later mode
			// changes can recolor it.
			if (capacityTree.getFooterViewsCount() == 0) {
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_footor, null);
				v_foot= view.findViewById(R.id.v_foot);
				ThemePlugin.getInstance().applyBackgroundColor(v_foot,
						com.edu.android.common.R.color.report_white_area_bg_color);
				capacityTree.addFooterView(view, null, false);
			}
		}
	}
	/**
	 * Stays null until a report with point statistics adds the footer.
	 */
	private View v_foot;

	@Override
	public void onEventMainThread(CommonModeChangeMessage commonModeChangeMessage) {
		super.onEventMainThread(commonModeChangeMessage);
		// Only the refresh-mode change recolors the tree and footer; other message types need
		// nothing beyond the base handling.
		switch(commonModeChangeMessage.type){
		case ON_REFRESH_MODE_CHANGE:
			changeRestPartTheme();
			break;
		default:
			break;
		}
	};

	@Override
	public void applyTheme() {
		super.applyTheme();
		// Each header is checked for null because only the one matching the report type exists.
		if (header != null) {
			ThemeUtils.applyThemeRecursively(header);
		}
		if (paperheader != null) {
			ThemeUtils.applyThemeRecursively(paperheader);
		}
		ThemePlugin.getInstance().applyBackgroundColor(capacityTree,
				com.edu.android.common.R.color.question_answer_card_bg_color);
	}
	/**
	 * 模式切换时更新分类树和底部区域的背景
	 */
	public void changeRestPartTheme(){
		ThemePlugin.getInstance().applyBackgroundColor(capacityTree,
				com.edu.android.common.R.color.question_answer_card_bg_color);
		if(v_foot!=null){
			ThemePlugin.getInstance().applyBackgroundColor(v_foot,
					com.edu.android.common.R.color.report_white_area_bg_color);
		}
	}

	@Override
	public BroadcastConfig onCreateBroadcastConfig() {
		return super.onCreateBroadcastConfig().addConfig("update.collect", this);
	}

	@Override
	public void onBroadcast(Intent intent) {
		String action = intent.getAction();
		if (action.equals("update.collect")) {
			// Renders now when resumed; otherwise the update is remembered and replayed on resume.
			if (isResumed()) {
				doUpdateCollect();
			} else {
				needUpdateCollect = true;
			}
		} else {
			super.onBroadcast(intent);
		}
	}

	/**
	 * 更新收藏状态
	 */
	private void doUpdateCollect() {
		// Expects render to have run already, so exactly one of the two headers exists. The
		// refresh uses the delegate's current report.
		if(header!=null){
			header.render(delegate.getReport(), answerCardQuickDelegate,capacityTree);
		}else{
			paperheader.render(delegate.getReport(), answerCardQuickDelegate,capacityTree);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (needUpdateCollect) {
			// The flag is cleared before re-rendering, so each deferred update is replayed once.
			needUpdateCollect = false;
			doUpdateCollect();
		}
	}

	/**
	 * Provides the host activity and the share text and image URL to the report bar.
	 */
	private ReportBar.ReportBarDelegate reportBarDelegate = new ReportBar.ReportBarDelegate() {

		@Override
		protected BaseCommonActivity getActivity() {
			return getFbActivity();
		}

		@Override
		protected String getShareText() {
			return "";
		}

		@Override
		protected String getShareImageUrl() {
			return "";
		}

	};

}
