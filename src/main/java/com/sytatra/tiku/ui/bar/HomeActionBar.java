/*
 * A home action bar whose layout holds a topic-exercise item and an optional right-hand more icon.
 * The init hook inflates the layout, looks both views up and forwards their clicks to the
 * HomeActionBarDelegate as onSlidingMenuClick and onRightMoreClick. The delegate attaches itself
 * through delegate(obj) or setDelegate.
 */
package com.sytatra.tiku.ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.theme.IThemable;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

public class HomeActionBar extends BaseRelativeLayout implements IThemable {

	private HomeActionBarDelegate delegate;

	private View tv_topicexercise;
	private ImageView iv_rightmore;

	public HomeActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HomeActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeActionBar(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
		super.init(context, inflater, attrs);

		inflater.inflate(R.layout.view_home_actionbar, this);
		Injector.inject(this, this);
		iv_rightmore = (ImageView) findViewById(R.id.iv_rightmore);
		tv_topicexercise = findViewById(R.id.tv_topicexercise);
		// A tap on the topic-exercise item is reported as onSlidingMenuClick, not under a name of
		// its own.
		tv_topicexercise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delegate.onSlidingMenuClick();
			}
		});
		// The more icon gets a null check, so a layout without it still inflates; in that case
		// onRightMoreClick is never fired.
		if (null != iv_rightmore) {
			iv_rightmore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					delegate.onRightMoreClick();
				}
			});
		}

	}

	public void setDelegate(HomeActionBarDelegate delegate) {
		this.delegate = delegate;
	}

	public static abstract class HomeActionBarDelegate {
		public void delegate(HomeActionBar obj) {
			obj.setDelegate(this);
		}

		public abstract void onSlidingMenuClick();

		public abstract void onRightMoreClick();
	}

}
