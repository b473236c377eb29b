/*
 * Draws a themed top border for a dialog from three images in a row: left, center and right. The
 * theme plugin supplies each image's background, and renderCenter widens or narrows the left image
 * so that the center piece sits under a chosen x position.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.edu.android.common.R;
import com.sytatra.tiku.ui.container.BaseLinearLayout;

/**
 * @Description: top line of theme dialog
 */
public class DialogTopLine extends BaseLinearLayout {
	private ImageView leftLine;
	private ImageView centerLine;
	private ImageView rightLine;
	
	/**
	 * Width of the center image, taken once from its background's intrinsic width at init, and
	 * kept even if applyTheme later swaps that background.
	 */
	private int centerWidth;
	
	public DialogTopLine(Context context) {
		super(context);
	}

	public DialogTopLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DialogTopLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void applyTheme() {
		super.applyTheme();
		// Each piece gets its own drawable through the theme plugin, so the line follows the
		// active theme.
		getThemePlugin().applyBackgroundDrawable(this.leftLine, R.drawable.dialog_top_line_left);
		getThemePlugin().applyBackgroundDrawable(this.rightLine, R.drawable.dialog_top_line_right);
		getThemePlugin().applyBackgroundDrawable(this.centerLine, R.drawable.dialog_top_line_center);
	}

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
		super.init(context, inflater, attrs);
		// The layout is inflated straight into this view, so the three image ids are found among
		// its own children.
		inflater.inflate(com.sytatra.tiku.architect.R.layout.view_dialog_top_line, this, true);
		this.leftLine = (ImageView) findViewById(com.sytatra.tiku.architect.R.id.image_line_left);
		this.centerLine = (ImageView) findViewById(com.sytatra.tiku.architect.R.id.image_line_center);
		this.rightLine = (ImageView) findViewById(com.sytatra.tiku.architect.R.id.image_line_right);
		
		// The center image's background must already be set by the inflated layout, since its
		// intrinsic width is read right away.
		this.centerWidth = this.centerLine.getBackground().getIntrinsicWidth();
	}
	
	/**
	 * centerPosition is measured from the left edge of the row; it must be at least half the
	 * center width, or the computed left width is negative.
	 */
	public void renderCenter(int centerPosition) {
		LinearLayout.LayoutParams leftLayout = (LinearLayout.LayoutParams) this.leftLine.getLayoutParams();
		// Subtracting half the center width puts the middle of the center image at centerPosition;
		// for example, position 200 and center width 40 give a left width of 180, so the center
		// piece spans 180 to 220.
		leftLayout.width = centerPosition - this.centerWidth/2;
		this.leftLine.setLayoutParams(leftLayout);
	}
}
