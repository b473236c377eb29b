/*
 * A list action bar for collected items, inflated from its own layout with a left image and a
 * right more image. The left image gets an OnBackClickListener built from the bar's context, while
 * the right image gets a listener with an empty body. The nested delegate type declares back and
 * more callbacks and can register itself through delegate(obj) or setDelegate.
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
import com.sytatra.tiku.ui.listener.OnBackClickListener;

public class ListCollectsBar extends BaseRelativeLayout implements IThemable {

	private ListCollectsBarDelegate delegate;

	private ImageView iv_slidingmenu;
	private ImageView iv_rightmore;

	public ListCollectsBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListCollectsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListCollectsBar(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
		super.init(context, inflater, attrs);

		inflater.inflate(R.layout.view_list_collects_actionbar, this);
		Injector.inject(this, this);
		iv_slidingmenu = (ImageView) findViewById(R.id.iv_slidingmenu);
		iv_rightmore = (ImageView) findViewById(R.id.iv_rightmore);

		// Back handling comes from OnBackClickListener, built with the bar's context, not from the
		// delegate's onBackClick.
		iv_slidingmenu.setOnClickListener(new OnBackClickListener(getContext()));
		iv_rightmore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	public void setDelegate(ListCollectsBarDelegate delegate) {
		this.delegate = delegate;
	}

	public static abstract class ListCollectsBarDelegate {
		public void delegate(ListCollectsBar obj) {
			obj.setDelegate(this);
		}

		public abstract void onBackClick();

		public abstract void onRightMoreClick();
	}

}
