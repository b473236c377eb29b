/*
 * Renders the explanation panel shown under a question. It builds an answer summary line and, for
 * choice questions, an accuracy line, then appends sections to a content container in this order:
 * the rich-text user answer, the rich-text correct answer, the solution text, one player row per
 * video and audio path, knowledge points and a note section. render must run after setDelegate,
 * because it and its helpers query the delegate. render also stores the question and course id in
 * fields that applyTheme, the answer coloring and the note section read later. When the delegate
 * asks for an expand button, the button shows or hides the content container and reports its new
 * state to the delegate and an optional listener, and that state survives instance-state save and
 * restore.
 */
package com.sytatra.tiku.ui.question;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.font.FontPlugin;
import com.edu.android.common.phone.Network;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemeUtils;
import com.edu.android.common.util.ArrayUtils;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.google.common.collect.Lists;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Answer;
import com.sytatra.tiku.data.BlankFillingAnswer;
import com.sytatra.tiku.data.ChoiceAnswer;
import com.sytatra.tiku.data.KnowledgePoint;
import com.sytatra.tiku.data.Note;
import com.sytatra.tiku.data.QuestionMeta;
import com.sytatra.tiku.data.QuestionOption;
import com.sytatra.tiku.data.QuestionWithSolution;
import com.sytatra.tiku.data.RichTextAnswer;
import com.sytatra.tiku.logic.QuestionLogic;
import com.sytatra.tiku.message.CommonPlayMediaMessage;
import com.sytatra.tiku.message.CommonPlayMediaMessageType;
import com.sytatra.tiku.ui.FlowLayout;
import com.sytatra.tiku.ui.HalvingLineSolution;
import com.sytatra.tiku.ui.ITextResizable;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;
import com.sytatra.tiku.util.ActivityUtils;
import com.sytatra.tiku.util.TiKuAnswerUtils;

import java.util.List;

/**
 * Combines the themed container base with the theme and font-size callbacks. The fields marked
 * with ViewId are filled by the Injector call in init, so they stay null until init has run.
 */
@SuppressLint("InflateParams")
public class SolutionView extends BaseRelativeLayout implements IThemable, ITextResizable
{
  @ViewId(R.id.text_answer_desc)
  private TextView answerDescView;
  @ViewId(R.id.text_answer_desc_accuract)
  private TextView answerDescViewAccuract;
  @ViewId(R.id.container_content)
  private ViewGroup containerContent;
  /**
   * Must be set through setDelegate before render runs, before the expand button is toggled and
   * before a knowledge point is clicked, because each of those paths calls it without a null
   * check.
   */
  private SolutionViewDelegate delegate;
  @ViewId(R.id.btn_expand)
  public CheckedTextView expandButton;
  /**
   * Set by render and read later by applyTheme and by renderTextAnswerDesc, where isCorrect
   * chooses between the correct and the wrong wording.
   */
  private QuestionWithSolution question;
  /**
   * Set by render. renderNoteView uses it as the course id for the note content, so a direct
   * renderNoteView call before any render passes null.
   */
  private String courseId;
  private static final String CHOICE_ANSWER_DELIMITER = "";
  @ViewId(R.id.halving_line_solution_down)
  private HalvingLineSolution halving_line_solution_down;
  @ViewId(R.id.halving_line_solution_up)
  private HalvingLineSolution halving_line_solution_up;
  private SpannableString answerAccuract;
  /**
   * Optional listener. Each click path checks it for null before calling it.
   */
  private ExplandButtonLis ebLis;
  /**
   * Created by the first renderNoteView call and reused afterwards, so later calls render into the
   * same note section instead of appending another one.
   */
  private SolutionNoteSectionUbbView solutionNoteSectionUbbViewnew;
  
