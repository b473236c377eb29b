/*
 * Shows one question of an exercise and reports the user's answers back to a host delegate. The
 * delegate is bound in newInstance, supplies the question and exercise data by arrayIndex, and
 * receives every answer change. render builds the view in a fixed order: the stem panel, then
 * blank filling, option and description panels. It is called again when an option-panel broadcast
 * arrives, and the font size is reapplied on text-size messages. Panels are created lazily and
 * kept in fields so that later re-renders, font changes and onRollOver reach the same views, and
 * onDestroyView clears them.
 */
package com.sytatra.tiku.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.font.FontPlugin;
import com.edu.android.common.util.AnswerUtils;
import com.edu.android.common.util.ArrayUtils;
import com.edu.android.common.util.L;
import com.edu.android.common.util.StringUtils;
import com.google.common.collect.Lists;
import com.sytatra.tiku.TiKuDebug;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;
import com.sytatra.tiku.data.Accessory;
import com.sytatra.tiku.data.Answer;
import com.sytatra.tiku.data.BlankFillingAnswer;
import com.sytatra.tiku.data.ChoiceAnswer;
import com.sytatra.tiku.data.Exercise;
import com.sytatra.tiku.data.NameDesc;
import com.sytatra.tiku.data.OptionAccessory;
import com.sytatra.tiku.data.Question;
import com.sytatra.tiku.data.QuestionOption;
import com.sytatra.tiku.data.RichOptionAccessory;
import com.sytatra.tiku.data.RichTextAnswer;
import com.sytatra.tiku.data.Sheet;
import com.sytatra.tiku.data.UserAnswer;
import com.sytatra.tiku.logic.ExerciseWrapper;
import com.sytatra.tiku.message.CommonModeChangeMessage;
import com.sytatra.tiku.ui.Divider;
import com.sytatra.tiku.ui.ITextResizable;
import com.sytatra.tiku.ui.MaterialView;
import com.sytatra.tiku.ui.question.BlankFillingPanel;
import com.sytatra.tiku.ui.question.OptionPanel;
import com.sytatra.tiku.ui.question.QuestionPanel;
import com.sytatra.tiku.ui.question.StickLayout;
import com.sytatra.tiku.util.AccessoryUtils;
import com.sytatra.tiku.util.KeyboardUtils;
import com.sytatra.tiku.util.QuestionUtils;

import java.util.List;

public class TiKuQuestionFragment extends BaseQuestionFragment<Question> implements BroadcastConfig.BroadcastCallback, ITextResizable {

	/**
	 * Set through setDelegate, normally by QuestionFragmentDelegate.delegate inside newInstance.
	 * Every data lookup and answer report uses it, so it must be set before the view renders or
	 * broadcasts arrive.
	 */
	private QuestionFragmentDelegate delegate;
	
	@ViewId(R.id.container)
	private ViewGroup container;

	/**
	 * Starts as the injected view, but renderQuestionPanel can repoint this field to the material
	 * or stick container. Dividers and the blank-filling, option and description panels are added
	 * wherever it points after that call.
	 */
	@ViewId(R.id.container_content)
	private ViewGroup contentContainer;
	
	@ViewId(R.id.container_content_material)
	private ViewGroup container_content_material; // 添加带阅读材料容器
	
	@ViewId(R.id.container_content_matera) 
	private ViewGroup containerContentMatera; //   存放stick
	

	private OptionPanel optionPanel;
	private QuestionPanel questionPanel;
	private QuestionPanel questionPanelMaterial;
	private LinearLayout ll_question_content; // 题干：但里面只添加小题
	
	private BlankFillingPanel blankFillingPanel;
	private MaterialView materialView;

	/**
	 * The last keyboard state seen by the layout listener. The listener compares against it so it
	 * only acts on a change, and onRollOver reads it to decide whether to hide the keyboard.
	 */
	private boolean isKeyboardShown = false;

	/**
	 * The index is stored in the arguments under "arrayIndex", and the delegate is bound before
	 * the fragment is returned. A fragment built this way already has its delegate when its view
	 * is created.
	 */
	public static TiKuQuestionFragment newInstance(int arrayIndex, QuestionFragmentDelegate delegate) {
		TiKuQuestionFragment frag = new TiKuQuestionFragment();
		Bundle args = new Bundle();
		args.putInt("arrayIndex", arrayIndex);
		frag.setArguments(args);
		delegate.delegate(frag);
		return frag;
	}

