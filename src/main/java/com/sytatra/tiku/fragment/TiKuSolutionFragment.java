/*
 * Renders one question's solution page from data supplied by a SolutionFragmentDelegate, indexed
 * by arrayIndex. It builds a question panel, a solution view, an option panel and an optional
 * material view into containers inflated from fragment_solution. render picks between a plain
 * scrolling layout and a drawer layout for questions whose parent material has children. In the
 * drawer case it points questionContainer and solutionView at the drawer views, so later
 * rendering, font and theme calls go there. Option panels mark correct and user answers according
 * to an expand button or the delegate, and broadcasts and event-bus messages re-apply font size,
 * theme, notes and question meta.
 */
package com.sytatra.tiku.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.font.FontPlugin;
import com.edu.android.common.util.ArrayUtils;
import com.google.common.collect.Lists;
import com.sytatra.tiku.activity.BaseSolutionActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;
import com.sytatra.tiku.data.Accessory;
import com.sytatra.tiku.data.Answer;
import com.sytatra.tiku.data.ChoiceAnswer;
import com.sytatra.tiku.data.KnowledgePoint;
import com.sytatra.tiku.data.NameDesc;
import com.sytatra.tiku.data.Note;
import com.sytatra.tiku.data.OptionAccessory;
import com.sytatra.tiku.data.Question;
import com.sytatra.tiku.data.QuestionOption;
import com.sytatra.tiku.data.QuestionWithSolution;
import com.sytatra.tiku.data.RichOptionAccessory;
import com.sytatra.tiku.fragment.dialog.KeypointDialogFragment;
import com.sytatra.tiku.fragment.dialog.NameDescDialogFragment;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonModeChangeMessage;
import com.sytatra.tiku.ui.Divider;
import com.sytatra.tiku.ui.ITextResizable;
import com.sytatra.tiku.ui.MaterialView;
import com.sytatra.tiku.ui.question.OptionPanel;
import com.sytatra.tiku.ui.question.QuestionPanel;
import com.sytatra.tiku.ui.question.QuestionPanelWithoutTitle;
import com.sytatra.tiku.ui.question.SolutionView;
import com.sytatra.tiku.ui.question.StickLayoutForSolutionMaterial;
import com.sytatra.tiku.util.AccessoryUtils;
import com.sytatra.tiku.util.TiKuAnswerUtils;

import java.util.List;

/**
 * setDelegate or SolutionFragmentDelegate.delegate must run before getQuestion, getQuestionAsync
 * or render, because each of them reads delegate without a null check.
 */
