/*
 * A progress overlay whose content comes from view_transparent_progress, which init inflates into
 * this view over a transparent background. setTitle changes the message text view inside that
 * layout.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

public class TransparentProgressView extends BaseRelativeLayout {

	public TransparentProgressView(Context context) {
		super(context);
	}

	public TransparentProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TransparentProgressView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private TextView titleView() {
		// The view is looked up on every call, so setTitle needs the layout from init to be
		// inflated already.
		return (TextView) this.findViewById(R.id.tv_dialog_msg);
	}

	@Override
	protected void init(Context context, LayoutInflater inflater,
			AttributeSet attrs) {
		super.init(context, inflater, attrs);

		inflater.inflate(R.layout.view_transparent_progress, this);
		// Clearing the background leaves only the inflated content drawn.
		this.setBackgroundColor(Color.TRANSPARENT);
	}

	public void setTitle(int resId) {
		this.titleView().setText(resId);
	}

	public void setTitle(String title) {
		this.titleView().setText(title);
	}
}
