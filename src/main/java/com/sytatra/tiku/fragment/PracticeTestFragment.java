/*
 * Shows exam papers for the currently checked course in a two-page pager: page 0 lists real papers
 * and page 1 simulated ones, and a radio group switches between them. Each page is a
 * pull-to-refresh list that the inner pager adapter builds on demand; refresh and load-more call
 * loadQuestionData and post a six-second timeout. Results arrive in onEventMainThread as a
 * CommonDataLoadMessage, which reads the stored rows for that tab's page counter, fills the
 * adapter, cancels the pending timeout and adjusts the counter. The shared refresh flag and the
 * per-type counters, data flags and warning flags link each request to its result. An
 * ON_PRACTICE_TEST_REFRESH message clears the warnings and rebuilds everything for the checked
 * course.
 */
package com.sytatra.tiku.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.phone.Network;
import com.edu.android.common.util.AnimUtils;
import com.edu.android.common.util.UIUtils;
import com.google.common.collect.Iterables;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Course;
import com.sytatra.tiku.data.Papers;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.fragment.base.TiKuBaseFragment;
import com.sytatra.tiku.logic.PapersLogic;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.net.handler.CreateExerciseHandler;
import com.sytatra.tiku.ui.ForbidSlideViewPager;
import com.sytatra.tiku.ui.MyCommonPopWindow;
import com.sytatra.tiku.ui.WarningWordView;
import com.sytatra.tiku.ui.adapter.PaperAdpter;
import com.sytatra.tiku.ui.ptr.PtrClassicFrameLayout;
import com.sytatra.tiku.ui.ptr.PtrDefaultHandler;
import com.sytatra.tiku.ui.ptr.PtrFrameLayout;
import com.sytatra.tiku.ui.ptr.PtuUIHandler;
import com.sytatra.tiku.ui.question.popupwindow.GoLoginPopupWindow;
import com.sytatra.tiku.util.ActUtils;
import com.sytatra.tiku.util.ActivityUtils;
import com.sytatra.tiku.util.GlobalUtils;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the page-change listener only to restyle the two radio buttons when a page is
 * selected.
 */