  /**
   * Forwards knowledge point taps to the delegate. The delegate field is read at tap time, so a
   * delegate set after render still receives the taps.
   */
  private FlowLayout.FlowLayoutDelegate<KnowledgePoint> keypointLayoutDelegate = new FlowLayout.FlowLayoutDelegate<KnowledgePoint>()
  {
    public void onItemClick(KnowledgePoint idName)
    {
      SolutionView.this.delegate.onKeypointClicked(idName);
    }
  };

  public SolutionView(Context context)
  {
    super(context);
  }

  public SolutionView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public SolutionView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  /**
   * Resolved through ThemeUtils on every call, so the color follows the current theme. applyTheme
   * relies on this when it rebuilds the summaries.
   */
  private int colorCorrect()
  {
    return ThemeUtils.processColor(this.getContext(), com.edu.android.common.R.color.solution_view_text_answer_correct);
  }

  private int colorWrong()
  {
    return ThemeUtils.processColor(this.getContext(), com.edu.android.common.R.color.solution_view_text_answer_wrong);
  }

  /**
   * Dispatches on the type of the correct answer, and does nothing when the question has no
   * answer. The three checks are separate ifs, so a type matched by more than one utility check
   * renders each matching part. Rich-text answers get no summary line; they get only the user's
   * own answer as a section, with its divider hidden.
   */
  private void renderAnswerDesc(String courseId, QuestionWithSolution questionWithSolution)
  {
    if (questionWithSolution.answer != null)
    {
      int answerType = questionWithSolution.answer.getType();

      if (TiKuAnswerUtils.isChoiceType(answerType))
      {
        renderChoiceAnswerDesc(questionWithSolution);
      }

      if (TiKuAnswerUtils.isBlankFillingType(answerType))
      {
        renderBlankFillingAnswerDesc(questionWithSolution);
      }

      if (TiKuAnswerUtils.isRichTextType(answerType))
      {
        renderRichTextUserAnswer(courseId, questionWithSolution, true);
      }
    }
  }

  private void renderBlankFillingAnswerDesc(QuestionWithSolution quesSolution)
  {
    BlankFillingAnswer blankFillingAnswer = (BlankFillingAnswer) quesSolution.answer;
    if (blankFillingAnswer != null)
    {
      // Only the first blank is shown, so getBlanks must return at least one entry for both the
      // correct answer and the user answer.
      String strCorrectAnswer = blankFillingAnswer.getBlanks()[0];
      String strUserAnswer = "";

      // user answer
      if (quesSolution.userAnswer != null && quesSolution.userAnswer.answer.isDone())
      {
        // The cast assumes the user's answer has the same BlankFillingAnswer type as the correct
        // one. If no user answer exists or isDone is false, the text stays empty and is later
        // treated as not answered.
        strUserAnswer = ((BlankFillingAnswer) quesSolution.userAnswer.answer).getBlanks()[0];
      }

      // When the delegate hides user answers, only the correct answer is shown with the neutral
      // wording, and the correct, wrong and unanswered strings go unused.
      if (delegate.showUserAnswer())
      {
        // The order of the ids matters: index 0 is the correct message, 1 the wrong message and 2
        // the unanswered message, as renderTextAnswerDesc reads them.
        renderTextAnswerDesc(strCorrectAnswer, strUserAnswer, new int[]
        { R.string.solution_blankfilling_answer_correct, R.string.solution_blankfilling_answer_wrong,
            R.string.solution_blankfilling_answer_not_answer });
      }
      else
      {
        renderTextAnswerDescNeutrally(strCorrectAnswer, R.string.solution_answer_neutral);
      }
    }
  }