public class TiKuSolutionFragment extends BaseQuestionFragment<QuestionWithSolution>
        implements BroadcastConfig.BroadcastCallback, ITextResizable {
    /**
     * Receives the question panel, dividers and option panel; in the drawer layout render
     * reassigns it to container_question_drawer, so afterwards it no longer refers to the
     * R.id.container_question view.
     */
    @ViewId(R.id.container_question)
    private ViewGroup questionContainer;

    @ViewId(R.id.container_question_drawer)
    private ViewGroup container_question_drawer;

    /**
     * Parent of the lazily created MaterialView.
     */
    @ViewId(R.id.container)
    private ViewGroup container;

    /**
     * Target of the handler's full scrolls and of SolutionViewDelegate.scrollBy; render hides it
     * in the drawer layout.
     */
    @ViewId(R.id.scroll_view)
    private ScrollView scrollContainer;

    /**
     * Reassigned to solution_view_drawer in the drawer layout, after which every solution call,
     * including note and meta updates, goes to the drawer copy.
     */
    @ViewId(R.id.solution_view)
    private SolutionView solutionView;

    @ViewId(R.id.solution_view_drawer)
    private SolutionView solution_view_drawer;

    @ViewId(R.id.loading_view)
    private View loadingView;

    @ViewId(R.id.question_panel_content)
    private LinearLayout question_panel_content;

    /**
     * Made visible only when the question has a parent material with children.
     */
    @ViewId(R.id.contanier_material)
    private StickLayoutForSolutionMaterial contanier_material;

    private SolutionFragmentDelegate delegate;
    /**
     * optionPanel and materialView are cleared in onDestroyView so a recreated view hierarchy gets
     * fresh instances; questionPanel is replaced on every renderQuestionPanel call instead.
     */
    private QuestionPanel questionPanel;
    private OptionPanel optionPanel;
    private MaterialView materialView;

    /**
     * The question last passed to render, kept so a note-upload message can be matched by id and
     * applied.
     */
    private QuestionWithSolution questionWithSolution;
    private QuestionPanelWithoutTitle questionPanelWithoutTitle;

    /**
     * A no-argument Handler binds to the looper of the creating thread, the main thread for a
     * fragment field. Sending through it runs the scroll on a later turn of the message loop
     * rather than inside the expand-button callback.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // msg.obj must be a Boolean: true scrolls to the bottom, false to the top, and any
            // other object fails on the cast.
            isFocusDown = (boolean) msg.obj;
            if (isFocusDown) {
                scrollContainer.fullScroll(ScrollView.FOCUS_DOWN);
            } else {
                scrollContainer.fullScroll(ScrollView.FOCUS_UP);
            }
        }

    };
    /**
     * Holds the direction of the last queued scroll; it is written only by the handler.
     */
    private boolean isFocusDown;

    /**
     * Added once, just before the option panel is first inserted, to separate it from the question
     * panel.
     */
    private void addHorizontalDivider() {
        Divider divider = new Divider(getActivity());
        questionContainer.addView(divider);
    }

    /**
     * Full width, height wrapping the content, for rows added to the vertical questionContainer.
     */
    private LinearLayout.LayoutParams contentItemParams(){
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
    }

    /**
     * Returns the correct options as int indices only when the answer is a choice type; any other
     * answer type yields null, which leaves the option panel without correct-answer marks.
     */
    private int[] getCorrectOptionIndices(){
        Answer answer = getQuestion().answer;

        return TiKuAnswerUtils.isChoiceType(answer.getType())
                ? TiKuAnswerUtils.toInt(((ChoiceAnswer) answer).getAnswer()) : null;
    }

    /**
     * Reads userAnswer.answer directly, so callers must check that userAnswer is not null first,
     * as renderOptionPanel does.
     */
    private int[] getUserAnswerOptionIndices(){
        Answer answer = getQuestion().userAnswer.answer;

        return TiKuAnswerUtils.isChoiceType(answer.getType())
                ? TiKuAnswerUtils.toInt(((ChoiceAnswer) answer).getAnswer()) : null;
    }

    /**
     * Creates the MaterialView on first use, sized to match its parent, and adds it to container
     * once; later calls return the same instance until onDestroyView clears it.
     */
    private MaterialView getOrCreateMaterialView(){
        if(materialView == null){
            materialView = new MaterialView(getActivity());
            materialView.hideContent(false);
            container.addView(materialView,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
        }
        return materialView;
    }

    /**
     * Does nothing when the question has no questionOptionWithMaterial, so no MaterialView is
     * created for plain questions.
     */
    private void renderMaterialView(Question question){
        if(question.questionOptionWithMaterial!=null){
            materialView = getOrCreateMaterialView();
            materialView.renderMaterial(getCourseId(), question.questionOptionWithMaterial.content);
        }
    }

    /**
     * Wraps each inner option list in a QuestionOption named "doc" whose children are that list.
     * For example, options holding three lists produce three wrapper entries, in the same order.
     */
    private void renderOptionPanel(OptionAccessory optionAccessory,QuestionWithSolution type,boolean bShowCorrectAnswer){
        List<QuestionOption> qos = Lists.newArrayList();
        for(List<QuestionOption> qolist: optionAccessory.options){
            QuestionOption qo = new QuestionOption();
            qo.name="doc";
            qo.children=qolist;
            qos.add(qo);
        }
        renderOptionPanel(qos,type,bShowCorrectAnswer);
    }

    /**
     * Same wrapping as the OptionAccessory overload; both funnel into the list overload.
     */
    private void renderOptionPanel(RichOptionAccessory richOptionAccessory,QuestionWithSolution type,boolean bShowCorrectAnswer){
        List<QuestionOption> qos = Lists.newArrayList();
        for (List<QuestionOption> qolist : richOptionAccessory.options) {
            QuestionOption qo = new QuestionOption();
            qo.name = "doc";
            qo.children = qolist;
            qos.add(qo);
        }
        renderOptionPanel(qos,type,bShowCorrectAnswer);
    }

    // For type 7 questions the answer indices 0 and 1 are swapped for rendering and swapped back afterwards.
    private void renderOptionPanel(List<com.sytatra.tiku.data.QuestionOption> arrOptions,QuestionWithSolution type,boolean bShowCorrectAnswer){

        // The panel's type is fixed from type.type on first creation. Later calls, such as
        // expand-button toggles, re-render the same panel instead of adding another one.
        if(optionPanel==null){
            optionPanel = OptionPanel.newInstance(getActivity(),type.type);
            addHorizontalDivider();
            questionContainer.addView(optionPanel, contentItemParams());
        }
        // Stays null when bShowCorrectAnswer is false, so the panel draws no correct-answer marks.
        int[] arrCorrectAnswers = null;
        if(bShowCorrectAnswer){
            if(type.type==7){
                // The cast assumes type 7 questions always carry a ChoiceAnswer; the user-answer
                // branch makes the same assumption.
                ChoiceAnswer answer =(ChoiceAnswer)getQuestion().answer;
                if(answer.answer!=null&&answer.answer.length>0)
                {
                    Log.w("test_2","--->TikuSolutionFragement, 题目"+type.id+"  调换前的答案"+String.valueOf(answer.answer[0]));
                    // Only the first element changes: [0] becomes [1], [1] becomes [0], and a
                    // first value of 2 or more is left as it is.
                    if(answer.answer[0]==0)
                        answer.answer[0]=1;
                    else if(answer.answer[0]==1)
                        answer.answer[0]=0;
                }

                // The conversion reads the array that was just swapped, so the panel receives the
                // swapped indices.
                if(TiKuAnswerUtils.isChoiceType(answer.getType())){
                    arrCorrectAnswers = TiKuAnswerUtils.toInt(answer.getAnswer());
                }
            }else{
                arrCorrectAnswers = getCorrectOptionIndices();
            }

        }
        int[] userAnswer = null;
        // A user answer is shown only together with the correct answer and only when one exists;
        // otherwise the panel gets null.
        if(bShowCorrectAnswer&&getQuestion().userAnswer!=null){
            if(type.type==7) {
                ChoiceAnswer answer = (ChoiceAnswer) getQuestion().userAnswer.answer;
                if(answer.answer!=null&&answer.answer.length>0)
                {
                    if(answer.answer[0]==0)
                        answer.answer[0]=1;
                    else if(answer.answer[0]==1)
                        answer.answer[0]=0;
                }

                if(TiKuAnswerUtils.isChoiceType(answer.getType())){
                    userAnswer = TiKuAnswerUtils.toInt(answer.getAnswer());
                    Log.w("test_1","----> arrcorrectAnswers="+arrCorrectAnswers.toString());
                }
            }else{
                userAnswer = getUserAnswerOptionIndices();
                Log.w("test_1","----> arrcorrectAnswers="+String.valueOf(arrCorrectAnswers));
            }
        }

        // The selected-index array is always empty; correct and user marks come only from the two
        // arrays built above.
        optionPanel.render(getCourseId(),arrOptions, ArrayUtils.EMPTY_INT_ARRAY,true,arrCorrectAnswers,userAnswer);

        // Swapping twice restores the original value, and this runs under exactly the same
        // conditions as the first swap. It returns the answer arrays held by the question data to
        // their stored order. Without it, every re-render, such as each expand toggle, would flip
        // the stored answer again.
        if(bShowCorrectAnswer&&type.type==7){
            ChoiceAnswer answer =(ChoiceAnswer)getQuestion().answer;
            if(answer.answer!=null&&answer.answer.length>0)
            {
                Log.w("test_2","--->TikuSolutionFragement, 题目"+type.id+"  调换前的答案"+String.valueOf(answer.answer[0]));
                if(answer.answer[0]==0)
                    answer.answer[0]=1;
                else if(answer.answer[0]==1)
                    answer.answer[0]=0;
            }

        }

        // Restores the user answer under the same conditions as its earlier swap, for the same
        // reason.
        if(bShowCorrectAnswer&&getQuestion().userAnswer!=null&&type.type==7){
            ChoiceAnswer answer = (ChoiceAnswer) getQuestion().userAnswer.answer;
            if(answer.answer!=null&&answer.answer.length>0)
            {
                if(answer.answer[0]==0)
                    answer.answer[0]=1;
                else if(answer.answer[0]==1)
                    answer.answer[0]=0;
            }

        }

    }

    /**
     * The question, option and material panels may not exist before render, so they are
     * null-checked; solutionView is inflated with the layout and is always present.
     */
    @Override
    public void adjustFontSize(int textSize) {
        if(questionPanel!=null) {
            questionPanel.adjustFontSize(textSize);
        }
        solutionView.adjustFontSize(textSize);

        if(optionPanel!=null) {
            optionPanel.adjustFontSize(textSize);
        }

        if(materialView!=null){
            materialView.adjustFontSize(textSize);
        }
    }

    /**
     * Applied after the superclass theme. In the drawer layout questionContainer is the drawer
     * container, so that container gets the background.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();

        getThemePlugin().applyBackgroundColor(questionContainer, com.edu.android.common.R.color.bg_question_panel);
        getThemePlugin().applyBackgroundColor(scrollContainer, com.edu.android.common.R.color.bg_question_panel);
    }

    /**
     * Read from the host activity's intent on each call and passed to every panel render.
     */
    protected String getCourseId() {
        return getActivity().getIntent().getStringExtra("course_id");
    }

    /**
     * May return null while the solution is not yet loaded; render treats null as the loading
     * state.
     */
    @Override
    protected QuestionWithSolution getQuestion() {
        return delegate.getSolution(arrayIndex);
    }

    @Override
    protected void getQuestionAsync() {
        delegate.getSolutionAsync(arrayIndex);
    }

    protected int getQuestionIndex() {
        return arrayIndex;
    }

    /**
     * Casts the host to BaseSolutionActivity, so this fragment works only in such an activity. The
     * loading view is shown when its isloadingDissmis flag is true and hidden otherwise.
     */
    @Override
    protected void afterViewsInflate() {
        if(((BaseSolutionActivity)getActivity()).isloadingDissmis){
            showLoading(true);
        }else{

            showLoading(false);
        }
    }
    /**
     * Uses GONE rather than INVISIBLE, so the hidden loading view takes no layout space.
     */
    private void showLoading(boolean isShow) {
        if(isShow){

            loadingView.setVisibility(View.VISIBLE);
        }
        else
            loadingView.setVisibility(View.GONE);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_solution;
    }

    /**
     * Font size changes only on "update.text.size". The question meta is re-rendered on
     * "update.question.meta", and only when the question is already loaded.
     */
    @Override
    public void onBroadcast(Intent broadcastIntent) {
        if(broadcastIntent.getAction().equals("update.text.size")) {
            adjustFontSize(FontPlugin.getInstance().getSize());
        }
        if (broadcastIntent.getAction().equals("update.question.meta")) {
            QuestionWithSolution questionWithSolution = getQuestion();
            if (questionWithSolution != null) {
                solutionView.renderQuestionMeta(getCourseId(), questionWithSolution.getId());
            }
        }

        // The registered action "update.note" has no branch here and reaches only the superclass
        // handler.
        super.onBroadcast(broadcastIntent);
    }

    @Override
    public BroadcastConfig onCreateBroadcastConfig() {
        // Adds the three actions to the superclass configuration, with this fragment as their
        // callback.
        return super.onCreateBroadcastConfig().addConfig("update.text.size", this)
                .addConfig("update.note", this)
                .addConfig("update.question.meta",this);
    }

    /**
     * Clearing these references makes renderOptionPanel and getOrCreateMaterialView build new
     * views in the new hierarchy. Otherwise they would keep reusing views attached to the
     * destroyed one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        optionPanel = null;
        materialView = null;
    }

    @Override
    protected void render(final QuestionWithSolution questionWithSolution) {
        // A null question means the data has not arrived, so only the loading view is shown.
        if (questionWithSolution != null) {
            showLoading(false);
            this.questionWithSolution = questionWithSolution;
            // The material layout is used only when parentMaterial has at least one child. A
            // parentMaterial with an empty child list takes this plain layout, and
            // renderQuestionPanel makes the same test.
            if(questionWithSolution.parentMaterial==null||questionWithSolution.parentMaterial.children.size()<=0){

                renderQuestionPanel(questionWithSolution);
                renderSolutionView(questionWithSolution);
                // With a visible expand button, the listener re-renders the options with or
                // without answer marks and queues a scroll: down when showing, up when hiding. The
                // first render follows the button's current checked state.
                if(solutionView.expandButton.getVisibility()==View.VISIBLE){

                    solutionView.setExplandButtonLis(new SolutionView.ExplandButtonLis() {
                        @Override
                        public void showCorrectAnswer(boolean show) {
                            renderAccessoryPanel(questionWithSolution,show);
                            Message msg = handler.obtainMessage();
                            msg.obj = show;
                            handler.sendMessage(msg);
                        }
                    });
                    if(solutionView.expandButton.isChecked()){
                        renderAccessoryPanel(questionWithSolution,true);
                    }else {
                        renderAccessoryPanel(questionWithSolution, false);
                    }

                }else{
                    // Without an expand button, the delegate decides whether correct options are
                    // marked.
                    renderAccessoryPanel(questionWithSolution,
                            delegate.shouldMarkCorrectOption(arrayIndex));
                }
                renderMaterialView(questionWithSolution);

            }else{
                // Rebinding both fields before any rendering sends the question panel, option
                // panel and solution view to the drawer views. Later adjustFontSize, applyTheme
                // and note updates also target them.
                scrollContainer.setVisibility(View.GONE);
                contanier_material.setVisibility(View.VISIBLE);
                questionContainer=container_question_drawer;
                solutionView=solution_view_drawer;
                renderQuestionPanel(questionWithSolution);
                renderSolutionView(questionWithSolution);

                if(solutionView.expandButton.getVisibility()==View.VISIBLE){

                    solutionView.setExplandButtonLis(new SolutionView.ExplandButtonLis() {
                        @Override
                        public void showCorrectAnswer(boolean show) {
                            renderAccessoryPanel(questionWithSolution,show);
                            Message msg = handler.obtainMessage();
                            msg.obj = show;
                            handler.sendMessage(msg);
                        }
                    });
                    if(solutionView.expandButton.isChecked()){
                        renderAccessoryPanel(questionWithSolution,true);
                    }else {
                        renderAccessoryPanel(questionWithSolution, false);
                    }

                }else{
                    renderAccessoryPanel(questionWithSolution,
                            delegate.shouldMarkCorrectOption(arrayIndex));
                }
                renderMaterialView(questionWithSolution);
            }

        } else {
            showLoading(true);
        }
    }
    /**
     * Returns without drawing anything when the normalized accessory array is empty. Each
     * OptionAccessory or RichOptionAccessory calls render on the same single optionPanel, and
     * other accessory types are ignored here.
     */
    protected void renderAccessoryPanel(QuestionWithSolution questionWithSolution,boolean bShowCorrectAnswer) {
        Accessory[] accessories = AccessoryUtils.getNormalizedAccessory(questionWithSolution);
        if (ArrayUtils.isEmpty(accessories)) {
            return;
        }
        for (int i = 0; i < accessories.length; ++i) {
            Accessory accessory = accessories[i];
            if (accessory instanceof  OptionAccessory) {
                renderOptionPanel((OptionAccessory)accessory,questionWithSolution,bShowCorrectAnswer);
            }
            if(accessory instanceof RichOptionAccessory){
                renderOptionPanel((RichOptionAccessory)accessory,questionWithSolution,bShowCorrectAnswer);
            }

        }
    }

    /**
     * Vocabulary taps open a NameDescDialogFragment built from the tapped entry, and the short
     * source is never shown.
     */
    private QuestionPanel.QuestionPanelDelegate questionPanelDelegate = new QuestionPanel.QuestionPanelDelegate() {
        @Override
        public void onVacabularyClick(NameDesc nameDesc) {
            Bundle bundle = NameDescDialogFragment.newBundle(nameDesc);
            mContextDelegate.showDialog(NameDescDialogFragment.class, bundle);
        }

        @Override
        public boolean showShortSource() {
            return false;
        }
    };

    /**
     * Same behaviour as questionPanelDelegate, for the untitled panel used with parent material.
     */
    private QuestionPanelWithoutTitle.QuestionPanelWithoutTitleDelegate questionPanelWithoutTitleDelegate =new QuestionPanelWithoutTitle.QuestionPanelWithoutTitleDelegate(){

        @Override
        public void onVacabularyClick(NameDesc nameDesc) {
            Bundle bundle = NameDescDialogFragment.newBundle(nameDesc);
            mContextDelegate.showDialog(NameDescDialogFragment.class, bundle);
        }

        @Override
        public boolean showShortSource() {
            return false;
        }
    };

    /**
     * With a parent material that has children, the untitled panel goes into question_panel_content and the full
     * panel is drawn in drawer form. Otherwise only the full panel is used. Every call adds a new
     * panel view to its container.
     */
    @SuppressLint("InflateParams")
    protected void renderQuestionPanel(final QuestionWithSolution questionWithSolution) {
        if(questionWithSolution.parentMaterial!=null&&questionWithSolution.parentMaterial.children.size()>0){

            questionPanelWithoutTitle = new QuestionPanelWithoutTitle(getActivity());
            question_panel_content.addView(questionPanelWithoutTitle);
            questionPanelWithoutTitle.setDelegate(questionPanelWithoutTitleDelegate);
            // Unlike the full panel, the untitled panel is given no panel mode.
            questionPanelWithoutTitle.render(getCourseId(), questionWithSolution, delegate.getTitle(),
                    delegate.getQuestionIndex(arrayIndex), delegate.getTotalQuestionIndexCount(), delegate.isOptional(arrayIndex));

            questionPanel = new QuestionPanel(getActivity());
            questionContainer.addView(questionPanel);
            questionPanel.setDelegate(questionPanelDelegate);

            questionPanel.renderDrawer(getCourseId(), questionWithSolution, delegate.getTitle(),
                    delegate.getQuestionIndex(arrayIndex), delegate.getTotalQuestionIndexCount(),
                    delegate.getQuestionPanelMode(arrayIndex), delegate.isOptional(arrayIndex));
        }else{
            questionPanel = new QuestionPanel(getActivity());
            questionContainer.addView(questionPanel);
            questionPanel.setDelegate(questionPanelDelegate);

            questionPanel.render(getCourseId(), questionWithSolution, delegate.getTitle(),
                    delegate.getQuestionIndex(arrayIndex), delegate.getTotalQuestionIndexCount(),
                    delegate.getQuestionPanelMode(arrayIndex), delegate.isOptional(arrayIndex));
        }

    }

    /**
     * Forwards the solution view's state queries to the fragment delegate for this arrayIndex and
     * handles its UI callbacks.
     */
    private SolutionView.SolutionViewDelegate solutionViewDelegate = new SolutionView.SolutionViewDelegate() {
        @Override
        public boolean isSolutionCollapse() {
            return delegate.isSolutionCollapse(arrayIndex);
        }

        @Override
        public void onCollapse() {
            // Tells the host that the solution is not expanded, then re-renders the options with
            // correct answers marked, using the delegate's current data for this index.
            delegate.onToggleSolutionView(false);
            renderAccessoryPanel(delegate.getSolution(arrayIndex),true);
        }

        @Override
        public void onExpand() {
        }

        @Override
        public boolean isShowExpandButton() {
            return delegate.isShowExpandButton();
        }

        @Override
        public void onKeypointClicked(KnowledgePoint idNameKeyPoint) {
            // The knowledge point is passed to the dialog as JSON under the key "idName".
            Bundle bundle = new Bundle();
            bundle.putString("idName", idNameKeyPoint.writeJson());
            mContextDelegate.showDialog(KeypointDialogFragment.class, bundle);
        }

        @Override
        public void scrollBy(int y) {
            // Smooth vertical scroll by y pixels, with no horizontal movement.
            scrollContainer.smoothScrollBy(0, y);
        }

        @Override
        public boolean showQuestionSource() {
            return delegate.showQuestionSource();
        }

        @Override
        public boolean showUserAnswer() {
            return delegate.showUserAnswer();
        }

    };

    protected void renderSolutionView(final QuestionWithSolution questionWithSolution) {
        // Binds the callbacks to whichever SolutionView is current, normal or drawer, before it
        // renders.
        solutionViewDelegate.delegate(solutionView);
        solutionView.render(getCourseId(), questionWithSolution);
    }

    public void setDelegate(SolutionFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Only note uploads are handled. The note is applied only when the message's questionId
     * matches the rendered question. A missing questionId would fail when it is unboxed.
     */
    @Override
    public void onEventMainThread(CommonDataLoadMessage message) {
        switch (message.type) {
            case KEY_DATA_LOADED_NOTE_UPLOAD: {
                Note note = (Note)message.get("note");
                int questionId = (Integer)message.get("questionId");
                if (questionWithSolution != null && questionId == questionWithSolution.id) {
                    questionWithSolution.note = note;
                    solutionView.renderNoteView(questionWithSolution);
                }
                break;
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Implemented by the host to supply solutions and per-index display settings; delegate()
     * attaches this instance to a fragment.
     */
    public static abstract class SolutionFragmentDelegate {
        public abstract boolean isOptional(int arrayIndex);

        public abstract boolean isShowExpandButton();

        public abstract QuestionPanel.Mode getQuestionPanelMode(int arrayIndex);

        public abstract boolean shouldMarkCorrectOption(int arrayIndex);

        public abstract QuestionWithSolution getSolution(int arrayIndex);

        public abstract void getSolutionAsync(int arrayIndex);

        public abstract boolean isSolutionCollapse(int arrayIndex);

        public abstract void onToggleSolutionView(boolean expand);

        public abstract int getQuestionIndex(int arrayIndex);

        public abstract int getTotalQuestionIndexCount();

        public abstract String getTitle();

        public abstract boolean showQuestionSource();

        public abstract boolean showUserAnswer();

        public abstract int getQuestionId(int arrayIndex);

        public void delegate(TiKuSolutionFragment fragment) {
            fragment.setDelegate(this);
        }
    }

    /**
     * The superclass handles the message first. A text-size change then reloads the global font
     * size, and a refresh-mode change re-applies the theme.
     */
    @Override
    public void onEventMainThread(CommonModeChangeMessage message) {
        super.onEventMainThread(message);
        switch (message.type) {
            case ON_QUESTION_CHANGE_TEXT_SIZE:
                adjustFontSize(FontPlugin.getInstance().getSize());
                break;
            case ON_REFRESH_MODE_CHANGE:
                applyTheme();
                break;
        }
    }
}