public class PracticeTestFragment extends TiKuBaseFragment implements
		ViewPager.OnPageChangeListener {
	@ViewId(R.id.vp_container)
	private ForbidSlideViewPager mViewPager;
	/**
	 * A single adapter instance that initFragment re-attaches; re-attaching makes the pager build
	 * its pages again, and each build reloads page 1 of its type.
	 */
	ListViewPagerAdapter mListViewPagerAdapter = new ListViewPagerAdapter();
	private ListView mRealLv;
	private ListView mRumLv;
	@ViewId(R.id.rl_unchecked_course_warn)
	private WarningWordView mUncheckedCourseWarn;
	@ViewId(R.id.rg_group)
	private RadioGroup mGroup;
	@ViewId(R.id.rb_calendar)
	private RadioButton mCalendar;
	@ViewId(R.id.rb_forecast)
	private RadioButton mForecast;
	/**
	 * Next page number per paper type, keyed by REAL_PAGE and RUM_PAGE rather than by pager
	 * position: key 1 is real and key 0 simulated, while pager position 0 is real.
	 */
	@SuppressLint("UseSparseArrays")
	private SparseArray<Integer> pageNum = new SparseArray<Integer>();
	private final int REAL_PAGE = 1; // 真题
	private final int RUM_PAGE = 0;// 模拟
	private PtrClassicFrameLayout realRefreshView;
	private PtrClassicFrameLayout rumRefreshView;
	private Course course;
	private PaperAdpter realAdpter;
	private PaperAdpter rumAdpter;
	/**
	 * Whether the last result for each type had rows. Load-more advances that type's counter only
	 * when true, so after an empty result the same page is requested again.
	 */
	private boolean isRealHaveData = false;
	private boolean isRumHaveData = false;
	/**
	 * Whether each tab's last result was empty; the radio listener reads these to show or hide the
	 * one shared warning view.
	 */
	private boolean isRealShowWarn = false;
	private boolean isRumShowWarn = false;
	/**
	 * Six seconds, in milliseconds, before one of the four timeout runnables below ends a pending
	 * refresh or load-more.
	 */
	private final int DEFAULT_TIME_OUT_DURATION = 6 * 1000;

	@SuppressLint("InflateParams")
	@Override
	protected View innerCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params are not resolved against the
		// container.
		View contentView = inflater.inflate(R.layout.frg_home_practicetest,
				null);
		return contentView;
	}

	@Override
	protected void afterViewsInflate() {
		initView();
	}

	/**
	 * Reads the checked course into the field used by item clicks and the result handler. With a
	 * course, it shows the pager again if hidden, resets both counters to 1 and re-attaches the
	 * adapter, which rebuilds the pages and so reloads page 1 of each type. Without a course, it
	 * shows the no-course warning.
	 */
	private void initFragment() {
		course = PrefStore.getInstance().getCurrentCourseChecked();
		if (course != null) {
			if (mViewPager.getVisibility() == View.GONE) {
				hideWarnUnCheckedCourse();
			}
			// SparseArray.append falls back to put when the key is not above the largest existing
			// key, so on a second run these reset the existing counters to 1 instead of adding
			// keys.
			pageNum.append(REAL_PAGE, 1);
			pageNum.append(RUM_PAGE, 1);
			mViewPager.setAdapter(mListViewPagerAdapter);
			// Selects the real tab and checks its radio button; when the check state changes, the
			// group listener applies that tab's warning state.
			mViewPager.setCurrentItem(0);
			mCalendar
					.setBackgroundResource(com.edu.android.common.R.drawable.practice_test_calendar_year_unchecked);
			mCalendar.setChecked(true);
			mForecast
					.setBackgroundResource(com.edu.android.common.R.drawable.practice_test_forecast_checked);
			mForecast.setChecked(false);
		} else {
			showWarnUnCheckedCourse();
		}
	}

	private void initView() {
		// The radio selection drives the pager. Each branch also restores its tab's empty-paper
		// warning from the flag the last result set, because one warning view serves both tabs.
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
				switch (checkId) {
				case R.id.rb_calendar:
					mViewPager.setCurrentItem(0);
					Log.w("test_6", "---> mViewPager.setCurrentItem(0)");
					mCalendar
							.setBackgroundResource(com.edu.android.common.R.drawable.practice_test_calendar_year_unchecked);
					mForecast
							.setBackgroundResource(com.edu.android.common.R.drawable.practice_test_forecast_checked);
					if (isRealShowWarn) {
						mUncheckedCourseWarn.setVisibility(View.VISIBLE);
						mUncheckedCourseWarn.setText(R.string.no_real_warn);
					} else {
						mUncheckedCourseWarn.setVisibility(View.GONE);
					}
					break;
				case R.id.rb_forecast:
					mViewPager.setCurrentItem(1);
					Log.w("test_6", "---> mViewPager.setCurrentItem(1)");
					mCalendar
							.setBackgroundResource(com.edu.android.common.R.drawable.practice_test_calendar_year_checked);
					mForecast
							.setBackgroundResource(com.edu.android.common.R.drawable.practice_test_forecast_unchecked);
					if (isRumShowWarn) {
						mUncheckedCourseWarn.setVisibility(View.VISIBLE);
						mUncheckedCourseWarn.setText(R.string.no_rum_warn);
					} else {
						mUncheckedCourseWarn.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}
		});
		// onPageSelected restyles the buttons whenever the page changes.
		mViewPager.setOnPageChangeListener(this);
		course = PrefStore.getInstance().getCurrentCourseChecked();
		if (course != null) {
			initFragment();
		} else {
			showWarnUnCheckedCourse();
		}
	}

	/**
	 * Builds each of the two pages on demand. Creating a page stores its refresh layout, list and
	 * adapter in the fragment fields, replacing earlier ones, and starts a page-1 load for its
	 * type. Destroying a page only detaches its view, and no state is saved or restored.
	 */
	private class ListViewPagerAdapter extends PagerAdapter {

		@Override
		public View instantiateItem(View container, int position) {
			Log.w("test_6", "--->instantiateItem  position=" + position);
			Context context = container.getContext();
			String type;
			// Position 0 gives real papers; any later position gives simulated ones.
			if (position > 0) {
				type = Papers.TYPE_SIMULATED;
			} else {
				type = Papers.TYPE_REAL;
			}
			PtrClassicFrameLayout plv = (PtrClassicFrameLayout) LayoutInflater
					.from(context).inflate(R.layout.com_listview_in_viewpager,
							(ViewGroup) container, false);
			plv.setInterceptEventWhileWorking(true);
			if (position == 0) {
				realRefreshView = plv;
				mRealLv = (ListView) realRefreshView
						.findViewById(R.id.lv_hot_video);
				GlobalUtils.initPtr(plv, plv, 0);
				final String paperType = type;
				// Load-more bumps the counter only if the type's last result had rows; for
				// example, counter 1 with rows becomes 2 and page 2 is requested. The result
				// handler cancels the posted timeout, or the timeout fires after six seconds.
				realRefreshView.setPtrHandler(new PtrDefaultHandler() {
					@Override
					public void onUpLoadBegin(PtrFrameLayout frame) {
						refresh = false;
						if (Papers.TYPE_REAL.equals(paperType)) {
							if (isRealHaveData) {
								pageNum.put(REAL_PAGE, pageNum.get(REAL_PAGE) + 1);
							}
						} else {
							if (isRumHaveData) {
								pageNum.put(RUM_PAGE, pageNum.get(RUM_PAGE) + 1);
							}
						}
						loadQuestionData(paperType, false, false);
						realRefreshView.postDelayed(mRealUploadTimeOut, DEFAULT_TIME_OUT_DURATION);
					}

					@Override
					public void onRefreshBegin(PtrFrameLayout frame) {
						refresh = true;
						loadQuestionData(paperType, true, false);
						realRefreshView.postDelayed(mRealRefreshTimeOut, DEFAULT_TIME_OUT_DURATION);
					}

					@Override
					public void onContentScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});

				// Starts empty; rows arrive through setDataSource in the result handler.
				realAdpter = new PaperAdpter(getActivity(),
						new ArrayList<>(),
						R.layout.view_practicetest_list_item);
				mRealLv.setAdapter(realAdpter);
				mRealLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Checked before login, so an offline user sees only the network toast.
						if (!Network.isNetConnected(getActivity())) {
							UIUtils.toast(R.string.network_not_available);
							return;
						}
						if (UserLogic.getInstance().getLoginUser() != null) {
							// Expects each row view's tag to be its Papers.
							Papers p = (Papers) view.getTag();
							// Real papers pass their type to the form and all other types the simulated one.
							int i = Papers.TYPE_REAL.equals(paperType) ? CreateExerciseHandler.TYPE_REAL_PAPER : CreateExerciseHandler.TYPE_SIMULATED_PAPER;
							// Uses the course field from the last initFragment or initView, not a
							// fresh read of the checked course.
							ActivityUtils.toQuestion(
									getActivity(),
									String.valueOf(course.id),
									CreateExerciseHandler.CreateExerciseForm.genPaperForm(p.id, i));

						} else {
							showGoLoginPopupWindow();
						}

					};
				});
			} else {
				// Wired like the real page, but its timeouts are posted on the frame passed to the
				// callback.
				rumRefreshView = plv;
				mRumLv = (ListView) rumRefreshView
						.findViewById(R.id.lv_hot_video);
				GlobalUtils.initPtr(rumRefreshView, rumRefreshView, 0);
				final String paperType = type;
				rumRefreshView.setPtrHandler(new PtrDefaultHandler() {
					@Override
					public void onUpLoadBegin(PtrFrameLayout frame) {
						refresh = false;
						if (Papers.TYPE_REAL.equals(paperType)) {
							if (isRealHaveData) {
								pageNum.put(REAL_PAGE, pageNum.get(REAL_PAGE) + 1);
							}
						} else {
							if (isRumHaveData) {
								pageNum.put(RUM_PAGE, pageNum.get(RUM_PAGE) + 1);
							}
						}
						loadQuestionData(paperType, false, false);
						frame.postDelayed(mRumUploadTimeOut, DEFAULT_TIME_OUT_DURATION);
					}

					@Override
					public void onRefreshBegin(PtrFrameLayout frame) {
						refresh = true;
						loadQuestionData(paperType, true, false);
						frame.postDelayed(mRumRefreshTimeOut, DEFAULT_TIME_OUT_DURATION);
					}

					@Override
					public void onContentScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});

				rumAdpter = new PaperAdpter(getActivity(),
						new ArrayList<>(),
						R.layout.view_practicetest_list_item);
				mRumLv.setAdapter(rumAdpter);
				// Opens the paper directly; no network or login check runs on this list.
				mRumLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Papers p = (Papers) view.getTag();
						int i = Papers.TYPE_REAL.equals(paperType) ? CreateExerciseHandler.TYPE_REAL_PAPER : CreateExerciseHandler.TYPE_SIMULATED_PAPER;
						ActivityUtils.toQuestion(
								getActivity(), String.valueOf(course.id),
								CreateExerciseHandler.CreateExerciseForm.genPaperForm(p.id, i));
					};
				});
			}
			((ViewGroup) container).addView(plv, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Every build, including those after the adapter is re-attached, requests page 1 of
			// its type.
			switch (position) {
			case 0:
				loadQuestionData(Papers.TYPE_REAL, true, false);
				break;
			case 1:
				loadQuestionData(Papers.TYPE_SIMULATED, true, false);
				break;
			}
			return plv;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the views themselves, matching what instantiateItem returns.
			return view == object;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No state is kept, so recreated pages are built afresh and reload page 1.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Acts only while the pager is visible, so repeated calls do not rerun it. It sets the
	 * no-paper text, passes the warning to AnimUtils.setScaleAnimation and hides the pager.
	 */
	private void showWarnUnCheckedCourse() {
		if (mViewPager.getVisibility() == View.VISIBLE) {
			mUncheckedCourseWarn.setText(R.string.no_paper_warn);
			AnimUtils.setScaleAnimation(mUncheckedCourseWarn);
			mViewPager.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the warning and shows the pager unconditionally; initFragment calls it only when the
	 * pager is gone.
	 */
	private void hideWarnUnCheckedCourse() {
		mUncheckedCourseWarn.setVisibility(View.GONE);
		mViewPager.setVisibility(View.VISIBLE);
	}

	private PopupWindow mGoLoginPop;
	private GoLoginPopupWindow mGoLoginPopupWindow;

	/**
	 * Builds the popup on the first call and reuses it afterwards, showing it centred over the
	 * radio group's window.
	 */
	private void showGoLoginPopupWindow() {
		if (null == mGoLoginPop) {
			mGoLoginPopupWindow = new GoLoginPopupWindow(getActivity(),
					mGoLoginPopupWindowDelegate);
			mGoLoginPop = MyCommonPopWindow.getNewCommonPopWindow(
					mGoLoginPopupWindow, true).getPopupWindow();
		}
		mGoLoginPop.showAtLocation(mGroup, Gravity.CENTER, 0, 0);
	}

	/**
	 * Both actions close the shared popup; going to login then opens the login screen.
	 */
	GoLoginPopupWindow.GoLoginPopupWindowDelegate mGoLoginPopupWindowDelegate = new GoLoginPopupWindow.GoLoginPopupWindowDelegate() {

		@Override
		public void onGoLoginClick() {
			mGoLoginPop.dismiss();
			ActUtils.toLoginAct(getFbActivity(), true);
		}

		@Override
		public void onCancelClick() {
			mGoLoginPop.dismiss();
		}
	};

	/**
	 * Does nothing when no course is checked. A refresh always requests page 1 and leaves the
	 * stored counters unchanged. Load-more requests the stored page for that type. Either way the
	 * result handler learns which one it was.
	 */
	private void loadQuestionData(String type, boolean refresh, boolean isToast) {
		// One flag serves both tabs. If a refresh on one tab and a load-more on the other overlap,
		// the latest call decides how the next result is handled.
		this.refresh = refresh;
		Course cur = PrefStore.getInstance().getCurrentCourseChecked();
		if (cur != null) {
			if (refresh) {
				PapersLogic.getInstance().getPapers(getActivity(), type,
						cur.id, 1, isToast);
			} else {
				// For load-more, onUpLoadBegin has already advanced this counter.
				if (Papers.TYPE_REAL.equals(type)) {
					PapersLogic.getInstance().getPapers(getActivity(), type,
							cur.id, pageNum.get(REAL_PAGE), isToast);
				} else {
					PapersLogic.getInstance().getPapers(getActivity(), type,
							cur.id, pageNum.get(RUM_PAGE), isToast);
				}

			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	private boolean refresh = false;

	/**
	 * Handles paper results for either type. It reads rows for that type's current counter and the
	 * course field from local storage, reverses them and hands them to the adapter. It then
	 * cancels the matching timeout and ends the spinner, marking success or no more data.
	 */
	@Override
	public void onEventMainThread(CommonDataLoadMessage msg) {
		switch (msg.type) {
		case KEY_DATA_LOADED_LOAD_PAPERS:
			String type = (String) msg.ps.get("type");
			List<Integer> qids;
			if (Papers.TYPE_REAL.equals(type)) {
				// Cleared first so that only a non-empty read sets it; an empty read also stops
				// the next load-more from advancing.
				isRealHaveData = false;
				qids = DbStore
						.getInstance()
						.getPapersStorage()
						.getSortedByPageNum(type, pageNum.get(REAL_PAGE),
								new int[] { course.id });
				if (!Iterables.isEmpty(qids)) {
					realRefreshView.setVisibility(View.VISIBLE);
					isRealHaveData = true;
					// Rows take back an earlier empty warning, on screen if this tab shows it.
					isRealShowWarn = false;
					if (mViewPager.getCurrentItem() == 0)
						mUncheckedCourseWarn.setVisibility(View.GONE);
					if (realAdpter != null) {
						// Reversed in place before the list goes to the adapter.
						Collections.reverse(qids);
						realAdpter.setDataSource(qids);
					}
				} else {
					// INVISIBLE keeps the page's space. The real warning is shown at once, even
					// while the other tab is on screen.
					realRefreshView.setVisibility(View.INVISIBLE);
					mUncheckedCourseWarn.setVisibility(View.VISIBLE);
					mUncheckedCourseWarn.setText(R.string.no_real_warn);
					isRealShowWarn = true;
				}
				// Picks the timeout by the shared flag, so a timeout posted by the other kind of
				// request stays pending.
				if (refresh) {
					realRefreshView.getHandler().removeCallbacks(mRealRefreshTimeOut);
				} else {
					realRefreshView.getHandler().removeCallbacks(mRealUploadTimeOut);
				}
				// A null DATA_KEY is treated as a failed or empty fetch. The page advanced for
				// a load-more is taken back so the same page is requested next time; a refresh
				// advanced none.
				if (msg.ps.get(CommonDataLoadMessage.DATA_KEY) != null) {
					realRefreshView.refreshComplete();
					realRefreshView.upLoadComplete(PtuUIHandler.STATE_UPLOAD_SUCCESS);
				} else {
					realRefreshView.refreshComplete();
					realRefreshView.upLoadComplete(PtuUIHandler.STATE_UPLOAD_NO_MORE_DATA);
					if (isRealHaveData && !refresh)
						pageNum.put(REAL_PAGE, pageNum.get(REAL_PAGE) - 1);
				}
			} else {
				isRumHaveData = false;
				qids = DbStore
						.getInstance()
						.getPapersStorage()
						.getSortedByPageNum(type, pageNum.get(RUM_PAGE),
								new int[] { course.id });
				if (!Iterables.isEmpty(qids)) {
					rumRefreshView.setVisibility(View.VISIBLE);
					isRumHaveData = true;
					isRumShowWarn = false;
					if (mViewPager.getCurrentItem() == 1)
						mUncheckedCourseWarn.setVisibility(View.GONE);
					if (rumAdpter != null) {
						Collections.reverse(qids);
						rumAdpter.setDataSource(qids);
					}
				} else {
					// Unlike the real branch, an empty result only sets the flag; the warning text
					// appears when this tab is next selected by radio.
					rumRefreshView.setVisibility(View.INVISIBLE);
					isRumShowWarn = true;
				}
				if (refresh) {
					rumRefreshView.getHandler().removeCallbacks(mRumRefreshTimeOut);
				} else {
					rumRefreshView.getHandler().removeCallbacks(mRumUploadTimeOut);
				}
				if (msg.ps.get(CommonDataLoadMessage.DATA_KEY) != null) {
					rumRefreshView.refreshComplete();
					rumRefreshView.upLoadComplete(PtuUIHandler.STATE_UPLOAD_SUCCESS);
				} else {
					if (isRumHaveData && !refresh)
						pageNum.put(RUM_PAGE, pageNum.get(RUM_PAGE) - 1);
					rumRefreshView.refreshComplete();
					rumRefreshView.upLoadComplete(PtuUIHandler.STATE_UPLOAD_NO_MORE_DATA);

				}
			}
			break;
		case KEY_DATA_LOAD_FINISH_LOAD_PAPERS:
			type = (String) msg.ps.get("type");
			break;
		}
	}

	@Override
	public void onEventMainThread(CommonUiRefreshMessage msg) {
		switch (msg.type) {
		case ON_PRACTICE_TEST_REFRESH:
			// Clear both tab warnings before rebuilding, so stale empty states from the previous
			// course do not reappear. The pager shows again, so a missing course warns anew.
			isRealShowWarn = isRumShowWarn = false;
			hideWarnUnCheckedCourse();
			initFragment();
			break;
		default:
			break;
		}

	}

	/**
	 * Restyles only the two buttons; the checked radio and the warning are left to the group
	 * listener.
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			mViewPager.setCurrentItem(0);
			mCalendar
					.setBackgroundResource(com.edu.android.common.R.drawable.practice_test_calendar_year_checked);
			mForecast
					.setBackgroundResource(com.edu.android.common.R.drawable.practice_test_forecast_unchecked);
			break;
		case 1:
			mViewPager.setCurrentItem(1);
			mCalendar
					.setBackgroundResource(com.edu.android.common.R.drawable.practice_test_calendar_year_unchecked);
			mForecast
					.setBackgroundResource(com.edu.android.common.R.drawable.practice_test_forecast_checked);
			break;
		default:
			break;
		}
	}

	/**
	 * A pending timeout would toast through a fragment that is gone.
	 */
	@Override
	public void onDestroyView() {
		if (realRefreshView != null) {
			realRefreshView.removeCallbacks(mRealRefreshTimeOut);
			realRefreshView.removeCallbacks(mRealUploadTimeOut);
		}
		if (rumRefreshView != null) {
			rumRefreshView.removeCallbacks(mRumRefreshTimeOut);
			rumRefreshView.removeCallbacks(mRumUploadTimeOut);
		}
		super.onDestroyView();
	}

	/**
	 * Fires six seconds after a real refresh starts unless the result handler removed it first; it
	 * ends the spinner and toasts a timeout.
	 */
	private Runnable mRealRefreshTimeOut = new Runnable() {
		@Override
		public void run() {
			realRefreshView.refreshComplete();
			UIUtils.toast(getActivity(), getResources().getString(R.string.network_timeout));
		}
	};

	/**
	 * Marks the real load-more as failed; the counter that onUpLoadBegin advanced stays advanced.
	 */
	private Runnable mRealUploadTimeOut = new Runnable() {
		@Override
		public void run() {
			realRefreshView.upLoadComplete(PtuUIHandler.STATE_UPLOAD_FAILURED);
			UIUtils.toast(getActivity(), getResources().getString(R.string.network_timeout));
		}
	};

	/**
	 * Simulated-tab counterpart of the real refresh timeout.
	 */
	private Runnable mRumRefreshTimeOut = new Runnable() {
		@Override
		public void run() {
			rumRefreshView.refreshComplete();
			UIUtils.toast(getActivity(), getResources().getString(R.string.network_timeout));
		}
	};

	/**
	 * Simulated-tab counterpart of the real load-more timeout; its advanced counter also stays
	 * advanced.
	 */
	private Runnable mRumUploadTimeOut = new Runnable() {
		@Override
		public void run() {
			rumRefreshView.upLoadComplete(PtuUIHandler.STATE_UPLOAD_FAILURED);
			UIUtils.toast(getActivity(), getResources().getString(R.string.network_timeout));
		}
	};
}