  /**
   * Follows the same flow as the blank-filling summary. It first shows the accuracy line, then
   * formats both answers through TiKuAnswerUtils using the question type, which lets true/false
   * questions be presented differently from ordinary choices.
   */
  private void renderChoiceAnswerDesc(QuestionWithSolution quesWithSolution)
  {
    renderTextAnswerAccuract(quesWithSolution);
    ChoiceAnswer correctAnswer = (ChoiceAnswer) quesWithSolution.answer;

    // correct answer
    String strCorrectAnswer = TiKuAnswerUtils.toPresentationTrueOrFalse(quesWithSolution.type, correctAnswer,
        CHOICE_ANSWER_DELIMITER);
    String strUserAnswer = "";

    // user answer
    if (quesWithSolution.userAnswer != null && quesWithSolution.userAnswer.answer.isDone())
    {
      // The cast assumes the user answer is a ChoiceAnswer whenever the correct answer is one.
      ChoiceAnswer userAnswer = (ChoiceAnswer) quesWithSolution.userAnswer.answer;
      strUserAnswer = TiKuAnswerUtils.toPresentationTrueOrFalse(quesWithSolution.type, userAnswer,
          CHOICE_ANSWER_DELIMITER);
    }

    if (delegate.showUserAnswer())
    {
      renderTextAnswerDesc(strCorrectAnswer, strUserAnswer, new int[]
      { R.string.solution_answer_correct, R.string.solution_answer_wrong, R.string.solution_answer_not_answer });
    }
    else
    {
      renderTextAnswerDescNeutrally(strCorrectAnswer, R.string.solution_answer_neutral);
    }
  }

  /**
   * Shows the correct answer of a rich-text question as a section titled with the answer label.
   * RichTextAnswer holds a list of option lists. Each inner list is wrapped in its own "doc" node,
   * and all of these hang under one root "doc" node; for example, two inner lists give a root with
   * two "doc" children. A null or empty outer list still renders the root, but its children are
   * not set here.
   */
  private void renderSolutionAnswer(String courseId, QuestionWithSolution quesSolution, boolean bHideDivider) {
    
    if (quesSolution.answer != null && TiKuAnswerUtils.isRichTextType(quesSolution.answer.getType()))
    {
      SolutionSectionUbbView solutionSectionUbbView = new SolutionSectionUbbView(this.getContext());
      QuestionOption strCorrectAnswer = null;
      
      Answer correctAnswer = quesSolution.answer;

       if (correctAnswer != null && correctAnswer instanceof RichTextAnswer)
      {
          strCorrectAnswer = new QuestionOption();
          strCorrectAnswer.name = "doc";
          strCorrectAnswer.value = "";
          
          List<List<QuestionOption>> answer = ((RichTextAnswer) quesSolution.answer).answer;
          
          if(answer != null && answer.size() > 0){
              strCorrectAnswer.children = Lists.newArrayList();
              for (List<QuestionOption> qoList : answer) {
                  QuestionOption qo = new QuestionOption();
                  qo.name = "doc";
                  qo.value = "";
                  qo.children = qoList;
                  strCorrectAnswer.children.add(qo);
              }
          }
      }

       if (strCorrectAnswer != null) {
          solutionSectionUbbView.render(com.edu.android.common.R.color.solution_jiexi, 
                  getResources().getString(R.string.solution_daan), new Pair<String, QuestionOption>(courseId ,strCorrectAnswer));
          
          // render passes true, so this section shows no divider.
          if (bHideDivider) {
              solutionSectionUbbView.hideDivider();
          }
          containerContent.addView(solutionSectionUbbView);
      }
    }    
  }
  
