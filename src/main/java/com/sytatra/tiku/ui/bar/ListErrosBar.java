/*
 * An action bar for the errors list that reuses the collected-items layout and forwards both image
 * clicks to its own nested delegate. init inflates that layout and finds the left and right
 * images. It wires the left one to onBackClick and the right one to onRightMoreClick, and the
 * delegate registers through delegate(obj) or setDelegate.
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

public class ListErrosBar extends BaseRelativeLayout implements IThemable {

	private ListCollectsBarDelegate delegate;

	private ImageView iv_slidingmenu;
	private ImageView iv_rightmore;

	public ListErrosBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListErrosBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListErrosBar(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
		super.init(context, inflater, attrs);

		// The layout id is the one ListCollectsBar also uses, so both bars look up the same view
		// ids, iv_slidingmenu and iv_rightmore.
		inflater.inflate(R.layout.view_list_collects_actionbar, this);
		Injector.inject(this, this);
		iv_slidingmenu = (ImageView) findViewById(R.id.iv_slidingmenu);
		iv_rightmore = (ImageView) findViewById(R.id.iv_rightmore);

		iv_slidingmenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delegate.onBackClick();

			}
		});
		iv_rightmore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delegate.onRightMoreClick();
			}
		});

	}

	public void setDelegate(ListCollectsBarDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * This nested type shares its name with the one in ListCollectsBar but is a separate class; a
	 * delegate written for that bar can't be passed here.
	 */
	public static abstract class ListCollectsBarDelegate {
		public void delegate(ListErrosBar obj) {
			obj.setDelegate(this);
		}

		public abstract void onBackClick();

		public abstract void onRightMoreClick();
	}

}
