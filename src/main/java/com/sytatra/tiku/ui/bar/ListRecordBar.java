/*
 * A records-list action bar that inflates its own layout with a back image and a more image. The
 * back image is handled by OnBackClickListener built from the bar's context. Only the more image
 * reaches the ListRecordBarDelegate, whose single callback is onRightMoreClick. The delegate
 * attaches itself through delegate(obj) or setDelegate.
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

public class ListRecordBar extends BaseRelativeLayout implements IThemable {

	private ListRecordBarDelegate delegate;

	private ImageView iv_back;
	private ImageView iv_rightmore;

	public ListRecordBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListRecordBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListRecordBar(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
		super.init(context, inflater, attrs);

		inflater.inflate(R.layout.view_list_record_actionbar, this);
		Injector.inject(this, this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_rightmore = (ImageView) findViewById(R.id.iv_rightmore);

		iv_back.setOnClickListener(new OnBackClickListener(getContext()));
		// Clicks go to whichever delegate is stored at click time, so setDelegate may be called
		// after construction.
		iv_rightmore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.onRightMoreClick();
			}
		});

	}

	public void setDelegate(ListRecordBarDelegate delegate) {
		this.delegate = delegate;
	}

	public static abstract class ListRecordBarDelegate {
		public void delegate(ListRecordBar obj) {
			obj.setDelegate(this);
		}

		public abstract void onRightMoreClick();
	}

}