  /**
   * Mirrors renderSolutionAnswer for the user's own answer. Nothing is added when the user has no
   * answer or the answer is not a RichTextAnswer. The type check dereferences quesSolution.answer,
   * so callers must already have checked that it is non-null, as renderAnswerDesc does.
   */
  private void renderRichTextUserAnswer(String courseId, QuestionWithSolution quesSolution, boolean bHideDivider)
  {
      if (TiKuAnswerUtils.isRichTextType(quesSolution.answer.getType()))
      {
        SolutionSectionUbbView solutionSectionUbbView = new SolutionSectionUbbView(this.getContext());
        
        QuestionOption strUserAnswer = null;

        Answer userAnswer = quesSolution.userAnswer != null ? quesSolution.userAnswer.answer : null;

        if (userAnswer != null && userAnswer instanceof RichTextAnswer)
        {
            strUserAnswer = new QuestionOption();
            strUserAnswer.name = "doc";
            strUserAnswer.value = "";
            
            List<List<QuestionOption>> answer = ((RichTextAnswer)quesSolution.userAnswer.answer).answer;
            
            if(answer != null && answer.size() > 0){
                strUserAnswer.children = Lists.newArrayList();
                for (List<QuestionOption> qoList : answer) {
                    QuestionOption qo = new QuestionOption();
                    qo.name = "doc";
                    qo.value = "";
                    qo.children = qoList;
                    strUserAnswer.children.add(qo);
                }
            }
        }

        if (strUserAnswer != null) {
            solutionSectionUbbView.render(com.edu.android.common.R.color.solution_jiexi, 
                    getResources().getString(R.string.solution_useranswer), new Pair<String, QuestionOption>(courseId ,strUserAnswer));
            
            if (bHideDivider) {
                solutionSectionUbbView.hideDivider();
            }
            containerContent.addView(solutionSectionUbbView);
        }
      }
    }

