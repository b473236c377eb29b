/*
 * Main screen of the question-bank app. It hosts four fragments in a swipe-locked pager and a left
 * sliding menu that lists the user's checked courses, with a small popup menu on the right.
 * onCreate builds the views in a fixed order, then loads categories and checked courses; course
 * lists arriving later through event-bus messages are sorted by id and a current course is chosen
 * and saved in PrefStore. Course changes are broadcast as CommonUiRefreshMessage posts so the
 * fragments reload. The flags isTheSame and isClickProduce are shared between a row click and the
 * menu-closed listener, so refreshes are posted only after the menu has closed.
 */
package com.sytatra.tiku.activity;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.TiKuApplication;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Category;
import com.sytatra.tiku.data.Course;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.fragment.BaseFragment;
import com.sytatra.tiku.fragment.ErrorExerciseFragment;
import com.sytatra.tiku.fragment.PracticeTestFragment;
import com.sytatra.tiku.fragment.QuestionExerciseFragment;
import com.sytatra.tiku.fragment.VideoFragment;
import com.sytatra.tiku.logic.CourseLogic;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.handler.GetCheckedCourseHandler;
import com.sytatra.tiku.net.handler.PostCheckedCourseHandler;
import com.sytatra.tiku.ui.ForbidSlideViewPager;
import com.sytatra.tiku.ui.adapter.FragmentViewPagerAdapter;
import com.sytatra.tiku.ui.bar.HomeActionBar;
import com.sytatra.tiku.ui.home.DrawerArrowDrawable;
import com.sytatra.tiku.ui.home.HomeRightMoreMenu;
import com.sytatra.tiku.ui.home.HomeSlidingViewLeft;
import com.sytatra.tiku.ui.setting.SuperListView;
import com.sytatra.tiku.util.ActUtils;
import com.sytatra.tiku.util.ActivityUtils;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 主界面
 */
public class HomeActivity extends TiKuBaseActivity{

	@ViewId(R.id.iv_rightmore)
	private ImageView mRightMore;// 更多选项
	@ViewId(R.id.bar_homebar)
	private  HomeActionBar mHomeActionBar;
	@ViewId(R.id.iv_slidingmenu)
	private ImageView mSlidingMenu;
	@ViewId(R.id.tv_masking)
	private TextView mMasking;	//遮罩
	
	@ViewId(R.id.iv_arrow)
	private ImageView	iv_arrow;
	/**
	 * Hamburger-to-arrow drawable; its progress is driven by the sliding menu's canvas transformer
	 * and reset to 0 when the menu closes.
	 */
	private DrawerArrowDrawable	arrowDrawable;
	
	@ViewId(R.id.vp_mcontainer)
	private ForbidSlideViewPager mViewPager;	//主容器
	/**
	 * Pager pages in index order 0 to 3 (question exercise, practice test, error exercise, video);
	 * the sliding-menu handlers below pick pages by these indexes.
	 */
	public  List<BaseFragment> fragments;
	FragmentViewPagerAdapter adapter;
	
	private PopupWindow pop;
	private HomeRightMoreMenu mHomeRightMoreMenu;
	
	private HomeSlidingViewLeft  slidingViewleft;
	private SlidingMenu slidingMenu;
	
	@ViewId(R.id.tv_topicexercise)
	private TextView mTitle;
	/**
	 * Shows the category name of the first course in mCourseList; found in the sliding menu view,
	 * so it is only valid after initSlidingMenu.
	 */
	private TextView mCategoryCurrent;
	
