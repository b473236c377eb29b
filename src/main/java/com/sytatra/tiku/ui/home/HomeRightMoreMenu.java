/*
 * A menu view with feedback and login entries that passes each tap to a delegate. The delegate
 * object registers itself by calling back into setDelegate from the constructor, and both click
 * listeners read the field at the moment of the tap rather than capturing it.
 */
package com.sytatra.tiku.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

public class HomeRightMoreMenu extends BaseRelativeLayout{

	private HomeRightMoreMenuDelegate delegate;
	
	@ViewId(R.id.tv_rightmore_feedback)
	private TextView mFeedback;
	
	@ViewId(R.id.tv_rightmore_login)
	private TextView mLogin;
	
	public HomeRightMoreMenu(Context context,HomeRightMoreMenuDelegate delegate) {
		super(context);
		// The parameter is not kept here; its delegate method stores it through setDelegate.
		delegate.delegate(this);
	}
	
	public void setDelegate(HomeRightMoreMenuDelegate delegate){
		this.delegate=delegate;
	}
	
	@Override
	protected void init(Context context, LayoutInflater inflater,AttributeSet attrs) {
		super.init(context, inflater, attrs);
		inflater.inflate(R.layout.view_home_rightmore, this,true);
		Injector.inject(this, this);
		mFeedback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delegate.onFeedbackClick();
			}
		});
		mLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delegate.onLoginClick();
			}
		});
	}

	/**
	 * Subclasses implement only the two click handlers; the inherited delegate method binds the
	 * instance to a menu.
	 */
	public abstract static  class HomeRightMoreMenuDelegate{
		
		public void delegate(HomeRightMoreMenu homeRightMoreMenu){
			homeRightMoreMenu.setDelegate(this);
		}
		
		public abstract void onLoginClick();
		public abstract void onFeedbackClick();
	}
}
