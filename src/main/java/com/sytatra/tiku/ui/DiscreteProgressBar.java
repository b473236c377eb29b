/*
 * Shows progress as a row of images, one per step, filled for the steps that are reached and empty
 * for the rest. The size, spacing and both drawables come from XML attributes or setters, while
 * render builds the row and applyTheme repaints the images already there. Setters only store
 * values, so a later render call is needed before they show.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseLinearLayout;

/**
 * discrete progress bar, showing a row of filled and empty images.
 * @Description: star progress for example
 */
public class DiscreteProgressBar extends BaseLinearLayout {
	/**
	 * Number of images in the row when the maxProgress attribute is absent.
	 */
	private static final int DEFAULT_MAX_PROGRESS = 5;
	private int maxProgress;
	/**
	 * Count of filled images, stored by render and read again by applyTheme.
	 */
	private int progress;
	private int drawableId;
	private int emptyDrawableId;
	private int horiSpacing;
	
	public DiscreteProgressBar(Context context) {
		super(context);
	}
	
	public DiscreteProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DiscreteProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void applyTheme() {
		super.applyTheme();
		// Child count is used here rather than maxProgress, so this only repaints images that
		// render already added; each child is cast to ImageView, which holds because render adds
		// only ImageViews.
		int child = getChildCount();
		ImageView imageView;
		for (int i=0; i<child; i++) {
			imageView = (ImageView) getChildAt(i);
			// The same rule as in render: indexes below progress get the filled image.
			if (i >= this.progress) {
				getThemePlugin().applyImageResource(imageView, this.emptyDrawableId);
			} else {
				getThemePlugin().applyImageResource(imageView, this.drawableId);
			}
		}
	}
	
	public int getMaxProgress() {
		return this.maxProgress;
	}

	@Override
	protected void init(Context context,LayoutInflater inflater, AttributeSet attrs) {
		super.init(context, inflater, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.DiscreteProgressBar , 0, 0);
		// The indexes 0 to 3 are positions in the DiscreteProgressBar styleable array, so they
		// follow the order of that array's attributes.
		this.maxProgress = array.getInteger(3, DEFAULT_MAX_PROGRESS);
		this.horiSpacing = array.getDimensionPixelSize(0, 0);
		this.drawableId = array.getResourceId(1, 0);
		this.emptyDrawableId = array.getResourceId(2, 0);
		array.recycle();
	}

	public int getProgress() {
		return this.progress;
	}
	
	public void render(int progress) {
		this.progress = progress;
		// progress is stored before this check, so a later applyTheme uses it, but with either
		// drawable unset the old row is left as it was.
		if (this.drawableId == 0 || this.emptyDrawableId == 0) {
			return;
		}
		// The row is rebuilt from scratch on each call, so calling render again never stacks up
		// duplicate images.
		removeAllViews();
		ImageView imageView;
		LinearLayout.LayoutParams params;

		for (int i=0; i<this.maxProgress; i++) {
			imageView = new ImageView(getContext());
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Spacing is a left margin on every image but the first, so the row has no leading
			// gap.
			if (i != 0) {
				params.setMargins(this.horiSpacing, 0, 0, 0);
			}
			// With maxProgress 5 and progress 3, images 0 to 2 are filled and 3 to 4 are empty; a
			// negative progress leaves all empty, and any value of 5 or more fills all.
			if (i >= progress) {
				getThemePlugin().applyImageResource(imageView, this.emptyDrawableId);
			} else {
				getThemePlugin().applyImageResource(imageView, this.drawableId);
			}
			
			addView(imageView, params);
		}
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	public void setEmptyDrawableId(int emptyDrawableId) {
		this.emptyDrawableId = emptyDrawableId;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setSpacing(int spacing) {
		this.horiSpacing = spacing;
	}
}