	/**
	 * Replaced when a KEY_DATA_LOADED_LOAD_CATEGORY_FOR_HOMEACT message arrives; it starts as an
	 * empty list, so category lookups find nothing until then.
	 */
	private List<Category> mCategoryList;
	private List<Course> mCourseList;
	/**
	 * Course marked as checked in the list; it is kept in step with PrefStore's current course and
	 * compared by id when rows are drawn.
	 */
	private Course   currentCheckedCourse;
	private SuperListView mListViewShowCourse;
	private ShowCheckedCourseAdapter courseAdapter;
	@ViewId(com.edu.android.common.R.id.bar_shadow)
	private View mBarShadow;
	/**
	 * Index of the checked row. updateListView resets it to 0 and getView sets it to the checked
	 * row's position as that row is drawn.
	 */
	private int lastCheckedCoursePosition = -1;	//上一次点击的CoursePosition
	/**
	 * Set by a row click when the clicked row is already the checked one; the close listener then
	 * skips the refresh posts and clears it.
	 */
	private boolean isTheSame = false;
	/**
	 * True from a row click until the menu-closed listener has handled it, so a plain menu close
	 * posts no refresh.
	 */
	private boolean isClickProduce = false;
	@ViewId(R.id.btn_goto_coursemanager)
	private Button mGotoCourseManager;
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// JPushInterface debug mode is turned off before init so it applies from the start.
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		mRightMore.setVisibility(View.GONE);
		