	/**
	 * Builds the view once. Its content is hidden right after creation, and it is added to fill
	 * the whole container (-1 is MATCH_PARENT for both sizes). Later calls return the same
	 * instance until onDestroyView clears it.
	 */
	private MaterialView getOrCreateMaterialView() {
		if (materialView == null) {
			materialView = new MaterialView(getActivity());
			hideMaterialContent();
			container.addView(materialView, new ViewGroup.LayoutParams(-1, -1));
		}

		return materialView;
	}

	/**
	 * Wraps the selected indexes from the option panel in a ChoiceAnswer and reports it under this
	 * fragment's arrayIndex.
	 */
	private OptionPanel.OptionPanelDelegate optionDelegate = new OptionPanel.OptionPanelDelegate () {

		@Override
		public void onAnswerChange(int[] arrAnswers) {
			Log.w("test_1","optionDelegate onAnswerChange（arrAnswers）"+ arrAnswers.toString());
			delegate.onAnswerChanged(arrayIndex, new ChoiceAnswer(arrAnswers));
		}
		
		
	};
	
	// 材料小题部分
	private StickLayout.RichTextDelegate richTextDelegate = new StickLayout.RichTextDelegate() {

		@Override
		public void onAnswerChange(List<List<QuestionOption>> newOptions) {
			// Each inner list holds the options of one sub-question. The whole set is reported as
			// a single RichTextAnswer for this arrayIndex.
			delegate.onAnswerChanged(arrayIndex, new RichTextAnswer(newOptions));
		}
	};
	
	/**
	 * Vocabulary clicks are ignored, and the panel is told not to show the short source.
	 */
	private QuestionPanel.QuestionPanelDelegate questionDelegate = new QuestionPanel.QuestionPanelDelegate() {
		
		@Override
		public void onVacabularyClick(NameDesc vocabular) {
		}
		
		@Override
		public boolean showShortSource() {
			return false;
		}
	};
	
	/**
	 * The base class handles the message first. Only a text-size change is acted on here, by
	 * reapplying the current FontPlugin size to the panels.
	 */
	@Override
	public void onEventMainThread(CommonModeChangeMessage message) {
		super.onEventMainThread(message);
		switch (message.type) {
		case ON_QUESTION_CHANGE_TEXT_SIZE:
			adjustFontSize(FontPlugin.getInstance().getSize());
			break;
		default:
			break;
		}
	}

	private void addHorizontalDivider() {
		Divider divider = new Divider(getActivity());
		contentContainer.addView(divider);
	}

	/**
	 * Returns null when no user answer is recorded for this index. Callers cast the result to the
	 * answer class that matches the question type.
	 */
	private Answer getAnswer() {
		UserAnswer ua = delegate.getExerciseWrapper().getUserAnswer(arrayIndex);
		return ua != null ? ua.getAnswer() : null;
	}

	private LinearLayout.LayoutParams contentItemParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Does nothing when the normalized accessory array is empty. Every option or rich-option
	 * accessory feeds the single shared optionPanel, so a repeat call, such as from the option
	 * broadcast, re-renders into it without adding another divider.
	 */
	private void renderAccessoryPanel(Question question) {

		Accessory[] arrAccessories = AccessoryUtils.getNormalizedAccessory(question);

		if (ArrayUtils.isEmpty(arrAccessories))
			return;
		for (int i = 0; i < arrAccessories.length; i++) {
			Accessory accessory = arrAccessories[i];
			if (accessory instanceof OptionAccessory)
			{
				renderOptionPanel((OptionAccessory) accessory, question.type);
			}
			if (accessory instanceof RichOptionAccessory)
			{
				renderOptionPanel((RichOptionAccessory) accessory, Integer.valueOf(question.type));
			}
		}
	}

