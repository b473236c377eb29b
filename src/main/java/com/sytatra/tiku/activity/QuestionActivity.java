/*
 * Runs a timed practice session over one exercise. The exercise comes from one of three places:
 * the server creates it from a form passed in the intent, the question logic loads it by id and a
 * data-load message delivers it, or it is parsed from an "exercise" intent extra. Questions are
 * paged in a ViewPager and fetched on demand through a shared QuestionPrefetcher. Each answer
 * change goes from a question fragment through questionFragmentDelegate to updateAnswer on a
 * worker pool, which stores a UserAnswer in the exercise's map, adds the clock time spent and
 * saves the exercise. A background thread ticks a main-thread Handler once per second to drive the
 * clock in the QuestionBar. Submitting uploads every stored answer; on success the report screen
 * opens, and on failure the report is requested again and its result comes back through
 * onEventMainThread.
 */
package com.sytatra.tiku.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.edu.android.common.DeviceConfig;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.data.IExercise;
import com.edu.android.common.exception.ApiException;
import com.edu.android.common.exception.JsonException;
import com.edu.android.common.exception.RequestAbortedException;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.phone.Network;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.util.AnimUtils;
import com.edu.android.common.util.CollectionUtils;
import com.edu.android.common.util.L;
import com.edu.android.common.util.SqlUtils;
import com.edu.android.common.util.StringUtils;
import com.edu.android.common.util.UIUtils;
import com.edu.android.json.JsonMapper;
import com.google.common.collect.Lists;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;
import com.sytatra.tiku.broadcast.intent.DecreaseWrongQuestionIntent;
import com.sytatra.tiku.broadcast.intent.DialogButtonClickIntent;
import com.sytatra.tiku.broadcast.intent.DialogCancelIntent;
import com.sytatra.tiku.broadcast.intent.GotQuestion;
import com.sytatra.tiku.broadcast.intent.UpdateAnswerIntent;
import com.sytatra.tiku.broadcast.intent.UpdateExerciseIntent;
import com.sytatra.tiku.broadcast.intent.UpdateUserIntent;
import com.sytatra.tiku.data.Answer;
import com.sytatra.tiku.data.Chapter;
import com.sytatra.tiku.data.ChoiceAnswer;
import com.sytatra.tiku.data.Exercise;
import com.sytatra.tiku.data.ExerciseReport;
import com.sytatra.tiku.data.Question;
import com.sytatra.tiku.data.Sheet;
import com.sytatra.tiku.data.UserAnswer;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.fragment.BaseAnswerCardFragment;
import com.sytatra.tiku.fragment.BaseCategoryListFragment;
import com.sytatra.tiku.fragment.BaseFragment;
import com.sytatra.tiku.fragment.PopupTipFragment;
import com.sytatra.tiku.fragment.QuestionAnswerCardFragment;
import com.sytatra.tiku.fragment.TiKuQuestionFragment;
import com.sytatra.tiku.fragment.dialog.AlertDialogFragment;
import com.sytatra.tiku.fragment.dialog.GrayStyleAlertDialogFragment;
import com.sytatra.tiku.fragment.dialog.ProgressDialogFragment;
import com.sytatra.tiku.logic.ExerciseWrapper;
import com.sytatra.tiku.logic.QuestionPrefetcher;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.message.CommonModeChangeMessage;
import com.sytatra.tiku.message.CommonModeChangeMessageType;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.handler.CreateExerciseHandler;
import com.sytatra.tiku.net.handler.IncrSubmitExerciseHandler;
import com.sytatra.tiku.net.handler.PostWrongQuestionHandler;
import com.sytatra.tiku.ui.MyCommonPopWindow;
import com.sytatra.tiku.ui.bar.QuestionBar;
import com.sytatra.tiku.ui.question.AnswerItem;
import com.sytatra.tiku.ui.question.QuestionPagerAdapter;
import com.sytatra.tiku.ui.question.popupwindow.BackUnFinishPopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.BigImagePopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.CollectCancelPopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.CollectSucessPopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.QuestionSettingMenuPopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.StopTimePopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.SubmitUnFinishPopupWindow;
import com.sytatra.tiku.util.ActivityUtils;
import com.sytatra.tiku.util.QuestionUtils;
import com.sytatra.tiku.util.ShareUtils;
import com.sytatra.tiku.util.TiKuAnswerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The course id, question logic, common logic and mContextDelegate used throughout are inherited;
 * mContextDelegate shows and dismisses dialogs by class, sends local broadcasts and runs tasks on
 * its single-thread pool.
 */