		// initView must run first: it creates slidingViewleft, which initListData and
		// initLoginView look views up in.
		initView();	// 初始化Actionbar,以及侧滑菜单,携带右边的更多选项菜单
		initListData();//根据用户信息，确定显示内容
		initLoginView();
		// The fragments and pager adapter must exist before adapter.onChangeFragement(0, false)
		// below.
		initFragment(); // 初始化主内容容器的Fragment
		mTitle.setText("题目练习");
		// isLayoutRtl is forced to false so the arrow always animates as in left-to-right layout.
		arrowDrawable = new DrawerArrowDrawable(this){
			@Override
			public boolean isLayoutRtl() {
				return false;
			}
		};
		iv_arrow.setBackground(arrowDrawable);
			iv_arrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					slidingMenu.toggle();
					
				}
			});
		mViewPager.setCurrentItem(0);
		adapter.onChangeFragement(0,false);
		checkUpdate();
	}

	/**
	 * Auto popup is off, so the listener decides what to show: a dialog only when an update
	 * exists, a toast for the no-wifi and timeout cases, and nothing for any other status. The
	 * listener is set before update is called so it receives the result.
	 */
	private void checkUpdate(){
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
					break;
				case 1: // has no update
					break;
				case 2: // none wifi
					UIUtils.toast(getActivity(), "没有wifi连接， 只在wifi下更新");
					break;
				case 3: // time out
					UIUtils.toast(getActivity(), "更新超时");
					break;
				}
			}
		});
		UmengUpdateAgent.update(getActivity());
	}
	
	private void initLoginView() {
		// Shows either the logged-in or the logged-out block of the sliding menu, depending on
		// whether UserLogic has a login user.
		FrameLayout mUserLogined = (FrameLayout)slidingViewleft.findViewById(R.id.fl_user_logined);
		FrameLayout mUserUnLogined = (FrameLayout)slidingViewleft.findViewById(R.id.fl_user_unlogined);
		TextView view = (TextView)slidingViewleft.findViewById(R.id.tv_avatar);
		if(UserLogic.getInstance().getLoginUser() != null){
			mUserLogined.setVisibility(View.VISIBLE);
			String path = UserLogic.getInstance().getLoginUser().getAvatar();
			if(path != null && path.length() > 0){
			}
			mUserUnLogined.setVisibility(View.GONE);
		}else{
			mUserLogined.setVisibility(View.GONE);
			mUserUnLogined.setVisibility(View.VISIBLE);
		}
	}

	private void initListData() {
		mCategoryCurrent = (TextView)slidingViewleft.findViewById(R.id.tv_category_current);
		mListViewShowCourse = (SuperListView)slidingViewleft.findViewById(R.id.lv_show_course);
		mCategoryList = new ArrayList<Category>();
		mCourseList = new ArrayList<Course>();
		// Marks the unchecked-course flag in PrefStore as true before any course data is loaded.
		PrefStore.getInstance().setIsUncheckedCourse(true);
		CourseLogic.getInstance().getCategorysForHomeAct(getActivity());
		// The cached checked-course list is used when present. A null cache triggers a server
		// request through GetCheckedCourseHandler instead, while an empty cached list leads to
		// initListDataAfter, which does nothing with it.
		mCourseList = PrefStore.getInstance().getCourseChecked();
		if(mCourseList == null){
			BaseWebApi.newApi(new GetCheckedCourseHandler()).asyncCall(this);
		}else{	
			initListDataAfter();
		}
	}
	
	private void initListDataAfter(){
		// The current course is the one saved in PrefStore, or the first course in the list, which
		// is then saved. For example, with no saved course and courses [A, B], A becomes current.
		if (mCourseList!=null&&mCourseList.size()>0) {
			if (PrefStore.getInstance().getCurrentCourseChecked()!=null) {
				currentCheckedCourse = PrefStore.getInstance().getCurrentCourseChecked();
			}else{
				currentCheckedCourse = mCourseList.get(0);
				PrefStore.getInstance().setCurrentCourseChecked(currentCheckedCourse);
			}
			if (mCourseList != null && mCourseList.size() >0) {
				for (Category category : mCategoryList) {
					// The category whose id equals the first course's parentId names the header
					// and is stored as the current category id, which later heads the id array
					// posted to the server.
					if (Integer.valueOf(mCourseList.get(0).parentId) == category.categoryId) {
						mCategoryCurrent.setText(category.categoryName);
						PrefStore.getInstance().setCurrentCategoryId(category.categoryId);
					}
				}
				courseAdapter = new ShowCheckedCourseAdapter(mCourseList);
				mListViewShowCourse.setAdapter(courseAdapter);
			}
		}	
	}

	private void initFragment() {
		// Order matters: the pager index used by each menu handler is the position in this list.
		fragments = new ArrayList<BaseFragment>();
		fragments.add(new QuestionExerciseFragment());
		fragments.add(new PracticeTestFragment());
		fragments.add(new ErrorExerciseFragment());
		fragments.add(new VideoFragment());
		adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mViewPager,fragments);
	}

	private void initView() {
		homeActionBarDelegate.delegate(mHomeActionBar);// 给ActionBar初始化授权
		// The transformer must exist before initSlidingMenu passes it to
		// setBehindCanvasTransformer.
		initSlidUpCanvasTransformer();//给SlidingMenu 遮罩、Arrow 添加效果
		initSlidingMenu();	//初始化侧滑菜单
		initPopupWindow();	//初始化右边更多的弹窗
		slidingMenu.toggle();//马上让侧滑菜单显示，来响应侧滑页面的显示，趋势
		// Whenever the menu finishes closing, the dark mask is cleared and the arrow goes back to
		// its hamburger state. The page and course handlers below replace this listener.
		slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				   mMasking.setBackgroundColor(Color.argb(0, 0, 0, 0));
					arrowDrawable.setProgress(0f);
			}
		});
	}

	/**
	 * 弹性的压到效果，所以需要利用canvasTransformer来实现
	 */
	SlidingMenu.CanvasTransformer mTransformer ;
	/**
	 * Maps how far the menu is open to the effects. alpha = (int)(178 * percentOpen): at 0.5 it is
	 * 89, so the mask is half dark and the bar shadow alpha is 0.5. Above 170 (percentOpen about
	 * 0.96 or more) the bar shadow is hidden. Below 10 (percentOpen under about 0.06) the mask is
	 * GONE, so it stops covering the content.
	 */
	private void  initSlidUpCanvasTransformer(){
		mTransformer=new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				L.d(this, "============progress"+percentOpen);
				arrowDrawable.setProgress(percentOpen);
				int alpha=(int) (178 * (percentOpen));
				  mMasking.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
				  L.d(this, "============progress"+alpha);
				  mBarShadow.setAlpha(alpha / 178f);
				  if (alpha > 170) {
					  mBarShadow.setVisibility(View.INVISIBLE);
				}else {
					mBarShadow.setVisibility(View.VISIBLE);
				}
				  if (alpha <10) {
					  mMasking.setVisibility(View.GONE);
				}else {
					mMasking.setVisibility(View.VISIBLE);
				}
				  
			}
		};
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_home;
	}
	

	/** Gets the view for the sliding menu . 初始化侧滑菜单 */
	private void initSlidingMenu(){
		// The menu view gets homeSlidingViewLeftDelegate, so its clicks reach the handlers defined
		// later in this class.
		slidingViewleft = new HomeSlidingViewLeft(this, homeSlidingViewLeftDelegate);
		
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		slidingMenu.setShadowDrawable(com.edu.android.common.R.drawable.slidingmenu_shadow_right);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Left menu that can be swiped from anywhere on the screen, with a shadow, a behind offset
		// taken from dimens, and a 0.6 fade.
		slidingMenu.setFadeDegree(0.6f);
		slidingMenu.attachToActivity(this, 1);
		slidingMenu.setMenu(slidingViewleft);//设置侧滑菜单View，重点。
		slidingMenu.setBehindCanvasTransformer(mTransformer);
	}

	/** 初始化右边更多的弹窗*/
	private void initPopupWindow(){
		// Focusable and outside-touchable, with a background drawable set, so a tap outside the
		// popup dismisses it.
		mHomeRightMoreMenu	= new	HomeRightMoreMenu(this,homeRightMoreMenuDelegate);
		pop = new PopupWindow(mHomeRightMoreMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(getResources().getDrawable(com.edu.android.common.R.drawable.bg_right_menu));
		
	}
	
	/******************************全系列对应的事件 ***********************************/
	/**
	 * Returns the delegate for the home action bar. 给ActionBar初始化授权
	 */
	private HomeActionBar.HomeActionBarDelegate homeActionBarDelegate	= new HomeActionBar.HomeActionBarDelegate() {
			// Action bar callbacks: the left icon toggles the sliding menu, and the right icon
			// shows or hides the popup as a drop-down under mRightMore.
			@Override
			public void onSlidingMenuClick() {
				slidingMenu.toggle();// 显示/隐藏侧滑菜单
			}
			@Override
			public void onRightMoreClick() {//右边更多菜单显示
			if (pop.isShowing()) {
				pop.dismiss();
		}else {
			pop.showAsDropDown(mRightMore, 0, 0); 
			
	}
		
	}
	};

	/**
	 *  for the {@link HomeRightMoreMenu}. 
	 */
	private HomeRightMoreMenu.HomeRightMoreMenuDelegate homeRightMoreMenuDelegate = new HomeRightMoreMenu.HomeRightMoreMenuDelegate() {
		// Each popup item closes the popup first, then opens its screen.
		@Override
		public void onLoginClick() {
			pop.dismiss();
			ActUtils.toLoginAct(HomeActivity.this, false);
		}
		@Override
		public void onFeedbackClick() {//意见反馈
			pop.dismiss();
			ActUtils.toFeedbackAct(HomeActivity.this, false);
		}
		
	};
	/**
	 * the delegate for sliding menu hosting view for the app status. 
	 */
	private HomeSlidingViewLeft.HomeSlidingViewLeftDelegate homeSlidingViewLeftDelegate	= 
			new HomeSlidingViewLeft.HomeSlidingViewLeftDelegate() {

		/************************* 科目分类操作 *****************************/
		@Override
		public void onCoursemanagerClick() {
				// Menu items that open another screen leave the sliding menu as it is. The four
				// page items below close it, retitle the bar, switch the pager page and reinstall
				// the plain close listener.
				ActUtils.toCourseManagerAct(HomeActivity.this, false);
		}
		/************************* 练习记录 *********************************/
		@Override
		public void onExerciseRecordClick() {
			ActUtils.toExerciseRecordAct(HomeActivity.this, false);
			
		}
		/************************* 我的收藏 *********************************/
		@Override
		public void onCollectClick() {
			ActivityUtils.toListCollectsActivity(HomeActivity.this);
		}
		/************************* 意见反馈 *********************************/
		@Override
		public void onOpinionBackClick() {
			
			ActUtils.toFeedbackAct(HomeActivity.this, false);
			
		}
		/***************************** 设置 ***************************/
		@Override
		public void onSettingClick() {
			ActUtils.toSettingAct(HomeActivity.this, false);
		}
		/***************************** 笔记 **************************/
		@Override
		public void onUserNoteClick() {
			ActivityUtils.toListNotesActivity(HomeActivity.this);
		}
		@Override
		public void onTopicExerciseClick() {
			// toggle closes the menu, since this click came from the open menu.
			slidingMenu.toggle();
			mTitle.setText("题目练习");
			mViewPager.setCurrentItem(0);
			slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
				@Override
				public void onClosed() {
					   mMasking.setBackgroundColor(Color.argb(0, 0, 0, 0));
						arrowDrawable.setProgress(0f);
				}
			});
		}
		@Override
		public void onPracticeTestClick() {
			slidingMenu.toggle();
			mTitle.setText("模拟考试");
			mViewPager.setCurrentItem(1);
			slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
				@Override
				public void onClosed() {
					   mMasking.setBackgroundColor(Color.argb(0, 0, 0, 0));
						arrowDrawable.setProgress(0f);
				}
			});
		}
		@Override
		public void onErrorExerciseClick() {
			slidingMenu.toggle();
			mTitle.setText("错题复习");
			mViewPager.setCurrentItem(2);
			slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
				@Override
				public void onClosed() {
					   mMasking.setBackgroundColor(Color.argb(0, 0, 0, 0));
						arrowDrawable.setProgress(0f);
				}
			});
		}
		@Override
		public void onHotVideoClick() {
			slidingMenu.toggle();
			mTitle.setText("热播视频");
			mViewPager.setCurrentItem(3);
			slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
				@Override
				public void onClosed() {
					   mMasking.setBackgroundColor(Color.argb(0, 0, 0, 0));
						arrowDrawable.setProgress(0f);
				}
			});
		}

		@Override
		public void onUserHeadClick() {
			ActUtils.toLoginAct(HomeActivity.this, false);
		}
	};
	
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Two back presses within 2000 ms leave the app. For example, presses at t and t+1500
		 // exit, while presses at t and t+2500 show the toast twice. The event is consumed either
		 // way.
		 if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
		        if((System.currentTimeMillis()-exitTime) > 2000){  
		            UIUtils.toast(this, "再按一次退出应用");                                
		            exitTime = System.currentTimeMillis();   
		        } else {
		            TiKuApplication.getInstance().finishActivityNotKill();
		            finish();
		        }
		        return true; 
		    }
		return super.onKeyDown(keyCode, event);
	}
	
	//接受数据
	@Override
	public void onEventMainThread(CommonDataLoadMessage message) {
		// KEY_DATA_CHECKED_COURSE sorts the courses by ascending id. It keeps the saved current
		// course if its id is still in the list, else takes the first, and saves that choice. An
		// empty or null list clears the current course and posts ON_SHOW_UNSET_COURSE_REFRESH.
		// Either way the list view is rebuilt and the tree-list and practice-test refreshes are
		// posted.
		switch (message.type) {
		case KEY_DATA_LOADED_LOAD_CATEGORY_FOR_HOMEACT://取出目录
			 mCategoryList = (List<Category>) message.ps.get(CommonDataLoadMessage.DATA_KEY);
			if (mCourseList != null) updateListView(); // the courses may have come first
			break;
			
		case KEY_DATA_CHECKED_COURSE:
			mCourseList = (List<Course>) message.ps.get(CommonDataLoadMessage.DATA_KEY);
			if (mCourseList!=null&&mCourseList.size()>0) {//按照ID进行的排序
				// Ascending by id; returns 1, 0 or -1 as the first id is greater, equal or
				// smaller.
				Collections.sort(mCourseList , new Comparator<Object>() {
					@Override
					public int compare(Object lhs, Object rhs) {
						Course o1= (Course) lhs;
						Course o2 = (Course) rhs;
						return (o1.id> o2.id ? 1 : (o1.id== o2.id ? 0 : -1));
					}
				});
				boolean isExist = false;
				if (PrefStore.getInstance().getCurrentCourseChecked() != null) {
					for (Course course : mCourseList) 
					if (course.id  == PrefStore.getInstance().getCurrentCourseChecked().id ) {
						isExist = true; 
					}
				}
				if (isExist) {
					currentCheckedCourse = PrefStore.getInstance().getCurrentCourseChecked();
				}else {
					currentCheckedCourse = mCourseList.get(0);
				}
				PrefStore.getInstance().setCurrentCourseChecked(currentCheckedCourse);
			}else {
				currentCheckedCourse = null;
				PrefStore.getInstance().setCurrentCourseChecked(currentCheckedCourse);
				CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_SHOW_UNSET_COURSE_REFRESH).post();
				mCategoryCurrent.setText("");
			}
			updateListView();
			CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_TREE_LIST_VIEW_REFRESH).post();
			CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_PRACTICE_TEST_REFRESH).post();
			break;
		}			
	}

	//更改课程的数据
	@Override
	public void onEventMainThread(CommonUiRefreshMessage message) {
		// ON_SINGLE_LIST_VIEW_REFRESH carries the user's new course selection. It posts that
		// selection to the server, then chooses and saves the current course as the checked-course
		// message does.
		switch (message.type) {
		case ON_SINGLE_LIST_VIEW_REFRESH:
			mCourseList = (List<Course>)  message.ps.get(CommonUiRefreshMessage.DATA_KEY);
			// The posted array holds the current category id first, then the course ids in the
			// order received (sorting happens afterwards). For example, category 2 with courses 5,
			// 9 and 12 gives [2, 5, 9, 12].
			int course_id[] = new int[mCourseList.size()+1];
			if (mCourseList!=null&&mCourseList.size()>0) {
				 course_id = new int[mCourseList.size()+1];
				course_id[0]=PrefStore.getInstance().getCurrentCategoryId();
				for (int i = 0; i < mCourseList.size(); i++) {
					course_id[i+1]=Integer.valueOf(mCourseList.get(i).id);
				}
				
			}
			BaseWebApi.newApi(new PostCheckedCourseHandler(course_id)).asyncCall(this);
			if (mCourseList!=null&&mCourseList.size()>0) {//按照ID进行的排序
				Collections.sort(mCourseList , new Comparator<Object>() {
					@Override
					public int compare(Object lhs, Object rhs) {
						Course o1= (Course) lhs;
						Course o2 = (Course) rhs;
						return (o1.id> o2.id ? 1 : (o1.id== o2.id ? 0 : -1));
					}
				});
				boolean isExist = false;
				if (PrefStore.getInstance().getCurrentCourseChecked() != null) {
					for (Course course : mCourseList) 
					if (course.id  == PrefStore.getInstance().getCurrentCourseChecked().id ) {
						isExist = true; 
					}
				}
				if (isExist) {
					currentCheckedCourse = PrefStore.getInstance().getCurrentCourseChecked();
				}else {
					currentCheckedCourse = mCourseList.get(0);
				}
				PrefStore.getInstance().setCurrentCourseChecked(currentCheckedCourse);
			}else {
				currentCheckedCourse = null;
				PrefStore.getInstance().setCurrentCourseChecked(currentCheckedCourse);
				CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_SHOW_UNSET_COURSE_REFRESH).post();
				mCategoryCurrent.setText("");
			}
			updateListView();
			CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_TREE_LIST_VIEW_REFRESH).post();
			CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_PRACTICE_TEST_REFRESH).post();
			break;
		case ON_LOGIN_STATE_REFRESH:
			initLoginView();
			break;
			
		case ON_GOTO_COURSEMANAGER_REFRESH:
			ActUtils.toCourseManagerAct(HomeActivity.this, false);
			break;
		}
	}
	
	/**
	 * Rebuilds the adapter from mCourseList, which its constructor sorts in place, and renames the
	 * header from the first course's category. lastCheckedCoursePosition is reset to 0 here and
	 * corrected by getView once the checked row is drawn.
	 */
	public void updateListView(){
		lastCheckedCoursePosition = 0;
		courseAdapter = new ShowCheckedCourseAdapter(mCourseList);
		mListViewShowCourse.setAdapter(courseAdapter);
		if (mCourseList != null && mCourseList.size() >0) {
			for (Category category : mCategoryList) {
				if (Integer.valueOf(mCourseList.get(0).parentId) == category.categoryId) {
					mCategoryCurrent.setText(category.categoryName);
				}
				
			}
		}
	}
	
