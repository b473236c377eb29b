/*
 * A side menu that forwards taps on the user avatar, each row and a top settings icon to a
 * delegate, and marks one of four rows as selected with a thin coloured strip. The strip is a
 * single view built in init and first placed in the topic exercise row. Taps on the topic
 * exercise, practice test, error exercise and hot video rows queue a message whose handler moves
 * the strip to the tapped row, while the remaining rows only call the delegate. The delegate
 * arrives through its own delegate method during construction.
 */
package com.sytatra.tiku.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

public class HomeSlidingViewLeft extends BaseRelativeLayout {

	@ViewId(R.id.iv_user_head)
	private ImageView mUserHead;
	@ViewId(R.id.rl_topicexercise)
	private RelativeLayout mTopicExercise;
	@ViewId(R.id.rl_practicetest)
	private RelativeLayout mPracticeTest;
	@ViewId(R.id.rl_errorexercise)
	private RelativeLayout mErrorExercise;
	@ViewId(R.id.rl_hot_video)
	private RelativeLayout mHotVideo;
	@ViewId(R.id.rl_note)
	private RelativeLayout mNote;
	@ViewId(R.id.rl_coursemanager)
	private RelativeLayout mCoursemanager;
	@ViewId(R.id.rl_exerciserecord)
	private RelativeLayout mExerciseRecord;
	@ViewId(R.id.rl_collect)
	private RelativeLayout mCollect;
	@ViewId(R.id.rl_feedback)
	private RelativeLayout mOpinionBack;
	@ViewId(R.id.rl_setting)
	private RelativeLayout mSetting;
	@ViewId(R.id.iv_setting)
	private ImageView mTopSetting;
	/**
	 * Set only through setDelegate; every listener reads it when tapped, so a delegate swapped
	 * later takes effect at once.
	 */
	private HomeSlidingViewLeftDelegate delegate;
	
	/*初始化为选中状态*/
	private RelativeLayout LASTCHECKED=mTopicExercise;
	private RelativeLayout CURRENTCHECKED;
	
	/**
	 * The one selection strip shared by all rows; as a single View it can sit in only one row at a
	 * time.
	 */
	private View view;
	
	public HomeSlidingViewLeft(Context context,HomeSlidingViewLeftDelegate delegate){
		super(context);
		delegate.delegate(this);
	}
	
	/**
	 * Builds the strip: 10 pixels wide, as tall as its row, filled with the bar colour, and
	 * inserted as child 0 of the topic exercise row so later moves find it at that index.
	 */
	public void ininStateView(Context context){
		view = new View(context);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(10,ViewGroup.LayoutParams.MATCH_PARENT);
		view.setBackgroundResource(com.edu.android.common.R.color.bg_bar);
		view.setLayoutParams(layoutParams);
		mTopicExercise.addView(view,0);
	}
	
	public void setDelegate(HomeSlidingViewLeftDelegate delegate){
		this.delegate=delegate;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// msg.obj carries the tapped row; a tap on the row that already holds the strip
			// changes nothing.
			CURRENTCHECKED=(RelativeLayout) msg.obj;
			if(CURRENTCHECKED!=LASTCHECKED){
				// The strip must leave its old parent before addView, since Android rejects adding
				// a view that still has a parent; removing index 0 relies on the strip always
				// being inserted first.
				LASTCHECKED.removeViewAt(0);
				CURRENTCHECKED.addView(view,0);
				LASTCHECKED=CURRENTCHECKED;
			}
		}
	};
	
	@Override
	protected void init(Context context, LayoutInflater inflater,
			AttributeSet attrs) {
		super.init(context, inflater, attrs);
		inflater.inflate(R.layout.view_home_slidingmenu_left,this,true);
		Injector.inject(this, this);
		// Runs after injection, because the strip goes into mTopicExercise, which injection sets.
		ininStateView(context);
		mUserHead.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delegate.onUserHeadClick();
			}
		});
	
		mTopicExercise.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					delegate.onTopicExerciseClick();
					Message msg=new Message();
					msg.obj=mTopicExercise;
					// The strip moves later, when the handler's looper delivers the message, after
					// this callback and the delegate call have finished.
					handler.sendMessage(msg);
			}
		});
		
		mPracticeTest.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					delegate.onPracticeTestClick();
					Message msg=new Message();
					msg.obj=mPracticeTest;
					handler.sendMessage(msg);
			}
		});
		
		mErrorExercise.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delegate.onErrorExerciseClick();
				Message msg=new Message();
				msg.obj=mErrorExercise;
				handler.sendMessage(msg);
			}
		});
		
		mHotVideo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delegate.onHotVideoClick();
				Message msg=new Message();
				msg.obj=mHotVideo;
				handler.sendMessage(msg);
			}
		});
		
		mNote.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delegate.onUserNoteClick();
			}
		});
		
		mCoursemanager.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delegate.onCoursemanagerClick();
			}
		});
		
		mExerciseRecord.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delegate.onExerciseRecordClick();
			}
		});
		
		mCollect.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delegate.onCollectClick();
			}
		});
		
		mOpinionBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delegate.onOpinionBackClick();
			}
		});
		
		mSetting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delegate.onSettingClick();
			}
		});
		
		// The top settings icon and the settings row both call onSettingClick, so the delegate
		// cannot tell them apart.
		mTopSetting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delegate.onSettingClick();
			}
		});
	}
	
	/**
	 * Base for the menu callbacks: eleven handlers cover the twelve clickable views, and the
	 * inherited delegate method binds an instance to a menu.
	 */
	public abstract static class HomeSlidingViewLeftDelegate{
		
		public void delegate(HomeSlidingViewLeft delegate){
			delegate.setDelegate(this);
		}
		public abstract void onUserHeadClick();
		public abstract void onTopicExerciseClick();
		public abstract void onPracticeTestClick();
		public abstract void onErrorExerciseClick();
		public abstract void onHotVideoClick();
		public abstract void onUserNoteClick();
		public abstract void onCoursemanagerClick();
		public abstract void onExerciseRecordClick();
		public abstract void onCollectClick();
		public abstract void onOpinionBackClick();
		public abstract void onSettingClick();
	}
}