  /**
   * Shows the accuracy line only when totalCount is at least 1, which also keeps the division from
   * dividing by zero; otherwise the view's visibility is left as it is. The percentage is
   * answerCount * 100 / totalCount with integer truncation. For example, answerCount 7 and
   * totalCount 9 give 700 / 9 = 77, shown as 77%.
   */
  private void renderTextAnswerAccuract(QuestionWithSolution quesWithSolution)
  {

    if (quesWithSolution.totalCount >= 1)
    {
      UIUtils.showView(answerDescViewAccuract);

      String totalText = String.valueOf(quesWithSolution.totalCount);
      String accuracyText = String.valueOf(quesWithSolution.answerCount * 100 / quesWithSolution.totalCount);

      String answerAccuract = "本题共被作答" + quesWithSolution.totalCount + "次，正确率为" + accuracyText+"%";
      SpannableString spannableString = new SpannableString(answerAccuract);
      // The leading text contains no digits, so the first match of the count string is the count
      // itself. Both the count and the percentage are colored with the wrong-answer color.
      int totalIndex = answerAccuract.indexOf(totalText);
      spannableString.setSpan(new ForegroundColorSpan(colorWrong()), totalIndex, totalText.length() + totalIndex,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

      int correctIndex = answerAccuract.indexOf(accuracyText + "%");
      // The span end adds 1 so that the percent sign after the digits is colored too.
      spannableString.setSpan(new ForegroundColorSpan(colorWrong()), correctIndex, accuracyText.length() + correctIndex
          + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

      answerDescViewAccuract.setText(spannableString);
    }
  }

  /**
   * Chooses the message by answer state. A non-empty user answer gives the correct or the wrong
   * message depending on question.isCorrect. Otherwise it gives the unanswered message, formatted
   * with the correct answer only. This method needs the question field, which render sets before
   * calling here. It then colors the user's text with the wrong color and the correct answer with
   * the correct color.
   */
  private void renderTextAnswerDesc(String strCorrectAnswer, String strUserAnswer, int[] arrStringIds)
  {
    UIUtils.showView(answerDescView);

    int correctColor = colorCorrect();
    int wrongColor = colorWrong();
    String strContentToShow;

    if (!TextUtils.isEmpty(strUserAnswer))
    {
      if (this.question.isCorrect())
      { // 回答正确
        strContentToShow = this.getContext().getString(arrStringIds[0], strCorrectAnswer);
      }
      else
      { // 回答错误
        strContentToShow = this.getContext().getString(arrStringIds[1], strCorrectAnswer, strUserAnswer);
      }

    }
    else
    { // 未回答
      strContentToShow = this.getContext().getString(arrStringIds[2], strCorrectAnswer);
    }

    SpannableString spannableString = new SpannableString(strContentToShow);
    // A user answer ending in 错, the true/false wording, is located by its first match in the
    // message. Any other user answer is located by its last match.
    if (strUserAnswer.endsWith("错"))
    {
      int wrongIndex = strContentToShow.indexOf(strUserAnswer);
      spannableString.setSpan(new ForegroundColorSpan(wrongColor), wrongIndex, wrongIndex + strUserAnswer.length(),
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    else
    {
      int userIndex = strContentToShow.lastIndexOf(strUserAnswer);
      spannableString.setSpan(new ForegroundColorSpan(wrongColor), userIndex, userIndex + strUserAnswer.length(),
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    // Only the first occurrence of the correct answer text is colored.
    int correctIndex = strContentToShow.indexOf(strCorrectAnswer);
    spannableString.setSpan(new ForegroundColorSpan(correctColor), correctIndex, correctIndex
        + strCorrectAnswer.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    answerDescView.setText(spannableString);
  }

  /**
   * Formats resId with one argument and colors the first occurrence of that argument in the result
   * with the correct color.
   */
  private void renderTextAnswerDescNeutrally(String strParam, int resId)
  {
    UIUtils.showView(answerDescView);
    int correctColor = colorCorrect();
    String strSource = this.getContext().getString(resId, strParam);

    SpannableString spanConent = new SpannableString(strSource);
    int index = strSource.indexOf(strParam);
    spanConent.setSpan(new ForegroundColorSpan(correctColor), index, index + strParam.length(),
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    answerDescView.setText(spanConent);
  }

  /**
   * Passes the size to every child section that implements ITextResizable, then to the two summary
   * text views. render calls this last, so the sections it has just added pick up the current font
   * size.
   */
  @Override
  public void adjustFontSize(int fontSize)
  {
    for (int i = 0; i < containerContent.getChildCount(); i++)
    {
      View childView = containerContent.getChildAt(i);
      if (childView instanceof ITextResizable)
      {
        ((ITextResizable) childView).adjustFontSize(fontSize);
      }
    }

    answerDescView.setTextSize(fontSize);
    answerDescViewAccuract.setTextSize(fontSize);
  }

  @Override
  public void applyTheme()
  {
    this.getThemePlugin().applyBackgroundColor(containerContent, com.edu.android.common.R.color.bg_solution);

    this.getThemePlugin().applyTextColor(answerDescView, com.edu.android.common.R.color.text_content);

    this.getThemePlugin().applyTextColor(answerDescViewAccuract, com.edu.android.common.R.color.text_content);

    this.getThemePlugin()
        .applyTextColor(expandButton, com.edu.android.common.R.color.solution_expand_btn_color)
        .applyTextRightDrawable(expandButton, R.drawable.selector_icon_arrow_down);

    // re-render the answer description so its colored spans follow the theme
    if (question != null && question.answer != null)
    {
      // Only the choice and blank-filling summaries are rebuilt with the new colors. Sections that
      // render appended to the container are not touched here.
      int answerType = question.answer.getType();
      if (TiKuAnswerUtils.isChoiceType(answerType))
      {
        renderChoiceAnswerDesc(question);
      }
      if (TiKuAnswerUtils.isBlankFillingType(answerType))
      {
        renderBlankFillingAnswerDesc(question);
      }
    }
  }

  /**
   * Inflates the layout into this view and binds the ViewId fields. The click listener must be
   * attached after Injector.inject, because expandButton is null until then.
   */
  @Override
  protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attrs)
  {
    super.init(context, layoutInflater, attrs);
    layoutInflater.inflate(R.layout.view_solution, this, true);
    Injector.inject(this, this);

    expandButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // The checked state is flipped by hand first, because both toggleExpandButton and the
        // listener call below read the new state.
        expandButton.setChecked(!expandButton.isChecked());
        // 针对传过来的状态进行设置
        toggleExpandButton();
        
        // ebLis receives the new checked state: true after the content has been shown, false after
        // it has been hidden.
        if (expandButton.isChecked()) {
            if (ebLis != null) {
                ebLis.showCorrectAnswer(true);
            }
        } else {
            if (ebLis != null) {
                ebLis.showCorrectAnswer(false);
            }
        }
      }
    });
  }

  /**
   * isCollapse returns the button's checked state. When the button is checked, the lower divider
   * and the content are shown and delegate.onExpand runs. When it is unchecked, both are hidden
   * and onCollapse runs.
   */
  private void toggleExpandButton() {
        if (isCollapse()) {

            halving_line_solution_down.setVisibility(View.VISIBLE);
            containerContent.setVisibility(View.VISIBLE);
            delegate.onExpand();
          } else {

              halving_line_solution_down.setVisibility(View.GONE);
              containerContent.setVisibility(View.GONE);
            delegate.onCollapse();
          }
      }

  private boolean isCollapse() {
    return expandButton.isChecked();
  }

  /**
   * Restores the expand state by simulating a click, and only when the state differs, so the
   * normal click path runs: content visibility, the delegate callbacks and ebLis all update. The
   * delegate must already be set, because that path calls it.
   */
  @Override
  protected void onRestoreInstanceState(Parcelable parcelable)
  {
    L.d(this, "on restore instance state");

    if (!(parcelable instanceof SavedState))
    {
      super.onRestoreInstanceState(parcelable);
    }
    else
    {
      SavedState savedState = (SavedState) parcelable;
      super.onRestoreInstanceState(savedState.getSuperState());

      // change button state to saved
      if (expandButton.isChecked() != savedState.expanded)
      {
        expandButton.performClick();
      }
    }
  }

  /**
   * Saves only the expanded flag, on top of the superclass state.
   */
  @Override
  protected Parcelable onSaveInstanceState()
  {
    L.d(this, "on save instance state");
    SavedState savedState = new SavedState(super.onSaveInstanceState());
    savedState.expanded = expandButton.isChecked();
    return savedState;
  }

  /**
   * Reads the expand mode from the delegate. With the button, the upper divider is hidden and the
   * content keeps its current visibility until the button is toggled. Without it, the content is
   * forced visible. The question and course id are stored before any section is built, because the
   * helpers read those fields, and the sections are then appended in display order.
   */
  public void render(String courseId, QuestionWithSolution quesWithSolution)
  {
    if (delegate.isShowExpandButton())
    {
      halving_line_solution_up.setVisibility(View.GONE);
      expandButton.setVisibility(View.VISIBLE);
    }
    else
    {
      containerContent.setVisibility(View.VISIBLE);
      expandButton.setVisibility(View.GONE);
    }

    this.question = quesWithSolution;
    this.courseId = courseId;

    renderAnswerDesc(courseId, quesWithSolution);
    
    // The true argument hides the divider of the correct-answer section.
    renderSolutionAnswer(courseId, quesWithSolution, true); // 展示正确答案

    // solution
    if (quesWithSolution.solution != null)
    {
      SolutionSectionUbbView solutionPartSectionUbbView = new SolutionSectionUbbView(this.getContext());
      solutionPartSectionUbbView.render(com.edu.android.common.R.color.solution_jiexi,
          getResources().getString(R.string.solution_jiexi_txt), courseId, quesWithSolution.solution);

      containerContent.addView(solutionPartSectionUbbView);
    }

    // 视频解析
    renderVideoView(quesWithSolution);

    // 音频解析
    renderAudioView(quesWithSolution);

    // keypoints 考点
    if (!ArrayUtils.isEmpty(quesWithSolution.knowledgePoints))
    {
      // The section is shown only when the knowledge point list is non-empty. Taps in it go
      // through keypointLayoutDelegate to the view's delegate.
      SolutionSectionIdNameFlowView keyPointsSolutionSectionIdNameFlowView = new SolutionSectionIdNameFlowView(
          this.getContext());
      keyPointsSolutionSectionIdNameFlowView.setDelegate(keypointLayoutDelegate);
      keyPointsSolutionSectionIdNameFlowView.render(com.edu.android.common.R.color.solution_jiexi,
          getResources().getString(R.string.solution_kaodian), quesWithSolution.knowledgePoints);

      containerContent.addView(keyPointsSolutionSectionIdNameFlowView);
    }

    renderNoteView(quesWithSolution);

    adjustFontSize(FontPlugin.getInstance().getSize());
  }

  /**
   * Adds one player row per video path, and nothing when media or its video list is null or empty.
   * Each row's button captures its own path and posts an ON_VIDEO_PLAY message carrying that path
   * when the network is connected. Otherwise it shows a toast.
   */
  @SuppressLint("InflateParams")
  private void renderVideoView(QuestionWithSolution questionWithSolution)
  {
    if (questionWithSolution.media == null || questionWithSolution.media.video == null
        || questionWithSolution.media.video.size() <= 0)
    {
      return;
    }
    for (final String videoPath : questionWithSolution.media.video)
    {
      // Inflated without a parent and then added to the container, so each path gets its own row
      // and its own button.
      ViewGroup view = (ViewGroup) LayoutInflater.from(this.getContext())
          .inflate(R.layout.view_play_video_media, null);
      containerContent.addView(view);

      View mIbtnBigPause = (ImageButton) view.findViewById(R.id.ibtn_video_detail_big_pause);
      mIbtnBigPause.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
          if (Network.isNetConnected(getContext()))
          {
            CommonPlayMediaMessage
                .newMessage(CommonPlayMediaMessageType.ON_VIDEO_PLAY)
                .put(CommonPlayMediaMessage.DATA_KEY, videoPath).post();
            System.out.println("---------videoPath" + videoPath.toString());
          }
          else
          {
            UIUtils.toast("没有网络，无法播放，请检查您的网络设置。");
          }
        }
      });
    }
  }

  /**
   * Public, so the note section can be refreshed on its own. Without note text, the section is
   * rendered with null content, thumbnail and image. Otherwise the text becomes one "txt" child
   * under a "doc" root, the same tree shape used for rich-text answers.
   */
  public void renderNoteView(final QuestionWithSolution questionWithSolution) {

    if(solutionNoteSectionUbbViewnew == null){
      solutionNoteSectionUbbViewnew = new SolutionNoteSectionUbbView(getContext());
      containerContent.addView(solutionNoteSectionUbbViewnew);
    }
    
    Note note = questionWithSolution.note;

    if (note == null || note.txt == null) {
        solutionNoteSectionUbbViewnew.render(com.edu.android.common.R.color.solution_jiexi,
                getResources().getString(R.string.solution_note), null, null, null);
      
    } else {

      QuestionOption noteqo = new QuestionOption();
      noteqo.name = "doc";
      noteqo.value = "";

      QuestionOption strNote = new QuestionOption();
      strNote.name = "txt";
      strNote.value = note.txt;

      noteqo.children = Lists.newArrayList();
      noteqo.children.add(strNote);

        solutionNoteSectionUbbViewnew.render(com.edu.android.common.R.color.solution_jiexi,
                getResources().getString(R.string.solution_note), new Pair<String, QuestionOption>(courseId, noteqo),
                note.thumb, note.img);
      
    }
    // The edit handler reads questionWithSolution.note when the button is clicked, so it passes
    // the note the object holds at that moment, together with the question id.
    solutionNoteSectionUbbViewnew.renderEdit(R.color.text_edit_note,
            getResources().getString(R.string.solution_note_txt), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityUtils.toNoteDetailActivity(getContext(), questionWithSolution.note,
                            questionWithSolution.id);
                }
            });
}