/**	
	 * 侧滑分类的Item点击事件监听
	 */
	interface ListViewItemOnClick{
		/**
		 * Row-click callback: parent is the list view, position is the clicked row.
		 */
		void setOnItemClick(ViewGroup parent ,int positon );
	}
	
/**	
 * 侧滑分类的ListViewAdapter
 */
	class ShowCheckedCourseAdapter extends BaseAdapter{
		/**
		 * Same list object that was passed in, sorted in place by id, so the caller's list is
		 * reordered too.
		 */
		public  List<Course> items;
		private ListViewItemOnClick itemOnClick;
		
		public void setItemOnClick(ListViewItemOnClick itemonclick){
			this.itemOnClick=itemonclick;
		}
		
		public   ShowCheckedCourseAdapter(List<Course> lists){
			Collections.sort(lists , new Comparator<Object>() {//ID从小到大显示
				@Override
				public int compare(Object lhs, Object rhs) {
					Course o1= (Course) lhs;
					Course o2 = (Course) rhs;
					return (o1.id> o2.id ? 1 : (o1.id== o2.id ? 0 : -1));
				}
			});
			items = lists;
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reused rows keep the checked state and color of the previous item, so each row is first
		 * reset to unchecked and then marked only if its id matches currentCheckedCourse.
		 */
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder holder;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			}else {
				convertView = View.inflate(HomeActivity.this, R.layout.view_slidingmenu_showcourse_list_item, null);
				holder = new ViewHolder();
				holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.cb_item);
				holder.mCourseName = (TextView) convertView.findViewById(R.id.tv_course_name_item);
				holder.mDirver = convertView.findViewById(R.id.v_dirver);
				convertView.setTag(holder);
			}
			holder.mCourseName.setText(items.get(position).name);
			holder.mCheckBox.setChecked(false);
			holder.mCourseName.setTextColor(getActivity().getResources().getColorStateList(com.edu.android.common.R.color.text_course_manager_unchecked));
			if (currentCheckedCourse != null) {
				if (currentCheckedCourse.id == items.get(position).id) {
					holder.mCheckBox.setChecked(true);
					holder.mCourseName.setTextColor(getActivity().getResources().getColorStateList(com.edu.android.common.R.color.text_course_manager_checked));
					lastCheckedCoursePosition = position;
				}
			}
			// On the first click, the shared handler is created and installed on courseAdapter;
			// later clicks reuse the stored handler.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemOnClick == null) {
						courseAdapter.setItemOnClick(new ListViewItemOnClick() {
							@Override
							public void setOnItemClick(ViewGroup v,int positions) {
								// Closes the menu and walks the list's child views, comparing each
								// child index to the clicked position. The matching row becomes
								// checked, the current course is saved, and a close listener is
								// installed. All other rows are shown unchecked.
								slidingMenu.toggle();
								isClickProduce = true;
								for (int i = 0; i < v.getChildCount(); i++) {
									View view = v.getChildAt(i);
									CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.cb_item);
									TextView mCourseName = (TextView) view.findViewById(R.id.tv_course_name_item);
									if (i == positions) {
										// Clicking the already checked row only sets isTheSame. No
										// new close listener is installed, so the one set earlier
										// runs on close.
										if (positions == lastCheckedCoursePosition) {
											isTheSame = true;
										}else {
											isTheSame = false;
											mCheckBox.setChecked(true);
											mCourseName.setTextColor(getActivity().getResources().getColorStateList(com.edu.android.common.R.color.text_course_manager_checked));
											lastCheckedCoursePosition = positions;
											Course course = (Course) mListViewShowCourse.getItemAtPosition(positions);
											currentCheckedCourse = course;
											PrefStore.getInstance().setCurrentCourseChecked(course);
											slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
												@Override
												public void onClosed() {
													   mMasking.setBackgroundColor(Color.argb(0, 0, 0, 0));
														arrowDrawable.setProgress(0f);
														// Refreshes are posted after the close animation,
														// and only for a click that changed the course. Both
														// flags are then cleared for the next click.
														if (isClickProduce) {
															if (!isTheSame) {
																CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_TREE_LIST_VIEW_REFRESH).post();
																CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_PRACTICE_TEST_REFRESH).post();
															}
															isTheSame = false;
															isClickProduce = false;
														}
												}
											});
										}
									}else {
										mCheckBox.setChecked(false);
										mCourseName.setTextColor(getActivity().getResources().getColorStateList(com.edu.android.common.R.color.text_course_manager_unchecked));
									}
								}
							}
						});
						itemOnClick.setOnItemClick(parent, position);
					}else {
						itemOnClick.setOnItemClick(parent, position);
					}
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Caches a row's views in its tag so reused rows skip findViewById.
	 */
	static class ViewHolder{
		 CheckBox mCheckBox;
		 TextView mCourseName;
		 View    mDirver;
		
	}
}