	/**
	 * Only blank-filling question types get this panel. The panel and its divider are created
	 * once, and on each call only the first blank of a saved answer is rendered into it.
	 */
	private void renderBlankFillingPanel(Question question) {
		if (!QuestionUtils.isBlankFillingType(question.type))
			return;
		// blank filling
		if (blankFillingPanel == null) {
			addHorizontalDivider();
			blankFillingPanel = new BlankFillingPanel(getActivity());
			contentContainer.addView(blankFillingPanel, contentItemParams());
		}
		BlankFillingAnswer ua = (BlankFillingAnswer) getAnswer();
		if (ua != null && ua.getBlanks() != null) {
			blankFillingPanel.render(ua.getBlanks()[0]);
		}
	}

	@SuppressLint("InflateParams")
	private void renderQuestionDescView(Question question) {
		String question_desc = "";
		Integer type = question.type;
		if (QuestionUtils.isGiantType(type)) {
			question_desc = getResources().getString(R.string.giant_question_desc);
		}
		if (!StringUtils.isBlank(question_desc)) {
			addHorizontalDivider();
			View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.module_question_desc_panel, null);
			TextView props = (TextView) titleView.findViewById(R.id.text_question_desc);
			props.setText(question_desc);
			contentContainer.addView(props);
		}
	}

	/**
	 * Wraps each option group in a QuestionOption named "doc", with the group as its children. For
	 * example, three groups become three wrapper options, which are then passed to the shared
	 * renderer.
	 */
	private void renderOptionPanel(OptionAccessory optionAccessory, int type) {
		List<QuestionOption> richOptions = Lists.newArrayList();
		for (List<QuestionOption> qo :  optionAccessory.options)
		{
			QuestionOption richOption = new QuestionOption();
			richOption.name = "doc";
			richOption.children = qo;
			richOptions.add(richOption);
		}
		renderOptionPanel(richOptions, type);
	}
	
	/**
	 * Does the same conversion as the OptionAccessory overload, using the rich accessory's option
	 * groups.
	 */
	private void renderOptionPanel(RichOptionAccessory richAccessory, int type) {
		List<QuestionOption> richOptions = Lists.newArrayList();
		for (List<QuestionOption> qo :  richAccessory.options)
		{
			QuestionOption richOption = new QuestionOption();
			richOption.name = "doc";
			richOption.children = qo;
			richOptions.add(richOption);
		}
		renderOptionPanel(richOptions, type);
	}
	
	/**
	 * OptionPanel.newInstance may return null for a type it does not support. In that case nothing
	 * is added and nothing is rendered.
	 */
	private void renderOptionPanel(List<QuestionOption> arrOptions, int type) 
	{
		if(optionPanel == null)
		{
			optionPanel = OptionPanel.newInstance(getActivity() , type);
			
			if (optionPanel != null) {
				addHorizontalDivider();
				contentContainer.addView(optionPanel, contentItemParams());
			}
		}
		
		if (optionPanel != null) {
			ChoiceAnswer ua = (ChoiceAnswer) getAnswer();

			// For true-or-false questions, a stored 1 becomes 0 and a stored 0 becomes 1 just
			// before rendering; other values are left as they are. The flip is done on the answer
			// object itself.
			if(type == Question.TRUE_OR_FALSE && ua != null){
				Log.w("test_2","--->TikuQuestionFragment,  render 前获取 的getAnswer()= " + ua.answer[0] +"");
				if(ua.answer[0] == 1){
					ua.answer[0] = 0;
				}else if(ua.answer[0] == 0){
					ua.answer[0] = 1;
				}
			}
			
			// When no answer is saved, null is passed so the panel shows no selection.
			optionPanel.render(getCourseId(), arrOptions, ua == null ? null
					: AnswerUtils.toInt(ua.getAnswer()), false, null, null);

			// Flips the value back so the stored answer ends as it began. For example, a stored
			// {1} is rendered as {0} and is then {1} again.
			if(type == Question.TRUE_OR_FALSE && ua != null){
				
				if(ua.answer[0] == 1){
					ua.answer[0] = 0;
				}else if(ua.answer[0] == 0){
					ua.answer[0] = 1;
				}
				Log.w("test_2","--->TikuQuestionFragment,   render 后获取 的getAnswer()="+ ua.answer[0] +"");
			}
			
			optionDelegate.delegate(optionPanel);
		}
	}
	
	
	/**
	 * Reads the "course_id" extra from the host activity's intent. The result is null when that
	 * extra is absent.
	 */
	protected String getCourseId() {
		return getActivity().getIntent().getStringExtra("course_id");
	}

	protected void getQuestionAsync() {
		if (TiKuDebug.LOG)
			Log.d("QuestionPrefetcher", "-------getQuestionAsync-----arrayIndex:" + arrayIndex);
		delegate.getQuestionAsync(arrayIndex);
	}

	protected Question getQuestion() {
		return delegate.getQuestion(arrayIndex);
	}

	protected int layoutId() {
		return R.layout.fragment_question;
	}

	/**
	 * renderQuestionPanel must run first because it can repoint contentContainer. The panels added
	 * after it then land in the material, stick or default area chosen for this question.
	 */
	protected void render(Question question) {
		renderQuestionPanel(question);
		renderBlankFillingPanel(question);
		renderAccessoryPanel(question);
		renderQuestionDescView(question);
	}

	/**
	 * Builds the heading from the exercise sheet. For example, sheet "Unit 1" with shortSource "A"
	 * gives "Unit 1•A", while a blank or whitespace-only shortSource gives "Unit 1". Without an
	 * exercise or sheet, the name stays empty and the count stays 0.
	 */
	protected void renderQuestionPanel(Question question) {
		String sheetName = "";
		int questionCount = 0;
		ExerciseWrapper exerciseWrapper = delegate.getExerciseWrapper();

		Exercise exercise = exerciseWrapper.getExercise();

		if (exercise != null) {
			Sheet sheet = exercise.getSheet();
			if (sheet != null && question.shortSource != null
					&& StringUtils.isNotEmpty(question.shortSource.trim())) {
				sheetName = sheet.name + "•" + question.shortSource;
			} else if (sheet != null) {
				sheetName = sheet.name;
			}
			questionCount = sheet == null ? 0 : sheet.getQuestionCount();
		}
		int originIndex = exerciseWrapper.getOriginalQuestionIndex(arrayIndex);
		// A question whose parent material has children gets the stem without its title on top and
		// the material in a drawer. Its sub-question content is added into ll_question_content.
		if(question.parentMaterial != null && question.parentMaterial.children.size() >0){   // 带阅读材料的大题
			View v =  LayoutInflater.from(getActivity()).inflate(R.layout.view_sticklayout_material_father, null);

			container_content_material.setVisibility(View.VISIBLE);
			
			contentContainer.setVisibility(View.GONE);
			contentContainer = container_content_material; // 重新赋值  把大题的题干视图添加 在card下面
			contentContainer.addView(v);
			
			questionPanel = (QuestionPanel) v.findViewById(R.id.question_panel); // 大题的题干
			questionPanel.setDelegate(questionDelegate);
			questionPanel.findViewById(R.id.container_title).setVisibility(View.GONE);
			questionPanel.renderWithoutTitle(getCourseId(), question, sheetName, originIndex, questionCount,
					QuestionPanel.Mode.QUESTION, false);
            
			ll_question_content = (LinearLayout)v.findViewById(R.id.ll_question_content);            
			
			questionPanelMaterial = (QuestionPanel)v.findViewById(R.id.question_panel_material);
			questionPanelMaterial.renderDrawer(getCourseId(), question, sheetName, originIndex, questionCount,
					QuestionPanel.Mode.QUESTION, false);
			
			contentContainer = ll_question_content; // 重新赋值  把小题的题干视图添加 在bottom下面
			
			
		}else if(question.type == Question.ANALYSIS){  // 无阅读材料的大题
			// An analysis question without material uses the stick layout. The inflated root is
			// itself the StickLayout, which is handed to richTextDelegate.
			View stickLayoutView = LayoutInflater.from(getActivity()).inflate(R.layout.view_sticklayout_father, null);

			containerContentMatera.setVisibility(View.VISIBLE);
			
			contentContainer.setVisibility(View.GONE);
			contentContainer = containerContentMatera; //重新赋值  把大题的视图添加 在下面
			contentContainer.addView(stickLayoutView);
			
			
			questionPanel = (QuestionPanel) stickLayoutView.findViewById(R.id.question_panel); 
			questionPanel.setDelegate(questionDelegate);
			questionPanel.render(getCourseId(), question, sheetName, originIndex, questionCount,
					QuestionPanel.Mode.QUESTION, false);
			
			richTextDelegate.delegate((StickLayout) stickLayoutView);

		}else{  // 小题
		// Every other question gets a plain QuestionPanel appended to the current
		// contentContainer.
		questionPanel = new QuestionPanel(getActivity());
		contentContainer.addView(questionPanel);
		questionPanel.setDelegate(questionDelegate);
		questionPanel.render(getCourseId(), question, sheetName, originIndex, questionCount,
				QuestionPanel.Mode.QUESTION, false);
		}
	}

	/**
	 * "update.option.panel" re-renders only the accessories. It is skipped when the view is gone
	 * or the question has not loaded yet. Actions not handled here go to the base class.
	 */
	public void onBroadcast(Intent intent) {
		if (intent.getAction().equals("update.option.panel")) {
			if (getView() == null)
				return;
			Question question = getQuestion();
			if (question == null) {
				L.e(this, "question == null");
				return;
			}
			renderAccessoryPanel(question);

		} else if (intent.getAction().equals("update.text.size")) {
			adjustFontSize(FontPlugin.getInstance().getSize());
		} else {
			super.onBroadcast(intent);
		}
	}

	public BroadcastConfig onCreateBroadcastConfig() {
		// Adds both actions handled in onBroadcast to the base configuration, with this fragment
		// as the callback.
		return super.onCreateBroadcastConfig().addConfig("update.option.panel", this)
				.addConfig("update.text.size", this);
	}

	@Override
	protected void afterViewsInflate() {
		super.afterViewsInflate();

		container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The keyboard counts as shown when the root view is more than 200 pixels taller
				// than the container. For example, a root of 1920 and a container of 1100 give a
				// difference of 820, which means shown. The material content is hidden only when
				// that state changes.
				int heightDiff = container.getRootView().getHeight() - container.getHeight();
				boolean isKeyboardShown = heightDiff > 200;

				if (TiKuQuestionFragment.this.isKeyboardShown != isKeyboardShown) {
					TiKuQuestionFragment.this.isKeyboardShown = isKeyboardShown;
					hideMaterialContent();
				}
			}
		});
	}

	private void hideMaterialContent() {
		if (materialView != null)
			materialView.hideContent(false);
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * Clears the lazily created panels so that a recreated view builds new ones instead of reusing
	 * views from the destroyed layout.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		optionPanel = null;
		materialView = null;
		blankFillingPanel = null;
	}

	/**
	 * questionPanel is set by renderQuestionPanel, so it is missing while the question loads. The
	 * other panels exist only for some question types, hence the null checks.
	 */
	public void adjustFontSize(int level) {
		if (questionPanel != null)
			questionPanel.adjustFontSize(level);
		if (optionPanel != null)
			optionPanel.adjustFontSize(level);
		if (materialView != null)
			materialView.adjustFontSize(level);
	}

	/**
	 * Hides the keyboard if it is open, then reports the blank text as this question's answer.
	 * Empty text sends nothing, so an earlier saved answer stays.
	 */
	public void onRollOver() {
		
		// blankfillingAnswer
		if (blankFillingPanel != null) {

			if (isKeyboardShown) {
				KeyboardUtils.hideSoftKeyboard(getActivity(), blankFillingPanel);
			}

			String text = blankFillingPanel.getBlankText();
			if (TextUtils.isEmpty(text) == false)
				delegate.onAnswerChanged(arrayIndex, new BlankFillingAnswer(text));
		}

	}

	public void setDelegate(QuestionFragmentDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Implemented by the host to supply questions and exercise data by array index and to receive
	 * answer changes. Calling delegate binds the instance to a fragment.
	 */
	public abstract static class QuestionFragmentDelegate {

		public abstract ExerciseWrapper getExerciseWrapper();

		public abstract Question getQuestion(int arrayIndex);

		public abstract void getQuestionAsync(int arrayIndex);

		public abstract void onAnswerChanged(int arrayIndex, Answer answer);

		public abstract boolean isOptional(int arrayIndex);

		public void delegate(TiKuQuestionFragment tiKuQuestionFragment) {
			tiKuQuestionFragment.setDelegate(this);
		}
	}
}