/**
 * Same structure as renderVideoView, but for audio paths, and it posts ON_AUDIO_PLAY. The play
 * button in the audio row is looked up with the same id as in the video row.
 */
@SuppressLint("InflateParams")
private void renderAudioView(QuestionWithSolution questionWithSolution)
{
    if (questionWithSolution.media == null || questionWithSolution.media.audio == null
        || questionWithSolution.media.audio.size() <= 0)
    {
      return;
    }
    for (final String audioPath : questionWithSolution.media.audio)
    {
      ViewGroup view = (ViewGroup) LayoutInflater.from(this.getContext())
          .inflate(R.layout.view_play_audio_media, null);
      containerContent.addView(view);

      View mIbtnBigPause = (ImageButton) view.findViewById(R.id.ibtn_video_detail_big_pause);
      mIbtnBigPause.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
          if (Network.isNetConnected(getContext()))
          {
            CommonPlayMediaMessage
                .newMessage(CommonPlayMediaMessageType.ON_AUDIO_PLAY)
                .put(CommonPlayMediaMessage.DATA_KEY, audioPath).post();
          }
          else
          {
            UIUtils.toast("没有网络，无法播放，请检查您的网络设置。");
          }
        }
      });
    }
  }

  /**
   * Reads the cached meta for the question through QuestionLogic. Both counts stay 0 when no meta
   * is found.
   */
  public void renderQuestionMeta(String courseId, int questionId)
  {
    QuestionMeta quesMeta = QuestionLogic.getInstance().getQuestionMeta(courseId, questionId);
    int answerCount = 0, wrongCount = 0;
    if (quesMeta != null)
    {
      answerCount = quesMeta.answerCount;
      wrongCount = quesMeta.wrongCount;
    }

    getResources();
    Object[] os = new Object[]
    { answerCount, wrongCount };

  }

  /**
   * Must be called before render, and before any expand toggle or state restore.
   */
  public void setDelegate(SolutionViewDelegate delegate)
  {
    this.delegate = delegate;
  }

  /**
   * Callbacks that let the host control the panel. This view calls isShowExpandButton,
   * showUserAnswer, onExpand, onCollapse and onKeypointClicked. delegate is a shortcut that
   * registers this instance on a given view.
   */
  public static abstract class SolutionViewDelegate
  {
    public abstract boolean isSolutionCollapse();

    public abstract void onKeypointClicked(KnowledgePoint keyPointIdName);

    public abstract void onExpand();

    public abstract void onCollapse();

    public abstract boolean isShowExpandButton();

    public abstract void scrollBy(int dy);

    public abstract boolean showQuestionSource();

    public abstract boolean showUserAnswer();

    public void delegate(SolutionView solutionView)
    {
      solutionView.setDelegate(this);
    }
  }

  /**
   * Carries the expanded flag through view state saving and restoring.
   */
  public static class SavedState extends BaseSavedState
  {
    boolean expanded;

    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
    {
      @Override
      public SavedState createFromParcel(Parcel in)
      {
        return new SavedState(in);
      }

      @Override
      public SavedState[] newArray(int size)
      {
        return new SavedState[size];
      }
    };

    /**
     * Reads the flag after the superclass fields, as a one-element boolean array, which matches
     * what writeToParcel writes. Changing one side without the other would misread the parcel.
     */
    private SavedState(Parcel parcel)
    {
      super(parcel);
      boolean[] arrParams = new boolean[1];
      parcel.readBooleanArray(arrParams);
      this.expanded = arrParams[0];
    }

    SavedState(Parcelable parcelable)
    {
      super(parcelable);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
      super.writeToParcel(parcel, flags);
      boolean[] arrParams = new boolean[]
      { expanded };
      parcel.writeBooleanArray(arrParams);
    }
  }
  /**
   * Notified by the expand button click with the button's new checked state.
   */
  public interface ExplandButtonLis{
      void showCorrectAnswer(boolean show);
  }
  
  public void setExplandButtonLis(ExplandButtonLis ebLis){
    this.ebLis = ebLis;
  }

}
