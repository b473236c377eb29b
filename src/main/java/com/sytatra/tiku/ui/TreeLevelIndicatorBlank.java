/*
 * Works like TreeLevelIndicator and inflates the same layout, but every drawable is a blank
 * variant: tree_line_blank for both lines and the _blank none, expand and fold toggles. render
 * stores the children and expanded flags, which applyTheme reads to apply the matching toggle
 * again.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.edu.android.common.theme.IThemable;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

public class TreeLevelIndicatorBlank extends BaseRelativeLayout implements
		IThemable {

	private boolean hasChildren = false;
	private boolean isExpanded = false;
	private ImageView imageToggle;
	private ImageView lineTop;
	private ImageView lineBtm;

	public TreeLevelIndicatorBlank(Context context) {
		super(context);
	}

	public TreeLevelIndicatorBlank(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TreeLevelIndicatorBlank(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Without children the result is the none_blank drawable; otherwise true gives expand_blank
	 * and false gives fold_blank.
	 */
	private int getToggleRes(boolean bHasChildren, boolean bIsExpandable) {
		if (!bHasChildren) {
			return R.drawable.level_drawable_tree_indicator_none_blank;
		}

		return bIsExpandable ? R.drawable.level_drawable_tree_indicator_expand_blank
				: R.drawable.level_drawable_tree_indicator_fold_blank;
	}

	@Override
	public void applyTheme() {
		super.applyTheme();

		this.getThemePlugin().applyImageResource(this.lineTop,
				com.edu.android.common.R.drawable.tree_line_blank);
		this.getThemePlugin().applyImageResource(this.lineBtm,
				com.edu.android.common.R.drawable.tree_line_blank);

		this.getThemePlugin().applyImageResource(this.imageToggle,
				this.getToggleRes(this.hasChildren, this.isExpanded));
	}

	@Override
	protected void init(Context context, LayoutInflater inflater,
			AttributeSet attrs) {
		// The three image views are looked up once here; render and applyTheme use them, so init
		// must come first.
		inflater.inflate(R.layout.view_tree_level_indicator, this);

		this.imageToggle = (ImageView) this.findViewById(R.id.image_toggle);
		this.lineTop = (ImageView) this.findViewById(R.id.image_line_top);
		this.lineBtm = (ImageView) this.findViewById(R.id.image_line_bottom);
	}

	public void render(int level, boolean bHasChildren, boolean bIsExpanded,
			boolean bIsTopLevel, boolean bIsBottom) {
		// These flags are stored so that a later applyTheme reproduces the toggle chosen here.
		this.hasChildren = bHasChildren;
		this.isExpanded = bIsExpanded;

		// Example: a root row that is also the bottom row passes true twice, so both connector
		// lines are gone.
		this.lineTop.setVisibility(bIsTopLevel ? View.GONE : View.VISIBLE);
		this.lineBtm.setVisibility(bIsBottom ? View.GONE : View.VISIBLE);

		// The level is set on the toggle image, and the drawable is then chosen from the passed
		// flags, which match the ones just stored.
		this.imageToggle.setImageLevel(level);
		this.getThemePlugin().applyImageResource(this.imageToggle,
				this.getToggleRes(bHasChildren, bIsExpanded));
	}
}