@SuppressLint({ "UseSparseArrays", "InflateParams" })
public class QuestionActivity extends
		BaseCourseActivity {
	// The three WRONG_TYPE values are the category sent with a wrong-question report;
	// buttonListOnClickListener stores the chosen one in wrongType, which starts as
	// WRONG_TYPE_QUESTION.
	public static String WRONG_TYPE_QUESTION = "question";
	public static String WRONG_TYPE_SOLUTION = "solution";
	public static String WRONG_TYPE_OTHER = "other";

	public static class TipQuickExerciseDialog extends
			GrayStyleAlertDialogFragment {
	}

	// Each popup helper builds a view, and its paired PopupWindow, obtained from
	// MyCommonPopWindow, is what gets shown and dismissed.
	private BigImagePopupWindow mBigImagePopupWindow;
	private PopupWindow mBigImagePop;
	private CollectSucessPopupWindow mCollectSucessPopupWindow;
	private PopupWindow mCollectSucessPop;
	private CollectCancelPopupWindow mCollectCancelPopupWindow;
	private PopupWindow mCollectCancelPop;

	// While true, doSubmitExercise uploads the answers and then sets this false. onSuccessAfter
	// sets it back to true. While it is false, a further submit only asks for the exercise report
	// again.
	private boolean isFirstSubmit = true;

	private SubmitUnFinishPopupWindow mSubmitUnFinishPopupWindow;
	private PopupWindow mSubmitUnFinishiPop;

	private BackUnFinishPopupWindow mBackUnFinishPopupWindow;
	private PopupWindow mBackUnFinishiPop;

	private QuestionSettingMenuPopupWindow mQuestionSettingMenuPopupWindow;
	private PopupWindow mQueSettingMenuPop;

	private StopTimePopupWindow mStopTimePopupWindow;
	private PopupWindow mStopTimePop;

	// Shown on KEY_DATA_LOAD_START_CREATE_KEYPOINT_EXERCISE and dismissed on
	// KEY_DATA_LOAD_FINISH_QUESTIONS. Cancelling it reaches onBroadcast as DIALOG_CANCELED and
	// finishes the activity.
	public static class LoadingQuestionDialog extends
			ProgressDialogFragment {
	}

	// Full-screen loading dialog for quick exercises. It is shown on
	// KEY_DATA_LOAD_START_QUICK_EXERCISE and dismissed on KEY_DATA_LOAD_FINISH_QUICK_EXERCISE,
	// which the create handler's onFail and the got.question broadcast both post.
	public static class GetCategoryKeyPointsFullDialog extends
		ProgressDialogFragment {
		
		/**
		 * Frames for the ViewFlipper. Each gets its own ImageView, and they play in array order.
		 */
		private int[] imgsNum = {com.edu.android.common.R.drawable.loading_1,
				com.edu.android.common.R.drawable.loading_2,
				com.edu.android.common.R.drawable.loading_3,
				com.edu.android.common.R.drawable.loading_4,

	};
		private ImageView iv_bg;
		private ViewFlipper vf_test;
		private RelativeLayout rl_container;

		@Override
		protected Dialog innerCreateDialog(Bundle savedInstanceState) {
			// A plain Dialog with a no-title light theme. The inflated layout becomes its whole
			// content, so the base class's default dialog content is not used.
			Dialog dialog = new Dialog(getFbActivity(),
					android.R.style.Theme_Light_NoTitleBar);
			LayoutInflater inflater = (LayoutInflater) getFbActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.view_keypoint_full_dialog, null, false);
			rl_container = (RelativeLayout)view.findViewById(R.id.rl_container);
			vf_test =(ViewFlipper)view.findViewById(R.id.vf_keypoint_dialog_slide);
			iv_bg =(ImageView)view.findViewById(R.id.tv_keypoint_dialog_bg);

			// A linear interpolator keeps the background rotation at constant speed with no easing
			// at the ends.
			Animation anim = AnimationUtils.loadAnimation(getFbActivity(), R.anim.rotate_anim);
			LinearInterpolator lir=new LinearInterpolator();//线性插
		    anim.setInterpolator(lir);
			iv_bg.startAnimation(anim);
			// Each frame is centred rather than scaled, so the loading images keep their natural
			// size inside the flipper.
			for(int i=0;i<imgsNum.length;i++){
				ImageView iv =new ImageView(getFbActivity());
		    	iv.setImageResource(imgsNum[i]);
				iv.setScaleType(ImageView.ScaleType.CENTER);
		    	vf_test.addView(iv,new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		}
			// With a 300 ms interval, the four frames complete one cycle every 1.2 seconds until
			// the dialog goes away.
			vf_test.setAutoStart(true);
	        vf_test.setFlipInterval(300);
			vf_test.startFlipping();
			dialog.setContentView(view);
			return dialog;
		}

		/**
		 * rl_container is assigned only in innerCreateDialog, so theming must happen after the
		 * dialog has been created.
		 */
		@Override
		public void applyTheme() {
			ThemePlugin.getInstance().applyBackgroundColor(rl_container,
					com.edu.android.common.R.color.show_tip_title_bg_color);
		}

	}

	// A separate class lets onRestoreFragmentState recognise the overlay answer card. Because it
	// extends QuestionAnswerCardFragment, a restored instance matches both instanceof checks, and
	// the single-card delegate is applied second.
	public static class SingleQuestionAnswerCardFragment extends
			QuestionAnswerCardFragment {
	}

	// Shown by showLessThan15Dialog with a "desc" string in its arguments bundle.
	public static class LessThan15Dialog extends GrayStyleAlertDialogFragment {
	}

	// The user cannot cancel this alert, and a null negative label leaves only the positive
	// button. A click on that button reaches onBroadcast, which calls onBackPressed.
	public static class SubmitedAlertDialog extends AlertDialogFragment {
		@Override
		protected boolean cancelable() {
			return false;
		}

		@Override
		protected String getMessage() {
			return getString(R.string.exercise_already_submited);
		}

		@Override
		protected String getNegativeButtonLabel() {
			return null;
		}
	}

	// Answers changed since the last incremental check, keyed by original question index, so
	// repeated edits to one question count once. Every read and write is inside
	// synchronized(dirtyAnswers) because updateAnswer runs on a worker thread.
	private final Map<Integer, UserAnswer> dirtyAnswers = new HashMap<Integer, UserAnswer>();
	// Comes from the "exerciseId" extra. initLoader replaces it with the id of a newly created
	// exercise, and the prefetcher, report requests and report screen all use the current value.
	private int exerciseId;
	// Built on first use by getExerciseWrapper from exercise. It stays null while exercise is
	// null.
	private ExerciseWrapper exerciseWrapper;
	private Exercise exercise;
	// A non-null form means the exercise has to be created on the server (needCreateExercise)
	// rather than loaded by id.
	private CreateExerciseHandler.CreateExerciseForm createExerciseForm;
	private QuestionPrefetcher questionPrefetcher;
	private QuestionPagerAdapter adapter;
	private HashMap<Integer, Chapter> chapterMap;
	// Answer-card entries indexed by array position. getAnswerData builds the array on first use
	// and refreshes one entry's flags on every call.
	private AnswerItem.AnswerItemQuestionData[] answerItemDatas;
	// Wall-clock milliseconds of the last incremental update. It starts at 0, so the first
	// checkIncrUpdate always passes the interval test.
	private long lastIncrUpdateTime;
	private boolean isQuestionAgain;
	// Clock reading, in whole seconds, at the last updateAnswerTime. The next answer is charged
	// only the time since then.
	private int lastAnswerTime;
	@ViewId(R.id.container_tip)
	private ViewGroup containerTip;
	@ViewId(R.id.bar_question)
	private QuestionBar questionBar;
	@ViewId(R.id.pager)
	private ViewPager viewPager;
	@ViewId(R.id.container_single_answer_card)
	private ViewGroup containerSingleAnswerCard;

	// Gives the pager adapter the exercise wrapper and both fragment delegates, so every page
	// fragment it creates calls back into this activity.
	private QuestionPagerAdapter.QuestionPagerAdapterDelegate adapterDelegate = new QuestionPagerAdapter.QuestionPagerAdapterDelegate() {
		@Override
		public BaseAnswerCardFragment.AnswerCardFragmentDelegate getAnswerCardFragmentDelegate() {
			return answerCardFragmentDelegate;
		}

		@Override
		public ExerciseWrapper getExerciseWrapper() {
			return QuestionActivity.this.getExerciseWrapper();

		}

		@Override
		public TiKuQuestionFragment.QuestionFragmentDelegate getQuestionFragmentDelegate() {
			return questionFragmentDelegate;
		}
	};
	// Handles the question bar's buttons: answer card, display settings, clock and back.
	private QuestionBar.QuestionBarDelegate questionBarDelegate = new QuestionBar.QuestionBarDelegate() {

		@Override
		public void onAnswerCardClicked() {
			showSingleAnswerCard();
		}

		// Toggles the settings menu. It is anchored under the bar with an x offset of the screen
		// width minus 169 dp. For example, 1080 px at density 3 gives 1080 − 507.5 = 572.5,
		// truncated to 572. render runs every time the menu opens.
		@Override
		public void onDisplaySettingClick() {
			if (mQueSettingMenuPop.isShowing()){
				mQueSettingMenuPop.dismiss();
			}else{
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				mQueSettingMenuPop.showAsDropDown(findViewById(R.id.bar_question),
					(int) (dm.widthPixels - dp2px(
							getResources(), 169)), 0);
				mQuestionSettingMenuPopupWindow.render();
			}
			
		}

		// Toggles the pause flag that the tick handler checks. Pausing also shows the stop-time
		// popup, whose button clears the flag again.
		@Override
		public void onTimeClick() {
			isStopTime = !isStopTime;
			if (isStopTime){
				showStopTimePopupWindow();
			}
		}

		// With no exercise or prefetcher there is nothing in progress, so the activity closes at
		// once; otherwise the leave-confirmation popup opens. onBeforeBackPressed applies the same
		// rule.
		@Override
		public void onBackClick() {
			if (exercise == null || questionPrefetcher == null){
				finish();
			}else{
				showBackUnFinishiPopupWindow();
			}
			
		}
	};

	// Question fragments read questions through the shared prefetcher: getQuestion returns
	// whatever tryToGet has for that index, and getQuestionAsync asks the prefetcher to load the
	// index.
	private TiKuQuestionFragment.QuestionFragmentDelegate questionFragmentDelegate = new TiKuQuestionFragment.QuestionFragmentDelegate() {

		@Override
		public ExerciseWrapper getExerciseWrapper() {
			return QuestionActivity.this.getExerciseWrapper();
		}

		@Override
		public Question getQuestion(int index) {
			return questionPrefetcher.tryToGet(index);
		}

		@Override
		public void getQuestionAsync(int index) {
			questionPrefetcher.prefetch(index);
		}

		@Override
		public boolean isOptional(int index) {
			return getExerciseWrapper().isOptional(index);
		}

		// new Handler() binds to the calling thread's looper, so this must be called on a looper
		// thread such as the main thread. After 200 ms, updateAnswer is handed to the
		// single-thread pool, keeping saving off the UI thread.
		@Override
		public void onAnswerChanged(final int index, final Answer answer) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mContextDelegate.execTaskInSingleThreadPool(new Runnable() {
						@Override
						public void run() {
							updateAnswer(index, answer);
						}
					});
				}

			}, 200);
			// One pick finishes a single-choice or true/false question, so the pager moves one
			// page forward 200 ms later. If fetching the question throws, the exception is
			// swallowed and the pager does not advance.
			Question question;
			try {
				question = questionPrefetcher.get(index);
				if (question != null
						&& (question.type == Question.SINGLE_CHOICE || question.type == Question.TRUE_OR_FALSE)) {
					if (index < questionPrefetcher.size())
						viewPager.postDelayed(new Runnable() {

							@Override
							public void run() {
								viewPager.setCurrentItem(viewPager
										.getCurrentItem() + 1);
							}

						}, 200);
				}
			} catch (RequestAbortedException | ApiException e) {
			}

		}
	};

	// Serves the answer card shown as a pager page. Item data comes from getAnswerData and
	// chapters come from the exercise wrapper.
	private QuestionAnswerCardFragment.QuestionAnswerCardFragmentDelegate answerCardFragmentDelegate = new QuestionAnswerCardFragment.QuestionAnswerCardFragmentDelegate() {

		@Override
		public AnswerItem.AnswerItemData getAnswerItemData(int index) {
			return getAnswerData(index);
		}

		@Override
		public Chapter[] getChapters() {
			return QuestionActivity.this.getExerciseWrapper().getChapters();
		}

		@Override
		public Exercise getExercise() {
			return exercise;
		}

		@Override
		public void onAttach() {
		}

		@Override
		public boolean onBackPressed() {
			return false;
		}

		// When every question id reported by the prefetcher is done, the exercise is submitted at
		// once; otherwise a confirmation popup asks first.
		@Override
		public void onCommitButtonClicked() {
			if (exercise.isAllQuestionsDone(questionPrefetcher.getAllId())) {
				doSubmitExercise();
			} else {
				showSubmitUnFinishiPopupWindow();
			}
		}

		@Override
		public void onDettach() {
		}

		// The pager also holds chapter and answer-card pages, so an array index has to be mapped
		// to its page index before the pager can jump to it.
		@Override
		public void onQuestionClicked(int index) {
			int pageIndex = adapter.arrayToPageIndex(index);
			viewPager.setCurrentItem(pageIndex);
		}

		@Override
		public boolean showCloseBar() {
			return false;
		}
	};

	// Serves the overlay answer card. Data and commit are forwarded to answerCardFragmentDelegate;
	// it differs only in showing a close bar, sliding in on attach and removing itself on back.
	private QuestionAnswerCardFragment.QuestionAnswerCardFragmentDelegate singleAnswerCardDelegate = new QuestionAnswerCardFragment.QuestionAnswerCardFragmentDelegate() {

		@Override
		public AnswerItem.AnswerItemData getAnswerItemData(int index) {
			return answerCardFragmentDelegate.getAnswerItemData(index);
		}

		@Override
		public Chapter[] getChapters() {
			return answerCardFragmentDelegate.getChapters();
		}

		@Override
		public Exercise getExercise() {
			return answerCardFragmentDelegate.getExercise();
		}

		// Plays the entrance animation on the overlay container when the card attaches.
		@Override
		public void onAttach() {
			AnimUtils.performViewInAnimation(containerSingleAnswerCard,
					1);
		}

		// Removes the fragment by the same tag that showSingleAnswerCard uses, with a top-down
		// exit animation, and returns true.
		@Override
		public boolean onBackPressed() {
			FragmentTransaction fagmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fagmentTransaction.setCustomAnimations(0, R.anim.view_out_top_down,
					0, 0);
			fagmentTransaction
					.remove(getSupportFragmentManager()
							.findFragmentByTag(
									QuestionAnswerCardFragment.class
											.getSimpleName()));
			fagmentTransaction.commit();
			return true;
		}

		@Override
		public void onCommitButtonClicked() {
			answerCardFragmentDelegate.onCommitButtonClicked();
		}

		@Override
		public void onDettach() {
		}

		// Runs the activity's back handling before moving the pager to the chosen question.
		@Override
		public void onQuestionClicked(int index) {
			QuestionActivity.this.onBackPressed();
			answerCardFragmentDelegate.onQuestionClicked(index);
		}

		@Override
		public boolean showCloseBar() {
			return true;
		}
	};

	// Answers are saved after every change in updateAnswer, so the save choice only needs to
	// dismiss and finish, while cancel stays on the question.
	BackUnFinishPopupWindow.BackUnFinishPopupWindowDelegate backUnFinishPopupWindowDelegate = new BackUnFinishPopupWindow.BackUnFinishPopupWindowDelegate() {

		@Override
		public void onSaveClick() {
			mBackUnFinishiPop.dismiss();
			finish();
		}

		@Override
		public void onCancelClick() {
			mBackUnFinishiPop.dismiss();
		}
	};

	// Resumes the clock: the next tick that arrives after the flag is cleared counts again.
	StopTimePopupWindow.StopTimePopupWindowDelegate stopTimePopupWindowDelegate = new StopTimePopupWindow.StopTimePopupWindowDelegate() {

		@Override
		public void onStopTimeClick() {
			isStopTime = false;
			mStopTimePop.dismiss();
		}
	};

	// Holds the exercise most recently decoded from the create call or delivered by the load-by-id
	// message. exercise takes it over only if exercise is still null at that moment.
	Exercise apiCreatedExercise = null;

	// Actions from the settings menu: report an error, share, collect, text size and day/night
	// mode.
	private QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate questionSettingMenuPopupWindow = new QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate() {

		@Override
		public void onDisplayListCheckWrongClick() {
			mQueSettingMenuPop.dismiss();
			showWrongQuestionPopuWindow();
		}

		// Sharing needs a network connection and uses the current question's share field. A fetch
		// failure is printed and nothing is shared.
		@Override
		public void onDisplayListShareClick() {
			mQueSettingMenuPop.dismiss();
			if (Network.isNetConnected(QuestionActivity.this)) {
				try {
					Question question = questionPrefetcher
							.get(getCurrentArrayIndex());
					if (question != null)
						ShareUtils.setWXShareContent(getActivity(),
								question.share);
				} catch (RequestAbortedException e) {
					e.printStackTrace();
				} catch (ApiException e) {
					e.printStackTrace();
				}

			} else {
				UIUtils.toast(R.string.network_not_available);
			}

		}

		@Override
		public boolean getCollectStatus() {
			return isCurrentQuestionCollected();
		}

		// Flips the collect state of the current question, re-renders the menu, then reads the
		// status again to choose between the collected and uncollected popups.
		@Override
		public void onDisplayListCollectClick() {
			onCollectClick(isCurrentQuestionCollected());
			mQuestionSettingMenuPopupWindow.render();
			if (getCollectStatus()) {
				showCollectSucessPopupWindow();
			} else {
				showCollectCancelPopupWindow();
			}
			mQueSettingMenuPop.dismiss();
		}

		// Each of the three size options posts the same ON_QUESTION_CHANGE_TEXT_SIZE message with
		// no size attached.
		@Override
		public void onDisplayListSizeSmallClick() {
			CommonModeChangeMessage.newMessage(
					CommonModeChangeMessageType.ON_QUESTION_CHANGE_TEXT_SIZE)
					.post();
		};

		@Override
		public void onDisplayListSizeNormalClick() {
			CommonModeChangeMessage.newMessage(
					CommonModeChangeMessageType.ON_QUESTION_CHANGE_TEXT_SIZE)
					.post();
		}

		@Override
		public void onDisplayListSizeBigClick() {
			CommonModeChangeMessage.newMessage(
					CommonModeChangeMessageType.ON_QUESTION_CHANGE_TEXT_SIZE)
					.post();
		}

		// After posting the mode change, initView builds a new settings menu and popup to replace
		// the old ones.
		@Override
		public void onRadioButtonDayClick() {
			CommonModeChangeMessage
					.newMessage(
							CommonModeChangeMessageType.ON_REFRESH_MODE_CHANGE)
					.post();
			initView();
		}

		@Override
		public void onRadioButtonNightClick() {
			CommonModeChangeMessage
					.newMessage(
							CommonModeChangeMessageType.ON_REFRESH_MODE_CHANGE)
					.post();
			initView();
		}
	};

	// Must run before the bar's display-setting click, which uses mQueSettingMenuPop without a
	// null check. onCreate calls it before attaching the bar delegate.
	private void initView() {
		mQuestionSettingMenuPopupWindow = new QuestionSettingMenuPopupWindow(
				QuestionActivity.this, questionSettingMenuPopupWindow);
		mQueSettingMenuPop = MyCommonPopWindow.getNewCommonPopWindow(
				mQuestionSettingMenuPopupWindow).getPopupWindow();
	}

	// Session clock shown in the bar. Only the handler advances it, on the main thread.
	private int hour = 0;
	private int min = 0;
	private int sec = 0;
	private boolean isStopTime = false;
	// Started once by initViewPager and interrupted in onDestroy. An interrupt during sleep ends
	// the loop through the catch; an interrupt between sleeps is caught by the loop test.
	private Thread timecountThread = new Thread(new Runnable() {

		@Override
		public void run() {
			// Sends one tick every second until the thread is interrupted at destroy. Counting
			// pauses through isStopTime.
			while (!Thread.currentThread().isInterrupted()) {
				// Message code 1000 is the tick that the handler counts.
				Message msg = handler.obtainMessage(1000);
				handler.sendMessage(msg);
				try {
					Thread.sleep(1000);

				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	});

	// Created in a field initializer while the activity is constructed on the main thread, so
	// ticks are handled on the main thread alongside the views.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ticks that arrive while paused are dropped, not queued, so paused time is never
			// added to the clock.
			if (!isStopTime) {
				if (msg.what == 1000) {
					// Carries into minutes and hours. For example, 0:59:59 gives sec+1 = 60 and
					// min+1 = 60, so the clock becomes 1:00:00.
					if (sec + 1 == 60) {
						if (min + 1 == 60) {
							hour++;
							min = 0;
						} else {
							min++;
						}
						sec = 0;
					} else {
						sec++;
					}
					renderQuestionBar();
				}
			}

		}

	};

	// After a fragment is restored, it is reattached to the delegate that serves its class. The
	// overlay card also replays its entrance animation.
	@Override
	public void onRestoreFragmentState(BaseFragment fragment,
			final Bundle savedInstanceState) {
		super.onRestoreFragmentState(fragment, savedInstanceState);
		if (fragment instanceof TiKuQuestionFragment)
			questionFragmentDelegate
					.delegate((TiKuQuestionFragment) fragment);
		if (fragment instanceof QuestionAnswerCardFragment)
			answerCardFragmentDelegate
					.delegate((QuestionAnswerCardFragment) fragment);
		if (fragment instanceof SingleQuestionAnswerCardFragment) {
			singleAnswerCardDelegate
					.delegate((QuestionAnswerCardFragment) fragment);
			singleAnswerCardDelegate.onAttach();
		}
	}

	// Drives the loading dialogs and the start of paging from data-load messages posted by this
	// activity and by the question logic.
	@Override
	public void onEventMainThread(CommonDataLoadMessage message) {
		switch (message.type) {
		// A started keypoint exercise load shows the loading dialog, and a finished question load
		// dismisses it.
		case KEY_DATA_LOAD_START_CREATE_KEYPOINT_EXERCISE:
			mContextDelegate.showDialog(LoadingQuestionDialog.class);
			break;
		case KEY_DATA_LOAD_FINISH_QUESTIONS:
			mContextDelegate.dismissDialog(LoadingQuestionDialog.class);
			break;
		case KEY_DATA_LOADED_QUESTIONS:
			onLoaded();
			break;
		case KEY_DATA_LOAD_START_QUICK_EXERCISE:
			mContextDelegate.showDialog(GetCategoryKeyPointsFullDialog.class);
			break;
		case KEY_DATA_LOAD_FINISH_QUICK_EXERCISE:
			mContextDelegate.dismissDialog(GetCategoryKeyPointsFullDialog.class);
			break;
		// The exercise is adopted only if none is set yet, for example from the intent extra. A
		// new prefetcher is then made with an empty slot for each question id.
		case KEY_DATA_LOADED_LOAD_EXERCISE_BY_ID:
			apiCreatedExercise = (Exercise) message
					.get(CommonDataLoadMessage.DATA_KEY);
			if (exercise == null && apiCreatedExercise != null) {
				exercise = apiCreatedExercise;
				questionPrefetcher = new QuestionPrefetcher(this, getCourseId(), exerciseId,
						getQuestionIds(), new Question[getQuestionIds().length]);
			}
			break;
		// Report results from the retry path. Both branches close the commit dialog, and only
		// success leads to the report screen. A screen already finishing hears the report
		// screen's own load.
		case KEY_GET_EXERCISE_REPORT_ONSUCCESS:
			// When the activity is already finishing, the report-success message is ignored, so
			// onSuccessAfter does not run a second time.
			if (isFinishing())
				break;
			getActivity().getContextDelegate().dismissDialog(
					SubmitExerciseActivity.CommitExerciseDialog.class);
			onSuccessAfter();
			break;
		// A failed report fetch closes the commit dialog and shows a toast; isFirstSubmit stays
		// false, so the next submit retries the report.
		case KEY_GET_EXERCISE_REPORT_ONFAIL:
			getActivity().getContextDelegate().dismissDialog(
					SubmitExerciseActivity.CommitExerciseDialog.class);
			UIUtils.toast("提交失败，请重新提交");
			break;
		default:
			break;
		}
	}

	// Opens the big-image popup with the URL carried in the message, or closes it if it is
	// showing.
	@Override
	public void onEventMainThread(CommonUiRefreshMessage message) {
		switch (message.type) {
		case ON_BIG_IMAGE_SHOW:
			String url = (String) message.ps.get(CommonUiRefreshMessage.DATA_KEY);
			showBigImagePopupWindow(url);
			break;
		case ON_BIG_IMAGE_DISMISS:
			if (mBigImagePop.isShowing())
				mBigImagePop.dismiss();
			break;
		default:
			break;
		}
	}

	// Returning to the screen always clears the pause flag, so the clock runs again even if it was
	// paused before leaving. The screen is kept on while answering.
	@Override
	protected void onResume() {
		super.onResume();
		isStopTime = false;
		UIUtils.setScreenOnFlag(this);
	}

	// Reads the exercise id, the optional creation form and an optional serialized exercise from
	// the intent, then decides how loading starts.
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Intent intent = getIntent();
		if (intent.hasExtra("exerciseId")) {
			exerciseId = intent.getIntExtra("exerciseId", 0);
		}
		if (intent.hasExtra("form")) {
			createExerciseForm = CreateExerciseHandler.CreateExerciseForm.fromJson(intent
					.getStringExtra("form"));
		}
		// A serialized exercise is parsed, a prefetcher is built with an empty slot per question
		// id, and the prefetcher restores its questions from the intent. A parse failure finishes
		// the activity.
		if (intent.hasExtra("exercise")) {
			try {
				exercise = JsonMapper.parseJsonObject(
						intent.getStringExtra("exercise"), Exercise.class);
				questionPrefetcher = new QuestionPrefetcher(this, getCourseId(), exerciseId,
						getExerciseWrapper().getQuestionIds(),
						new Question[getExerciseWrapper().getQuestionIds().length]);
				questionPrefetcher.onRestoreInstance(intent, Question[].class);
			} catch (JsonException e) {
				L.e(this, e);
				finish();
			}
		}

		// Builds the settings popup before the bar is wired, because the bar's display-setting
		// click uses it.
		initView();
		questionBarDelegate.delegate(questionBar);
		// The form's first parameter must be present and numeric. Papers load at once.
		// Otherwise, if the tip flag is set, the request-count popup appears after 200 ms and its
		// dismissal starts loading.
		if (createExerciseForm != null
				&& (Integer.valueOf(createExerciseForm.listParams().get(0)
						.getValue()) == CreateExerciseHandler.TYPE_REAL_PAPER || Integer.valueOf(createExerciseForm
						.listParams().get(0).getValue()) == CreateExerciseHandler.TYPE_SIMULATED_PAPER)) {
			initLoader();
		} else {
			if (PrefStore.getInstance().getRequestNumTipShowed()) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							showPopuWindow();
						}
					}, 200);
			} else {
				initLoader();
			}
		}
	}

	// Saves state only after an exercise exists, and relies on questionPrefetcher having been set
	// by then.
	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		if (exercise != null) {
			bundle.putString("exercise", exercise.writeJson());
			questionPrefetcher.onSaveInstance(bundle);
		}

	}

	// One entry per question id, each holding the question's original index from the wrapper, so
	// card numbering follows the original order and not the display order.
	private void buildAnswerItemDatas() {
		answerItemDatas = new AnswerItem.AnswerItemQuestionData[getQuestionIds().length];
		for (int i = 0; i < getQuestionIds().length; ++i) {
			answerItemDatas[i] = new AnswerItem.AnswerItemQuestionData(
					getQuestionIndex(i));
		}
	}

	// Returns -1 when the current array index is not below the prefetcher's size.
	public int getCurrentQuestionId() {
		int i = getCurrentArrayIndex();
		return i < questionPrefetcher.size() ? getQuestionId(i) : -1;
	}

	// Works only on question pages and passes the opposite of the current state: collected becomes
	// uncollected and uncollected becomes collected.
	public void onCollectClick(boolean bCollected) {
		if (adapter.isQuestionType(viewPager.getCurrentItem())) {
			collectOrUnCollectQuestion(!bCollected);
		}
	}

	// Returns false when the current array index is not below the prefetcher's size.
	public boolean isCurrentQuestionCollected() {
		int i = getCurrentArrayIndex();
		return i < questionPrefetcher.size() ? isQuestionCollected(i) : false;
	}

	// Sends an incremental update once enough answers have changed and enough time has passed.
	private void checkIncrUpdate() {
		long now = System.currentTimeMillis();
		// The interval is 10 s on Wi-Fi and 60 s otherwise.
		long ckInterval = DeviceConfig.getInstance().isWifiAvailable() ? 10000L
				: 60000L;
		// For example, on Wi-Fi with the last update 12 s ago and three dirty answers, the update
		// runs and the map is cleared. With only two, nothing happens and the timestamp stays
		// unchanged, so the next call checks again.
		if (now - lastIncrUpdateTime > ckInterval) {
			synchronized (dirtyAnswers) {
				// The timestamp moves only when an update actually runs.
				if (dirtyAnswers.size() >= 3) {
					lastIncrUpdateTime = now;
					incrUpdate();
					dirtyAnswers.clear();
				}
			}
		}
	}

	// The first call uploads every stored answer. Later calls, made while isFirstSubmit is false,
	// only show the commit dialog and request the report again.
	private void doSubmitExercise() {
		if (isFirstSubmit) {
			isFirstSubmit = false;
			// The status before submitting is kept so onFail can restore it.
			final int exerciseStatus = exercise.getStatus();
			// Error sheets broadcast a decrease for their keypoint before the upload starts,
			// whether the upload later succeeds or not.
			if (exercise.getSheet().type == Sheet.ERROR_SHEET) {
				mContextDelegate
						.sendLocalBroadcast(new DecreaseWrongQuestionIntent(
								exercise.getSheet().keypointId));
			}
			// The exercise is marked finished when every question is done, and STATUS_WONT
			// otherwise.
			if (exercise.isAllQuestionsDone(questionPrefetcher.getAllId())) {
				exercise.setStatus(IExercise.STATUS_FINISH);
			} else {
				exercise.setStatus(IExercise.STATUS_WONT);
			}
			// Uploads all UserAnswers with the new status. The handler's callbacks show the commit
			// dialog, handle an expired account and process the result.
			BaseWebApi.newApi(
					new IncrSubmitExerciseHandler(exercise.id, exercise
							.getUserAnswers().values()
							.toArray(new UserAnswer[] {}), exercise
							.getStatus()) {
						@Override
						protected void onAccountExpired() {
							Log.w("test_3", "--->  QuestionActivity   onAccountExpired()");
							mContextDelegate
									.showDialog(BaseCategoryListFragment.ExpiredWarningDialog.class);
						}

						// The original status is restored and saved locally, then the report is
						// requested. Its result comes back as KEY_GET_EXERCISE_REPORT_ONSUCCESS or
						// ONFAIL in onEventMainThread.
						@Override
						protected void onFail(Throwable e) {
							Log.w("test_3", "--->  QuestionActivity   onFail()");
							// isFirstSubmit stays false here, so a later submit takes the
							// report-only path instead of uploading again.
							exercise.setStatus(exerciseStatus);
							getQuestionLogic().saveExercise(getCourseId(),
									exercise, false);
							getQuestionLogic().getExerciseReport(getCourseId(), exerciseId, true);
						}

						@Override
						protected void onFinish() {
							
						}

						@Override
						protected void onStart() {
							Log.w("test_3", "--->  QuestionActivity   onStart()");
							getActivity()
									.getContextDelegate()
									.showDialog(
											SubmitExerciseActivity.CommitExerciseDialog.class);
						}

						// The decoded report is tagged with the exercise id. The dirty set is
						// cleared because the server now has every answer, then the exercise and
						// report are saved before the report screen opens.
						@Override
						public void onSuccess(JSONObject json) {
							Log.w("test_3", "--->  QuestionActivity   onSuccess()");
							ExerciseReport report = decodeJson(json);
							// An undecodable response is handled the same way as a failed request.
							if (report == null) {
								onFail(null);
								return;
							}
							report.exerciseId = exercise.id;
							// Cleared under the same lock that the worker thread uses when it adds
							// dirty answers.
							synchronized (dirtyAnswers) {
								dirtyAnswers.clear();
							}
							getQuestionLogic().saveExercise(getCourseId(),
									exercise, false);
							getQuestionLogic().saveExerciseReport(getCourseId(),
									report);
							getActivity()
									.getContextDelegate().dismissDialog(SubmitExerciseActivity.CommitExerciseDialog.class);
							onSuccessAfter();
						};
					}).asyncCall(getActivity());
		} else {
			// Retry path: the commit dialog is shown again while the report is requested, and the
			// report messages close it.
			Log.w("test_3", "---> 重新提交  QuestionActivity   onStart()");
			getActivity().getContextDelegate().showDialog(
					SubmitExerciseActivity.CommitExerciseDialog.class);
			getQuestionLogic().getExerciseReport(getCourseId(), exerciseId, true);
		}
	}

	// Resets the submit flag, posts refresh messages so other screens reload their statistics and
	// lists, marks keypoints for update, and opens the report screen, which finishes this
	// activity.
	private void onSuccessAfter() {
		isFirstSubmit = true;
		CommonUiRefreshMessage.newMessage(
				CommonUiRefreshMessageType.ON_STSTS_COMMIT_REFRESH).post();
		PrefStore.getInstance().setIsKeypointUpdate(true);
		CommonUiRefreshMessage.newMessage(
				CommonUiRefreshMessageType.ON_TREE_LIST_VIEW_REFRESH).post();
		CommonUiRefreshMessage.newMessage(
				CommonUiRefreshMessageType.ON_ERROR_EXERCISE_REFRESH).post();
		CommonUiRefreshMessage.newMessage(
				CommonUiRefreshMessageType.ON_PRACTICE_TEST_REFRESH).post();
		toReportActivity();
		UIUtils.toast("提交成功");
	}

	// Each call re-reads the collected state and the done state from the exercise. The answer
	// status is 1 when a stored answer is done and 0 when there is no answer or it is unfinished.
	private AnswerItem.AnswerItemQuestionData getAnswerData(int index) {
		if (answerItemDatas == null) {
			buildAnswerItemDatas();
		}
		boolean bCollected = isQuestionCollected(index);
		answerItemDatas[index].setIsMarked(bCollected);
		UserAnswer userAnswer = getUserAnswerFromExercise(index);
		// No stored answer or an unfinished one leaves the status at 0.
		int status = 0;
		if (userAnswer != null && userAnswer.isDone()) {
			status = 1;
		}
		answerItemDatas[index].setAnswerStatus(status);
		return answerItemDatas[index];
	}

	// Returns 0 until the adapter exists, so callers see the first question before paging starts.
	private int getCurrentArrayIndex() {
		return adapter == null ? 0 : adapter.pageToArrayIndex(viewPager
				.getCurrentItem());
	}

	// Once built, the wrapper is cached and stays tied to the exercise it was made from.
	private ExerciseWrapper getExerciseWrapper() {
		if (exerciseWrapper == null) {
			if (exercise == null) {
				return null;
			} else {
				exerciseWrapper = new ExerciseWrapper(exercise);
				exerciseWrapper.init();
			}
		}
		return exerciseWrapper;
	}

	// Scans every question and keeps the highest done index. For example, with answers done at 0
	// and 2 out of 5, the result is 2; with none done it is -1.
	private int getLastAnsweredArrayIndex() {
		int index = -1;
		for (int i = 0; i < getQuestionIds().length; ++i) {
			UserAnswer userAnswer = getUserAnswerFromExercise(i);
			if (userAnswer != null && userAnswer.isDone()) {
				index = i;
			}
		}
		return index;
	}

	// One past the last answered question, capped at the last one. With 5 questions: last answered
	// 2 gives 3, last answered 4 stays 4, and none (-1) gives 0.
	private int getNextToAnswerArrayIndex() {
		int i = getLastAnsweredArrayIndex();
		if (i < getQuestionIds().length - 1) {
			++i;
		}
		return i;
	}

	// Locks the answer map so that creating and inserting an answer is atomic. updateAnswer calls
	// this while holding the same lock, which Java allows because monitors are reentrant.
	private UserAnswer getOrCreateAnswer(int index) {
		
		synchronized (exercise.getUserAnswers()) {
			UserAnswer userAnswer = getUserAnswerFromExercise(index);
			if (userAnswer == null) {
				// The answer type comes from the question type. If the question cannot be fetched,
				// the type stays 0.
				int answerType = 0;
				try {
					Question question = questionPrefetcher.get(index);
					if (question != null) {
						answerType = TiKuAnswerUtils
								.getAnswerTypeByQuestionType(questionPrefetcher
								.get(index).type);
					}
				} catch (RequestAbortedException e) {
				}catch (ApiException e) {
				}
				int questionId = getQuestionId(index);
				int questionIndex = getQuestionIndex(index);
				userAnswer = new UserAnswer(answerType, questionId,
						questionIndex);
				// The answer is stored under the question's id, where getUserAnswerFromExercise
				// looks it up.
				exercise.getUserAnswers().put(
						questionPrefetcher.getId(index), userAnswer);
				// A new answer starts with no time; updateAnswerTime then adds the clock
				// difference.
				userAnswer.setTime(0);
			}

			return userAnswer;
		}
	}

	private int getQuestionId(int index) {
		return getQuestionIds()[index];
	}

	// Returns null until an exercise exists. Callers that read .length therefore need an exercise
	// first.
	private int[] getQuestionIds() {
		ExerciseWrapper exerciseWrapper = getExerciseWrapper();
		return exerciseWrapper == null ? null : exerciseWrapper.getQuestionIds();
	}

	private int getQuestionIndex(int index) {
		return getExerciseWrapper().getOriginalQuestionIndex(index);
	}

	// Answers are keyed by the prefetcher's id for the array index, the same key getOrCreateAnswer
	// stores under.
	private UserAnswer getUserAnswerFromExercise(int index) {
		return exercise.getUserAnswers().get(
				questionPrefetcher.getId(index));
	}

	// Returns false in both branches: either the leave-confirmation popup opens, or the activity
	// finishes when nothing is loaded.
	@Override
	protected boolean onBeforeBackPressed() {
		if (exercise != null && questionPrefetcher != null) {
			showBackUnFinishiPopupWindow();
		}else{
			finish();
		}
		return false;
	}

	private void incrUpdate() {
		if (!exercise.isSubmitted() && !exercise.isAnyQuestionDone()) {
		}
	}

	// Creates a new exercise from the form, or otherwise loads exerciseId through the question
	// logic.
	private void initLoader() {
		if (needCreateExercise()) {
			int limit;
			// The limit is the smaller of the stored question count and the request number. For
			// example, count 8 and request 15 gives 8, while count 30 and request 15 gives 15.
			if (PrefStore.getInstance().getQuestionCount() < PrefStore.getInstance().getRequestNum()) {
				limit = PrefStore.getInstance().getQuestionCount();
			} else {
				limit = PrefStore.getInstance().getRequestNum();
			}
			createExerciseForm.addParam("limit", limit);
			// The stored question count is overwritten with the request number after it has been
			// read.
			PrefStore.getInstance().setQuestionCount(PrefStore.getInstance().getRequestNum());
			Log.w("test_10", "--->limit=" + limit);
			BaseWebApi.newApi(
					new CreateExerciseHandler(getCourseId(),
							createExerciseForm) {
						@Override
						protected void onAccountExpired() {
							mContextDelegate
									.showDialog(BaseCategoryListFragment.ExpiredWarningDialog.class);
						}

						@Override
						public void onSuccess(JSONObject json) {
							apiCreatedExercise = decodeJson(json);
							// A null decode leaves the exercise null and is handled as a failure.
							// Otherwise the exercise is saved, and its id replaces exerciseId so
							// later prefetching and reports use it.
							if (apiCreatedExercise == null) {
								exercise = null;
								onFail(null);
								return;
							} else {
								getQuestionLogic().saveExercise(getCourseId(),
										apiCreatedExercise, true);
								exercise = apiCreatedExercise;
								exerciseId = apiCreatedExercise.getId();
							}
							// With the exercise in place, the prefetcher starts at the first
							// unanswered question. Collects are loaded, and
							// KEY_DATA_LOADED_QUESTIONS leads onLoaded to build the pager.
							checkIncrUpdate();
							int[] arrQuestionIds = getQuestionIds();
							Log.w("test_12 测试闪退", "---> arrQuestionIds="
									+ SqlUtils.ids2str(arrQuestionIds));
							Question[] arrQuestions = new Question[arrQuestionIds.length];
							// A prefetcher that already exists is kept as it is.
							if (questionPrefetcher == null) {
								questionPrefetcher = new QuestionPrefetcher(QuestionActivity.this,
										getCourseId(), exerciseId, arrQuestionIds,
										arrQuestions);
							}
							questionPrefetcher
									.prefetch(getNextToAnswerArrayIndex());
							getQuestionLogic().loadQuestionCollects();
							CommonDataLoadMessage
									.newMessage(
											CommonDataLoadMessageType.KEY_DATA_LOADED_QUESTIONS)
									.post();
						}

						// Closes the quick-exercise loading dialog, shows a toast and leaves the
						// screen, because there is nothing to answer.
						@Override
						protected void onFail(Throwable e) {
							CommonDataLoadMessage
									.newMessage(
											CommonDataLoadMessageType.KEY_DATA_LOAD_FINISH_QUICK_EXERCISE)
									.post();
							UIUtils.toast(R.string.create_exercise_failed);
							finish();
						}
					}).asyncCall(getActivity());
		} else {
			// The loaded exercise arrives later as KEY_DATA_LOADED_LOAD_EXERCISE_BY_ID.
			getQuestionLogic().getExercise(getCourseId(), exerciseId);
		}
	}

	private boolean needCreateExercise() {
		return createExerciseForm != null;
	}

	private boolean isQuestionCollected(int index) {
		return getQuestionLogic().isQuestionCollected(getQuestionId(index));
	}

	// The fragment for the page being left rolls over first. The answer's time is then updated on
	// the pool, and only when the page maps to an index inside the prefetcher's range.
	private void onLastQuestionRollOver(final int viewPagerId) {
		((TiKuQuestionFragment) adapter.getPage(viewPager, viewPagerId))
				.onRollOver();
		// Runs on the pool because getOrCreateAnswer may fetch the question and takes the
		// answer-map lock.
		mContextDelegate.execTaskInSingleThreadPool(new Runnable() {
			@Override
			public void run() {
				int i;
				i = adapter.pageToArrayIndex(viewPagerId);
				if (i < questionPrefetcher.size()) {
					UserAnswer userAnswer = getOrCreateAnswer(i);
					updateAnswerTime(userAnswer, exercise);
				}
			}
		});
	}

	// Posted to the pager so it runs after the current page change. Any error while prefetching is
	// logged and not rethrown.
	private void onQuestionSelected(final int index) {
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				renderQuestionBar();
				try {
					questionPrefetcher.prefetch(index);
				} catch (Throwable e) {
					L.e(this, e);
				}
			}
		});
	}

	// Does nothing while the bar is hidden or before the adapter exists. The tick handler calls
	// this every second.
	private void renderQuestionBar() {
		if (questionBar.getVisibility() == View.VISIBLE && adapter != null) {
			int index = viewPager.getCurrentItem();
			// Question pages show the collect state and enable all three bar options; answer-card
			// pages disable all of them; other pages, such as chapters, enable only the middle
			// one.
			if (adapter.isQuestionType(index)) {
				questionBar.render(
						isQuestionCollected(getCurrentArrayIndex()), hour, min,
						sec, true, true, true);
			} else if (adapter.isAnswercardType(index)) {
				questionBar.render(false, hour, min, sec, false, false, false);
			} else {
				questionBar.render(false, hour, min, sec, false, true, false);
			}
		}
	}

	/**
	 * 展示15题弹窗
	 * @return  是否弹出
	 */
	private boolean showLessThan15Dialog() {
		// The dialog is shown only when the sheet holds fewer questions than were requested, the
		// session is a repeat, nothing is answered yet and the first page is showing. For example,
		// 8 questions when 15 were requested qualifies.
		int questionCount = exercise.getSheet().getQuestionCount();
		int requestNum = PrefStore.getInstance().getRequestNum();
		if (questionCount < requestNum && isQuestionAgain
				&& !exercise.isAnyQuestionDone()
				&& viewPager.getCurrentItem() == 0) {
			int type = exercise.getSheet().type;
			String desc = null;
			// Only error sheets produce a description. Other sheet types return false without
			// showing a dialog.
			switch (type) {
			case Sheet.ERROR_SHEET:
				desc = getString(R.string.less_than_15_wrong_dialog, requestNum,
						questionCount);
				break;
			}
			if (desc != null) {
				Bundle bundle = new Bundle();
				bundle.putString("desc", desc);
				mContextDelegate.showDialog(LessThan15Dialog.class, bundle);
				return true;
			}
		}
		return false;
	}

	// Adds the overlay card only if no fragment with this tag exists, so repeated taps do not
	// stack cards.
	private void showSingleAnswerCard() {
		if (getSupportFragmentManager().findFragmentByTag(
				QuestionAnswerCardFragment.class.getSimpleName()) == null) {
			QuestionAnswerCardFragment singleQuestionAnswerCardFragment = new SingleQuestionAnswerCardFragment();
			singleAnswerCardDelegate.delegate(singleQuestionAnswerCardFragment);
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.add(R.id.container_single_answer_card,
					singleQuestionAnswerCardFragment,
					QuestionAnswerCardFragment.class.getSimpleName());
			fragmentTransaction.commit();
		}
	}

	// The report screen uses the current exerciseId, which is the created exercise's id when one
	// was made.
	private void toReportActivity() {
		ActivityUtils.toReport(this, getCourseId(), exerciseId);
		finish();
	}

	// Runs on the pool. It stores the answer, adds elapsed time, flags overtime, broadcasts the
	// change and saves the exercise.
	private void updateAnswer(final int index, final Answer answer) {
		UserAnswer userAnswer;
		synchronized (exercise.getUserAnswers()) {
			userAnswer = getOrCreateAnswer(index);
			// An answer whose type differs from the stored answer's type throws a
			// RuntimeException.
			if (answer.getType() != userAnswer.getAnswer().getType()) {
				throw new RuntimeException();
			}
		}
		try {
			Question question = questionPrefetcher.get(index);
			if (question != null) {
				// For true/false questions the caller's ChoiceAnswer is changed in place before it
				// is stored: a first choice of 0 becomes 1, 1 becomes 0, and any other value stays
				// as it is.
				if (question.type == Question.TRUE_OR_FALSE) {
					ChoiceAnswer ans = (ChoiceAnswer) answer;
					Log.w("test_2",
							"--->QuestionActivity, 题目" + question.id
									+ "   调换前的答案"
									+ String.valueOf(ans.answer[0]));
					// The logs before and after record the choice on each side of the swap.
					if (ans.answer[0] == 0) {
						ans.answer[0] = 1;
					} else if (ans.answer[0] == 1) {
						ans.answer[0] = 0;
					}
					Log.w("test_2",
							"--->QuestionActivity, 题目" + question.id
									+ "  调换后的答案"
									+ String.valueOf(ans.answer[0]));
					userAnswer.setAnswer(ans);
				} else {
					userAnswer.setAnswer(answer);
				}
			}
		} catch (RequestAbortedException e) {
			e.printStackTrace();
		}catch (ApiException e) {
			e.printStackTrace();
		}
		// The overtime flag is set when the exercise's total time is above the sheet's time limit,
		// and it is never cleared here.
		if (exercise.getTotalTime() > exercise.getSheet().time) {
			userAnswer.setOverTime(true);
		}
		updateAnswerTime(userAnswer, exercise);
		Log.w("test_1", "--->发送消息 sendLocalBroadcast   UpdateAnswerIntent(index)");
		// The broadcast comes back as update.answer, which re-renders the bar.
		mContextDelegate.sendLocalBroadcast(new UpdateAnswerIntent(index));
		if (exercise != null) {
			getQuestionLogic().saveExercise(getCourseId(), exercise, false);
		}
	}

	private void updateAnswerTime(UserAnswer userAnswer, Exercise exercise) {
		// Adds the seconds since the last recorded answer to this answer's time. For example, with
		// the clock at 0:42 and lastAnswerTime at 30, 12 is added and 42 becomes the new baseline.
		// The difference uses the whole on-screen clock counted in seconds.
		int elapsed = hour * 3600 + min * 60 + sec;
		userAnswer.setTime(userAnswer.getTime() + elapsed - lastAnswerTime);
		lastAnswerTime = elapsed;
		// The update time is the current time plus the common logic's time delta.
		exercise.setUpdatedTime(System.currentTimeMillis()
				+ getCommonLogic().getTimeDelta());
		// Keyed by original question index, so three edits to one question leave one entry, which
		// is below checkIncrUpdate's threshold of three.
		synchronized (dirtyAnswers) {
			dirtyAnswers.put(userAnswer.getQuestionIndex(), userAnswer);
		}
	}

	// Adds 0.5 so that truncating to int rounds to nearest. For example, 169 dp at density 2.0
	// gives 338.5, which truncates to 338.
	public static float dp2px(Resources resources, float dp) {
		float scale = resources.getDisplayMetrics().density;
		return (dp * scale + 0.5f);
	}

	@Override
	public void applyTheme() {
		getThemePlugin().applyBackgroundColor(viewPager,
				com.edu.android.common.R.color.bg_question_panel);
	}

	// Acts on the id of the question currently shown, not its array position.
	protected void collectOrUnCollectQuestion(boolean bCollected) {
		int index = getQuestionId(getCurrentArrayIndex());
		if (bCollected) {
			getQuestionLogic().collectQuestion(this, index);
		} else {
			getQuestionLogic().unCollectQuestion(this, index);
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_question;
	}

	// For exercise types 3 and 5 the pager is built after a 1000 ms delay; for other types it is
	// built at once.
	public void onLoaded() {
		if(exercise.type == 3||exercise.type == 5){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					initViewPager();
				}
			}, 1000);
		}else{
			initViewPager();
		}
	}

	// Creates the adapter, moves to the start page, hooks up page changes and starts the clock
	// thread.
	private void initViewPager() {
		adapter = new QuestionPagerAdapter(
				getSupportFragmentManager(), adapterDelegate);
		viewPager.setAdapter(adapter);
		int index = getLastAnsweredArrayIndex();
		// Starts one page after the last answered question. For example, if that question maps to
		// page 6, paging starts at 7; with nothing answered it starts at page 0.
		int i = index == -1 ? 0 : adapter.arrayToPageIndex(index) + 1;
		viewPager.setCurrentItem(i);
		renderQuestionBar();
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					// the page being left
					private int leftPage = viewPager.getCurrentItem();

					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					// Hides the keyboard, lets the page being left save its blank text, then
					// refreshes the bar for the new page.
					@Override
					public void onPageSelected(int position) {
						hideInputMethod();
						// Only a question page can contain typed blanks, so other pages yield no
						// question.
						Question left = adapter.isQuestionType(leftPage) ? questionPrefetcher
								.tryToGet(adapter.pageToArrayIndex(leftPage)) : null;
						// a blank's typed text is saved as its page is left
						if (left != null && QuestionUtils.isBlankFillingType(left.type)) {
							onLastQuestionRollOver(leftPage);
						}
						leftPage = position;
						if (adapter.isQuestionType(position)) {
							renderQuestionBar();
							final int i = adapter
									.pageToArrayIndex(position);
							// The new question is selected only if it is already loaded; otherwise
							// the got.question broadcast calls onQuestionSelected when it arrives.
							if (questionPrefetcher
									.tryToGet(i) != null) {
								onQuestionSelected(i);
							}

						}
						if (adapter.isChapterType(position)) {
							renderQuestionBar();
						}
					}

				});
		CollectionUtils.isEmpty(getQuestionIds());
		// A Thread can be started only once. Its loop runs until destroy, so isAlive stays true
		// after the first start, and later pager inits skip the start.
		if (!timecountThread.isAlive()) {
			timecountThread.start();
		}
	}

	/**
	 * broadcast
	 */
	@Override
	public void onBroadcast(Intent broadcastIntent) {
		// Dispatches the local broadcasts registered in onCreateBroadcastConfig. The superclass
		// always handles each one afterwards.
		if (broadcastIntent.getAction().equals(
				"DIALOG_CANCELED")) {
			DialogCancelIntent dialogCanceledIntent = new DialogCancelIntent(
					broadcastIntent);
			if (dialogCanceledIntent.match(this,
					SubmitExerciseActivity.CommitExerciseDialog.class)) {
				// Cancelling the commit dialog cancels the requests in progress.
				cancelRequests();
			} else if (dialogCanceledIntent.match(this,
					LoadingQuestionDialog.class)) {
				finish();
			}
		} else if (broadcastIntent.getAction().equals(
				"update.collect")) {
			renderQuestionBar();
		} else if (broadcastIntent.getAction().equals(
				"update.answer")) {
			Log.w("test_1", "--->接收到update.answer 后 调用renderQuestionBar()");
			renderQuestionBar();
		} else if (broadcastIntent.getAction().equals(
				"DIALOG_BUTTON_CLICKED")) {
			DialogButtonClickIntent dialogButtonClickIntent = new DialogButtonClickIntent(
					broadcastIntent);

			// A confirmed submit from the other screen's dialog runs doSubmitExercise here.
			if (dialogButtonClickIntent
					.match(this,
							SubmitExerciseActivity.SubmitExerciseConfirmDialog.class)) {
				Log.w("test_3", "---> 接收到   broacast DIALOG_BUTTON_CLICKED 后 提交答案 ");
				doSubmitExercise();
			} else if (dialogButtonClickIntent.match(this,
					SubmitedAlertDialog.class)) {
				onBackPressed();
			}
		} else if (broadcastIntent.getAction().equals(
				"got.question")) {
			// Fired when the prefetcher has a question ready.
			final GotQuestion gotQuestionIntent = new GotQuestion(
					broadcastIntent);
			// A question other than the current one is selected; either way the quick-exercise
			// loading dialog is closed.
			if (gotQuestionIntent.getArrayIndex() != getCurrentArrayIndex()) {
				onQuestionSelected(gotQuestionIntent.getArrayIndex());
			}
			CommonDataLoadMessage
					.newMessage(
							CommonDataLoadMessageType.KEY_DATA_LOAD_FINISH_QUICK_EXERCISE)
					.post();
		}
		// Runs for every action, including the ones handled above.
		super.onBroadcast(broadcastIntent);
	}

	// These five actions are delivered to onBroadcast, in addition to the superclass's own.
	@Override
	public BroadcastConfig onCreateBroadcastConfig() {
		return super
				.onCreateBroadcastConfig()
				.addConfig("DIALOG_CANCELED", this)
				.addConfig("DIALOG_BUTTON_CLICKED", this)
				.addConfig("update.collect", this)
				.addConfig("got.question", this)
				.addConfig("update.answer", this);
	}

	@Override
	protected void onDestroy() {
		// Interrupting ends the tick loop, and removing queued ticks keeps the handler from
		// touching the bar after destroy.
		timecountThread.interrupt();
		handler.removeMessages(1000);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Other screens are told about the exercise and the user whenever this one stops, as long
		// as an exercise was loaded.
		if (exercise != null) {
			mContextDelegate
					.sendLocalBroadcast(new UpdateExerciseIntent(exercise));
			mContextDelegate.sendLocalBroadcast(new UpdateUserIntent());
		}
	}

	// Request-count picker. It is built once by showPopuWindow and reused.
	private PopupWindow mPopupWindow = null;
	// Highlights the chosen count and stores it only as a pending value; the save button writes it
	// as the real request number.
	private View.OnClickListener requestNumLis = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			for (TextView view : reuqestNumListView) {
				if (v.getTag() == view.getTag()){
					view.setTextColor(getResources().getColor(com.edu.android.common.R.color.text_white));
					view.setBackgroundResource(R.drawable.shape_request_bum_button);
				}else{
					view.setTextColor(getResources().getColor(com.edu.android.common.R.color.popup_window_text));
					view.setBackgroundResource(0);
				}
			}
			// The tag is the count: 5, 10, 15, 20, 25, 30 or 35.
			PrefStore.getInstance().setRequestNumNotNow((Integer) v.getTag());
		}
	};
	private List<TextView> reuqestNumListView = Lists.newArrayList();
	// onCreate shows this picker before creating a non-paper exercise while the tip flag is set.
	// Closing it by any means, including save or an outside tap, starts loading.
	private void showPopuWindow() {
		if (mPopupWindow == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.view_set_request_num, null);
			// -1 and -1 are MATCH_PARENT, so the picker covers the screen over a translucent
			// background.
			mPopupWindow = new PopupWindow(view,-1, -1);
			// 使其聚集
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(
					100, 0, 0, 0)));
			mPopupWindow.setFocusable(true);
			// 设置允许在外点击消失
			mPopupWindow.setOutsideTouchable(true);
			// Loading starts on every dismissal, so the exercise is created even if the user never
			// saves.
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					initLoader();
				}
			});

			View vi = mPopupWindow.getContentView();
			TextView request_num_5 = (TextView) vi.findViewById(R.id.request_num_5);
			TextView request_num_10 = (TextView) vi.findViewById(R.id.request_num_10);
			TextView request_num_15 = (TextView) vi.findViewById(R.id.request_num_15);
			TextView request_num_20 = (TextView) vi.findViewById(R.id.request_num_20);
			TextView request_num_25 = (TextView) vi.findViewById(R.id.request_num_25);
			TextView request_num_30 = (TextView) vi.findViewById(R.id.request_num_30);
			TextView request_num_35 = (TextView) vi.findViewById(R.id.request_num_35);
			TextView request_num_tip = (TextView) vi.findViewById(R.id.request_num_tip);
			TextView request_num_save = (TextView) vi.findViewById(R.id.request_num_save);
			

			// The tip row's icon follows the tip flag: the unmarked icon when it is set, the
			// marked one otherwise. When the first-set flag is still unset, the tip flag is
			// written as true again.
			if (PrefStore.getInstance()
					.getRequestNumTipShowed()) {
				if (!PrefStore.getInstance()
						.getUserFirstSetTipShowRequestNum()) {
					ThemePlugin.getInstance().applyTextLeftDrawable(
							request_num_tip,
							com.edu.android.common.R.drawable.request_num_tip_unmarked);
					PrefStore.getInstance()
							.setRequestNumTipShowed(true);
				} else {
					ThemePlugin.getInstance().applyTextLeftDrawable(
							request_num_tip,
							com.edu.android.common.R.drawable.request_num_tip_unmarked);
				}
			} else {
				ThemePlugin.getInstance().applyTextLeftDrawable(request_num_tip,
						com.edu.android.common.R.drawable.request_num_tip);
			}
			
			request_num_5.setOnClickListener(requestNumLis);
			request_num_10.setOnClickListener(requestNumLis);
			request_num_15.setOnClickListener(requestNumLis);
			request_num_20.setOnClickListener(requestNumLis);
			request_num_25.setOnClickListener(requestNumLis);
			request_num_30.setOnClickListener(requestNumLis);
			request_num_35.setOnClickListener(requestNumLis);
			
			
			// Commits the pending count as the request number, then closes the picker, which
			// starts loading.
			request_num_save.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PrefStore.getInstance().setRequestNum(PrefStore.getInstance().getRequestNumNotNow());
					mPopupWindow.dismiss();
				}
			});
			
			
			// The tags are the counts that requestNumLis stores and that the highlight loop
			// compares with.
			request_num_5.setTag(5);
			request_num_10.setTag(10);
			request_num_15.setTag(15);
			request_num_20.setTag(20);
			request_num_25.setTag(25);
			request_num_30.setTag(30);
			request_num_35.setTag(35);
			reuqestNumListView.add(request_num_5);
			reuqestNumListView.add(request_num_10);
			reuqestNumListView.add(request_num_15);
			reuqestNumListView.add(request_num_20);
			reuqestNumListView.add(request_num_25);
			reuqestNumListView.add(request_num_30);
			reuqestNumListView.add(request_num_35);
			
			// The pending value starts at the saved request number, so closing without a pick
			// keeps it. If the saved number is not one of the seven counts, nothing is
			// highlighted.
			int num = PrefStore.getInstance().getRequestNum();
			PrefStore.getInstance().setRequestNumNotNow(num);
			for (TextView v : reuqestNumListView) {
				if (num == (Integer) v.getTag()){
					v.setTextColor(getResources().getColor(com.edu.android.common.R.color.text_white));
					v.setBackgroundResource(R.drawable.shape_request_bum_button);
				}else{
					v.setTextColor(getResources().getColor(com.edu.android.common.R.color.popup_window_text));
					v.setBackgroundResource(0);
				}
			}

			// Toggles the tip flag and its icon. Clearing it means the next onCreate skips this
			// picker and loads at once.
			request_num_tip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView view = (TextView) v;
					if (PrefStore.getInstance().getRequestNumTipShowed()) {
						PrefStore.getInstance()
								.setRequestNumTipShowed(false);
						ThemePlugin.getInstance()
								.applyTextLeftDrawable(
										view,
										com.edu.android.common.R.drawable.request_num_tip);
					} else {
						PrefStore.getInstance()
								.setRequestNumTipShowed(true);
						ThemePlugin.getInstance()
								.applyTextLeftDrawable(
										view,
										com.edu.android.common.R.drawable.request_num_tip_unmarked);
					}
				}
			});
		}
		// Anchored below the content frame. After showing, the background is made transparent and
		// the popup is updated.
		mPopupWindow.showAsDropDown(findViewById(R.id.fram_content));
		mPopupWindow.setAnimationStyle(R.anim.popupwindow);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw);

		mPopupWindow.update();
	}

	// Save submits anyway, with unfinished questions, and cancel just closes the popup.
	SubmitUnFinishPopupWindow.SubmitUnFinishPopupWindowDelegate submitUnFinishPopupWindowDelegate = new SubmitUnFinishPopupWindow.SubmitUnFinishPopupWindowDelegate() {

		@Override
		public void onSaveClick() {
			doSubmitExercise();
			mSubmitUnFinishiPop.dismiss();
		}

		@Override
		public void onCancelClick() {
			mSubmitUnFinishiPop.dismiss();
		}
	};

	// Built once and reused on later submits.
	private void showSubmitUnFinishiPopupWindow() {
		if (mSubmitUnFinishiPop == null) {
			mSubmitUnFinishPopupWindow = new SubmitUnFinishPopupWindow(
					QuestionActivity.this, submitUnFinishPopupWindowDelegate);
			mSubmitUnFinishiPop = MyCommonPopWindow
					.getNewCommonPopWindow(mSubmitUnFinishPopupWindow, true)
					.getPopupWindow();
		}
		mSubmitUnFinishiPop.showAsDropDown(findViewById(R.id.fram_content));
	}
	// Built once and reused on every back press that has an exercise loaded.
	private void showBackUnFinishiPopupWindow() {
		if (mBackUnFinishiPop == null) {
			mBackUnFinishPopupWindow = new BackUnFinishPopupWindow(
					QuestionActivity.this, backUnFinishPopupWindowDelegate);
			mBackUnFinishiPop = MyCommonPopWindow
					.getNewCommonPopWindow(mBackUnFinishPopupWindow, true)
					.getPopupWindow();
		}
		mBackUnFinishiPop.showAsDropDown(findViewById(R.id.fram_content));
	}

	// Builds a fresh popup on each call and closes it after 700 ms.
	private void showCollectSucessPopupWindow() {
		mCollectSucessPopupWindow = new CollectSucessPopupWindow(
				QuestionActivity.this);
		mCollectSucessPop = MyCommonPopWindow.getNewCommonPopWindow(
				mCollectSucessPopupWindow, true).getPopupWindow();
		mCollectSucessPop.showAsDropDown(findViewById(R.id.fram_content));
		// The final copy makes the delayed dismiss close this popup even if a later call has
		// replaced the field.
		final PopupWindow collectSucessPop = mCollectSucessPop;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				collectSucessPop.dismiss();
			}
		}, 700);
	}

	// Same pattern as the collect-success popup: built fresh, closed after 700 ms through a final
	// copy.
	private void showCollectCancelPopupWindow() {
		mCollectCancelPopupWindow = new CollectCancelPopupWindow(
				QuestionActivity.this);
		mCollectCancelPop = MyCommonPopWindow.getNewCommonPopWindow(
				mCollectCancelPopupWindow, true).getPopupWindow();
		mCollectCancelPop.showAsDropDown(findViewById(R.id.fram_content));
		final PopupWindow collectCancelPop = mCollectCancelPop;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				collectCancelPop.dismiss();
			}
		}, 700);
	}

	// Buttons of the wrong-question popup and the category currently chosen. The choice carries
	// over between openings because the popup is reused.
	private List<Button> buttonList = new ArrayList<Button>();
	private String wrongType = WRONG_TYPE_QUESTION;
	// Marks the tapped button as checked and the others as unchecked, and maps its id to a wrong
	// type.
	private View.OnClickListener buttonListOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			for (Button b : buttonList) {
				if (b.getId() == v.getId()) {
					b.setBackgroundResource(com.edu.android.common.R.drawable.question_check_wrong_checked);
				} else {
					b.setBackgroundResource(com.edu.android.common.R.drawable.question_check_wrong_unchecked);
				}
			}
			switch (v.getId()) {
			case R.id.btn_question_wrong:
				wrongType = WRONG_TYPE_QUESTION;
				break;
			case R.id.btn_solution_wrong:
				wrongType = WRONG_TYPE_SOLUTION;
				break;
			case R.id.btn_other:
				wrongType = WRONG_TYPE_OTHER;
				break;
			}
		}
	};
	private PopupWindow mWrongQuestionPopupWindow = null;
	private PopupWindow mMenuPopupWindow = null;

	// Report popup built once. OK posts the current question's id, the chosen type and the typed
	// text.
	private void showWrongQuestionPopuWindow() {
		if (mWrongQuestionPopupWindow == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.view_question_check_wrong, null);
			mWrongQuestionPopupWindow = new PopupWindow(view, -1, -1);
			// 使其聚集
			mWrongQuestionPopupWindow
					.setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0,
							0, 0)));
			mWrongQuestionPopupWindow.setFocusable(true);
			// 设置允许在外点击消失
			mWrongQuestionPopupWindow.setOutsideTouchable(true);

			View vi = mWrongQuestionPopupWindow.getContentView();

			Button btn_question_wrong = (Button) vi
					.findViewById(R.id.btn_question_wrong);
			btn_question_wrong.setOnClickListener(buttonListOnClickListener);
			Button btn_solution_wrong = (Button) vi
					.findViewById(R.id.btn_solution_wrong);
			btn_solution_wrong.setOnClickListener(buttonListOnClickListener);
			Button btn_other = (Button) vi.findViewById(R.id.btn_other);
			btn_other.setOnClickListener(buttonListOnClickListener);

			buttonList.add(btn_question_wrong);
			buttonList.add(btn_solution_wrong);
			buttonList.add(btn_other);

			final EditText content_edit_txt = (EditText) vi
					.findViewById(R.id.content_edit_txt);
			TextView tv_cancle = (TextView) vi.findViewById(R.id.tv_cancle);
			TextView tv_ok = (TextView) vi.findViewById(R.id.tv_ok);
			tv_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mWrongQuestionPopupWindow.dismiss();
					String content = content_edit_txt.getText().toString()
							.trim();
					// The emptiness check uses trimmed text, while the request sends the text
					// exactly as typed.
					if (StringUtils.isNotEmpty(content)) {
						BaseWebApi
								.newApi(
										new PostWrongQuestionHandler(
												getCurrentQuestionId(),
												wrongType, content_edit_txt
														.getText().toString()))
								.asyncCall(getActivity());
					} else {
						UIUtils.toast("提交内容不能为空哦");
					}
				}
			});
			tv_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mWrongQuestionPopupWindow.dismiss();
				}
			});
		}

		mWrongQuestionPopupWindow.showAsDropDown(findViewById(R.id.fram_content));
		mWrongQuestionPopupWindow.setAnimationStyle(R.anim.popupwindow);
		ColorDrawable dw = new ColorDrawable(Color.argb(100, 0, 0, 0));
		mWrongQuestionPopupWindow.setBackgroundDrawable(dw);

		mWrongQuestionPopupWindow.update();
	}

	// Built once and reused each time the clock is paused.
	private void showStopTimePopupWindow() {
		if (mStopTimePop == null) {
			mStopTimePopupWindow = new StopTimePopupWindow(
					QuestionActivity.this, stopTimePopupWindowDelegate);
			mStopTimePop = MyCommonPopWindow
					.getNewCommonPopWindow(mStopTimePopupWindow, true)
					.getPopupWindow();
		}
		mStopTimePop.showAsDropDown(findViewById(R.id.fram_content));
	}

	// Builds a new popup for each image, centred on the content frame, and renders the URL after
	// it is shown.
	private void showBigImagePopupWindow(String url) {
		mBigImagePopupWindow = new BigImagePopupWindow(QuestionActivity.this);
		mBigImagePop = MyCommonPopWindow.getNewCommonPopWindow(
				mBigImagePopupWindow, true).getPopupWindow();
		mBigImagePop.showAtLocation(findViewById(R.id.fram_content), Gravity.CENTER, 0, 0);
		mBigImagePopupWindow.render(url);
	}

	/**
	 * 弹窗  提示语
	 */
	private PopupTipFragment.TipFragmentDelegate tipFragmentDelegate = new PopupTipFragment.TipFragmentDelegate() {
		// Plays the tip container's entrance animation when the tip attaches.
		@Override
		public void onAttach() {
			AnimUtils.performViewInAnimation(containerTip,
					3);

		}

		// Back removes the tip fragment with a fade-out and returns true.
		@Override
		public boolean onBackPressed() {
			UIUtils.removeFragmentWithAnimation(PopupTipFragment.class
					.getSimpleName(), R.anim.view_out_alpha);
			return true;
		}

		@Override
		public void onDetach() {

		}
	};
}
