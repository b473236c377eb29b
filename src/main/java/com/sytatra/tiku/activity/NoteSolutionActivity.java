/*
 * Displays a list of note questions with their solutions in a pager, on top of
 * BrowseSolutionActivity, and handles the actions of a bottom bar and its popups. Question ids
 * arrive as an int array in the intent and are posted as a data-load message. Bar callbacks
 * collect or uncollect the current question, delete the current note, open a page seek dialog or
 * open a settings menu. Deleting sends a server request, removes the page locally and rebuilds the
 * pager adapter. The menu reports errors, shares, and posts text-size or day/night messages;
 * big-image events arrive through onEventMainThread.
 */
package com.sytatra.tiku.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.exception.ApiException;
import com.edu.android.common.exception.RequestAbortedException;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.phone.Network;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.broadcast.intent.DecreaseWrongQuestionIntent;
import com.sytatra.tiku.data.QuestionWithSolution;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.message.CommonModeChangeMessage;
import com.sytatra.tiku.message.CommonModeChangeMessageType;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.handler.DeleteNoteHandler;
import com.sytatra.tiku.net.handler.PostWrongQuestionHandler;
import com.sytatra.tiku.ui.MyCommonPopWindow;
import com.sytatra.tiku.ui.bar.WrongSolutionBar;
import com.sytatra.tiku.ui.question.QuestionPanel;
import com.sytatra.tiku.ui.question.popupwindow.BigImagePopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.CollectCancelPopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.CollectSucessPopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.DeleteNotePopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.SolutionSettingMenuPopupWindow;
import com.sytatra.tiku.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class NoteSolutionActivity extends BrowseSolutionActivity {

	/**
	 * wrongType always holds one of these three values, and the chosen one is sent with the error
	 * report in PostWrongQuestionHandler.
	 */
	public static String WRONG_TYPE_QUESTION = "question";// 题目错误
	public static String WRONG_TYPE_SOLUTION = "solution";// 解析错误
	public static String WRONG_TYPE_OTHER = "other";// 其它错误

	/**
	 * Each pair holds a popup wrapper and the PopupWindow built from it. All but the menu pair are
	 * rebuilt on every showing, so these fields point to the most recent popup.
	 */
	private DeleteNotePopupWindow mDeleteNotePopupWindow;
	private PopupWindow mDeleteNotePop;
	private CollectSucessPopupWindow mCollectSucessPopupWindow;
	private PopupWindow mCollectSucessPop;
	private CollectCancelPopupWindow mCollectCancelPopupWindow;
	private PopupWindow mCollectCancelPop;
	private BigImagePopupWindow mBigImagePopupWindow;
	private PopupWindow mBigImagePop;
	private SolutionSettingMenuPopupWindow mSolutionSettingMenuPopupWindow;
	private PopupWindow mMenuPop;

	@ViewId(R.id.solution_bar)
	private WrongSolutionBar solutionBar;
	/**
	 * Attached to solutionBar in onCreate. Each callback acts on the question on the pager's
	 * current page.
	 */
	private WrongSolutionBar.WrongSolutionBarDelegate solutionBarDelegate = //
			new WrongSolutionBar.WrongSolutionBarDelegate() {
				@Override
				public void onCollectClick(boolean bCollected) {
					// The bar is redrawn with the new state before the collect request is made; a
					// short-lived popup then confirms the action.
					solutionBar.render(bCollected);

					collectOrUnCollectQuestion(bCollected);
					if (bCollected) {
						showCollectSucessPopupWindow();
					} else {
						showCollectCancelPopupWindow();
					}
				}

				@Override
				public boolean isCurrentQuestionCollected() {
					int index = viewPager().getCurrentItem();
					return isQuestionCollected(index);
				}

				@Override
				public void onMarkKnowClicked() {
					showDeleteNotePopupWindow();
				}

				@Override
				public void onBrowseProgressClick(int index) {
					showPageSeekDialog(index);
				}

				@Override
				public void onDisplaySettingClick(int index) {
					showMenuPopuWindow();
				}
			};

	/**
	 * Because a new popup replaces mDeleteNotePop on each call, the delegate below always
	 * dismisses the one shown last.
	 */
	private void showDeleteNotePopupWindow() {
		mDeleteNotePopupWindow = new DeleteNotePopupWindow(this,
				deleteNotePopupWindowDelegate);
		mDeleteNotePop = MyCommonPopWindow.getNewCommonPopWindow(
				mDeleteNotePopupWindow, true).getPopupWindow();
		mDeleteNotePop.showAsDropDown(findViewById(R.id.solution_bar));
	}

	DeleteNotePopupWindow.DelegateNotePopupWindowDelegate deleteNotePopupWindowDelegate = //
			new DeleteNotePopupWindow.DelegateNotePopupWindowDelegate() {

				@Override
				public void onSaveClick() {
					mDeleteNotePop.dismiss();

					// The index is captured once so that the server request and the local removal
					// refer to the same page. getQuestionId(index) is evaluated when the handler
					// is built, before remove shifts the list.
					final int index = viewPager().getCurrentItem();
					BaseWebApi.newApi(new DeleteNoteHandler(getCourseId(),
							getQuestionId(index)) {
						@Override
						protected void onFail(Throwable e) {
							L.e(this, e);
							UIUtils.toast(R.string.operation_failed);
						}

						@Override
						protected void onSuccess(String content) {
							// Runs only after the server confirms the deletion. It broadcasts a
							// decrease for the current keypoint and asks the note tree to refresh.
							mContextDelegate
									.sendLocalBroadcast(new DecreaseWrongQuestionIntent(
											Integer.valueOf(getKeypoint().id)));
							UIUtils.toast("笔记删除成功");
							CommonUiRefreshMessage.newMessage(
									CommonUiRefreshMessageType.ON_NOTE_TREE_REFRESH)
									.post();
						}
					}).asyncCall(NoteSolutionActivity.this);

					// The page is removed here right after the request starts, whatever its
					// outcome.
					if (solutionPrefetcher.size() > 1) {
						solutionPrefetcher.remove(index,
								QuestionWithSolution.class);

						// If the last page was removed, the pager steps back one page; otherwise
						// the following question slides into the same index. For example, with 5
						// pages and index 4 deleted, size becomes 4 and nextIndex is clamped to 3.
						// Deleting index 2 keeps nextIndex 2, which now shows the old index 3.
						int nextIndex = index;
						if (nextIndex > solutionPrefetcher.size() - 1) {
							nextIndex = solutionPrefetcher.size() - 1;
						}

						// A fresh adapter makes the pager rebuild its pages for the shifted
						// positions instead of reusing ones bound to the removed question.
						viewPager().setAdapter(
								new InnerAdapter(getSupportFragmentManager()));
						viewPager().setCurrentItem(nextIndex);
					} else {
						// With one note left, the page is not removed locally; the activity simply
						// closes.
						UIUtils.toast(R.string.no_more_notes);
						finish();
					}
				}

				@Override
				public void onCancelClick() {
					mDeleteNotePop.dismiss();
				}
			};

	@Override
	protected String getBrowseFromStartTip() {
		return getString(R.string.browse_note_again_tip);
	}

	@Override
	protected String getBrowseBackTip() {
		return getString(R.string.browse_note_back_tip);
	}

	@Override
	protected String getBrowseType() {
		return "wrong";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wrong_solution;
	}

	@Override
	protected QuestionPanel.Mode getQuestionPanelMode(int index) {
		return QuestionPanel.Mode.SOLUTION;
	}

	@Override
	protected String getQuestionTitle() {
		return getKeypoint().name + getString(R.string.error_questions);
	}

	@Override
	protected int getTotalQuestionIndexCount() {
		return solutionPrefetcher.size();
	}

	@Override
	protected boolean isSolutionCollapse(int index) {
		return true;
	}

	@Override
	protected void loadQuestionIds() {
		// If the intent has no "ids" extra, getIntArrayExtra yields null and null is posted as the
		// data.
		int[] ids = getIntent().getIntArrayExtra("ids");
		CommonDataLoadMessage
				.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_QUESTION_IDS)
				.put(CommonDataLoadMessage.DATA_KEY, ids).post();
	}

	@Override
	protected boolean needReloadWhenBrowseAgain() {
		return true;
	}

	@Override
	protected void onBrowseAgain(boolean paramBoolean) {
		super.onBrowseAgain(paramBoolean);
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Connects the bar's callbacks to the delegate above, once per creation of the activity.
		solutionBarDelegate.delegate(solutionBar);
	}

	@Override
	protected void renderSolutionBar() {
		solutionBar.render(isQuestionCollected(viewPager().getCurrentItem()));
	}

	@Override
	protected boolean showUserAnswer() {
		return true;
	}

	/**
	 * Returns -1 when the array index is at or past the end of the prefetched list. For example,
	 * with size 3 and index 3 the result is -1, and that value is what the error report then
	 * sends.
	 */
	public int getCurrentQuestionId() {
		int arrayIndex = getCurrentArrayIndex();
		if (arrayIndex < solutionPrefetcher.size()) {
			return getQuestionId(arrayIndex);
		} else {
			return -1;
		}
	}

	/**
	 * Built lazily on first showing and reused afterwards. wrongType keeps the last choice across
	 * showings, starting at question.
	 */
	private PopupWindow mWrongQuestionPopupWindow = null;
	private String wrongType = WRONG_TYPE_QUESTION;
	/**
	 * Filled only during the one-time build of the report popup, so it holds exactly the three
	 * type buttons.
	 */
	private List<Button> buttonList = new ArrayList<Button>();

	private void showWrongQuestionPopuWindow() {
		// 利用layoutInflater获得View
		if (mWrongQuestionPopupWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View view1 = inflater.inflate(R.layout.view_question_check_wrong,
					null);

			// -1 by -1 is MATCH_PARENT in both directions, so the translucent dark background
			// covers the whole window.
			mWrongQuestionPopupWindow = new PopupWindow(view1, -1, -1);
			mWrongQuestionPopupWindow.setBackgroundDrawable(new ColorDrawable(
					Color.argb(100, 0, 0, 0)));
			// Focusable lets the EditText take keyboard input; together with outside touchable, a
			// tap outside the content dismisses the popup.
			mWrongQuestionPopupWindow.setFocusable(true);
			mWrongQuestionPopupWindow.setOutsideTouchable(true);

			View view = mWrongQuestionPopupWindow.getContentView();
			final Button btn_question_wrong = (Button) view
					.findViewById(R.id.btn_question_wrong);
			btn_question_wrong.setOnClickListener(buttonListOnClickListener);
			final Button btn_solution_wrong = (Button) view
					.findViewById(R.id.btn_solution_wrong);
			btn_solution_wrong.setOnClickListener(buttonListOnClickListener);
			final Button btn_other = (Button) view.findViewById(R.id.btn_other);
			btn_other.setOnClickListener(buttonListOnClickListener);
			buttonList.add(btn_question_wrong);
			buttonList.add(btn_solution_wrong);
			buttonList.add(btn_other);
			final EditText content_edit_txt = (EditText) view
					.findViewById(R.id.content_edit_txt);
			TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
			TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
			tv_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The question id is read when OK is tapped, so the report targets the page
					// shown at that moment. The request's result is not handled here, and the
					// popup closes at once. The typed text stays in the field for the next
					// showing.
					BaseWebApi.newApi(new PostWrongQuestionHandler(
							getCurrentQuestionId(), wrongType,
							content_edit_txt.getText().toString())).asyncCall(
							getActivity());
					mWrongQuestionPopupWindow.dismiss();
				}
			});
			tv_cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mWrongQuestionPopupWindow.dismiss();
				}
			});
		}
		mWrongQuestionPopupWindow.showAsDropDown(findViewById(R.id.solution_bar));

		// Runs on every showing, after showAsDropDown. The dim background assigned at creation is
		// set again here for the next showing.
		mWrongQuestionPopupWindow.setAnimationStyle(R.anim.popupwindow);
		ColorDrawable dw = new ColorDrawable(Color.argb(100, 0, 0, 0));
		mWrongQuestionPopupWindow.setBackgroundDrawable(dw);
		mWrongQuestionPopupWindow.update();
	}

	/**
	 * Highlights the tapped button, resets the other two, then maps the view id to its wrong type.
	 * Ids other than the three buttons leave wrongType unchanged.
	 */
	private View.OnClickListener buttonListOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			for (Button button : buttonList) {
				if (button.getId() == view.getId()) {
					button.setBackgroundResource(com.edu.android.common.R.drawable.question_check_wrong_checked);
				} else {
					button.setBackgroundResource(com.edu.android.common.R.drawable.question_check_wrong_unchecked);
				}
			}
			switch (view.getId()) {
			case R.id.btn_question_wrong:
				wrongType = WRONG_TYPE_QUESTION;
				break;
			case R.id.btn_solution_wrong:
				wrongType = WRONG_TYPE_SOLUTION;
				break;
			case R.id.btn_other:
				wrongType = WRONG_TYPE_OTHER;
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The popup is shown centred in the window before render is given the image url.
	 */
	private void showBigImagePopupWindow(String url) {
		mBigImagePopupWindow = new BigImagePopupWindow(this);
		mBigImagePop = MyCommonPopWindow.getNewCommonPopWindow(
				mBigImagePopupWindow, true).getPopupWindow();
		mBigImagePop.showAtLocation(findViewById(R.id.solution_bar),
				Gravity.CENTER, 0, 0);
		mBigImagePopupWindow.render(url);
	}

	@SuppressLint("InflateParams")
	private void showCollectSucessPopupWindow() {
		mCollectSucessPopupWindow = new CollectSucessPopupWindow(this);
		mCollectSucessPop = MyCommonPopWindow.getNewCommonPopWindow(
				mCollectSucessPopupWindow, false).getPopupWindow();
		mCollectSucessPop.showAtLocation(findViewById(R.id.solution_bar),
				Gravity.CENTER, 0, 0);
		// The field may be replaced by a later tap before 700 ms pass, so a final local copy makes
		// each delayed runnable dismiss the popup it was created with.
		final PopupWindow collectSucessPop = mCollectSucessPop;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				collectSucessPop.dismiss();
			}
		}, 700);
	}

	private void showCollectCancelPopupWindow() {
		mCollectCancelPopupWindow = new CollectCancelPopupWindow(this);
		mCollectCancelPop = MyCommonPopWindow.getNewCommonPopWindow(
				mCollectCancelPopupWindow, false).getPopupWindow();
		mCollectCancelPop.showAtLocation(findViewById(R.id.solution_bar),
				Gravity.CENTER, 0, 0);
		// Same pattern as the success popup: the local copy ties each delayed dismiss to its own
		// popup.
		final PopupWindow collectCancelPop = mCollectCancelPop;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				collectCancelPop.dismiss();
			}
		}, 700);
	}

	private void showMenuPopuWindow() {
		// The menu is built only on first use and reused afterwards, unlike the other popups.
		if (mMenuPop == null) {
			mSolutionSettingMenuPopupWindow = new SolutionSettingMenuPopupWindow(
					this, wrongSolutionSettingMenuPopupWindow);
			mMenuPop = MyCommonPopWindow.getNewCommonPopWindow(
					mSolutionSettingMenuPopupWindow).getPopupWindow();
		}

		// The x offset is the screen width minus 169dp. For example, width 1080 at density 3 gives
		// 169*3+0.5 = 507.5, so 1080-507.5 = 572.5, cast to 572.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mMenuPop.showAsDropDown(findViewById(R.id.solution_bar),
				(int) (dm.widthPixels - dp2px(getResources(), 169)), 0);
	}

	/**
	 * Adding 0.5 makes a later int cast round to the nearest pixel. For example, 10dp at density
	 * 1.5 gives 15.5, and truncation yields 15.
	 */
	public static float dp2px(Resources resources, float dp) {
		final float scale = resources.getDisplayMetrics().density;
		return dp * scale + 0.5f;
	}

	@Override
	public void onEventMainThread(CommonUiRefreshMessage message) {
		switch (message.type) {
		case ON_BIG_IMAGE_SHOW:
			String url = (String) message.ps.get(CommonUiRefreshMessage.DATA_KEY);
			showBigImagePopupWindow(url);
			break;
		case ON_BIG_IMAGE_DISMISS:
			if (mBigImagePop.isShowing()) {
				mBigImagePop.dismiss();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Handles the settings menu items. Share and check-wrong dismiss the menu first; the size and
	 * day/night handlers only post a message carrying its type.
	 */
	private SolutionSettingMenuPopupWindow.SolutionSettingMenuPopupWindowDelegate wrongSolutionSettingMenuPopupWindow = new SolutionSettingMenuPopupWindow.SolutionSettingMenuPopupWindowDelegate() {

		@Override
		public void onDisplayListShareClick() {
			mMenuPop.dismiss();
			// Sharing runs only with a network connection. The prefetcher lookup can throw an
			// abort or API exception, which is printed and skipped, and a null question is not
			// shared.
			if (Network.isNetConnected(NoteSolutionActivity.this)) {
				try {
					QuestionWithSolution qws = solutionPrefetcher
							.get(getCurrentArrayIndex());
					if (qws != null) {
						ShareUtils.setWXShareContent(getActivity(), qws.share);
					}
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
		public void onDisplayListCheckWrongClick() {
			// The menu closes before the report popup opens, so only one popup hangs from the
			// solution bar at a time.
			mMenuPop.dismiss();

			showWrongQuestionPopuWindow();
		}

		@Override
		public void onDisplayListSizeSmallClick() {
			// All three size handlers post this same message type with no size data attached.
			CommonModeChangeMessage
					.newMessage(
							CommonModeChangeMessageType.ON_QUESTION_CHANGE_TEXT_SIZE)
					.post();
		}

		@Override
		public void onDisplayListSizeNormalClick() {
			CommonModeChangeMessage
					.newMessage(
							CommonModeChangeMessageType.ON_QUESTION_CHANGE_TEXT_SIZE)
					.post();
		}

		@Override
		public void onDisplayListSizeBigClick() {
			CommonModeChangeMessage
					.newMessage(
							CommonModeChangeMessageType.ON_QUESTION_CHANGE_TEXT_SIZE)
					.post();
		}

		@Override
		public void onRadioButtonDayClick() {
			// Day and night both post the same refresh-mode message; no mode value is added to it
			// here.
			CommonModeChangeMessage
					.newMessage(
							CommonModeChangeMessageType.ON_REFRESH_MODE_CHANGE)
					.post();
		}

		@Override
		public void onRadioButtonNightClick() {
			CommonModeChangeMessage
					.newMessage(
							CommonModeChangeMessageType.ON_REFRESH_MODE_CHANGE)
					.post();
		}
	};

	@Override
	protected boolean isShowExpandButton() {
		return false;
	}
}
