/*
 * Draws the connector for one row of a tree list: a toggle image plus lines above and below it,
 * all taken from view_tree_level_indicator. render sets line visibility, the image level and the
 * toggle drawable. It also stores the children and expanded flags, so that applyTheme can later
 * redraw the same toggle through the theme plugin.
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

public class TreeLevelIndicator extends BaseRelativeLayout implements
		IThemable {

	private boolean hasChildren = false;
	private boolean isExpanded = false;
	private ImageView imageToggle;
	private ImageView lineTop;
	private ImageView lineBtm;

	public TreeLevelIndicator(Context context) {
		super(context);
	}

	public TreeLevelIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TreeLevelIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * With no children the none drawable is used whatever the second flag is; otherwise true picks
	 * expand and false picks fold.
	 */
	private int getToggleRes(boolean bHasChildren, boolean bIsExpandable) {
		if (!bHasChildren) {
			return R.drawable.level_drawable_tree_indicator_none;
		}

		return bIsExpandable ? R.drawable.level_drawable_tree_indicator_expand
				: R.drawable.level_drawable_tree_indicator_fold;
	}

	@Override
	public void applyTheme() {
		super.applyTheme();

		this.getThemePlugin().applyImageResource(this.lineTop,
				com.edu.android.common.R.drawable.tree_line);
		this.getThemePlugin().applyImageResource(this.lineBtm,
				com.edu.android.common.R.drawable.tree_line);

		this.getThemePlugin().applyImageResource(this.imageToggle,
				this.getToggleRes(this.hasChildren, this.isExpanded));
	}

	@Override
	protected void init(Context context, LayoutInflater inflater,
			AttributeSet attrs) {
		// Child views are looked up right after inflating, so render and applyTheme need init to
		// have run first.
		inflater.inflate(R.layout.view_tree_level_indicator, this);

		this.imageToggle = (ImageView) this.findViewById(R.id.image_toggle);
		this.lineTop = (ImageView) this.findViewById(R.id.image_line_top);
		this.lineBtm = (ImageView) this.findViewById(R.id.image_line_bottom);
	}

	public void render(int level, boolean bHasChildren, boolean bIsExpanded,
			boolean bIsTopLevel, boolean bIsBottom) {
		// These flags are kept only so that applyTheme can choose the same toggle drawable again.
		this.hasChildren = bHasChildren;
		this.isExpanded = bIsExpanded;

		// The top line is hidden for a top-level row and the bottom line for the bottom row; a
		// single root row with both flags true shows neither line.
		this.lineTop.setVisibility(bIsTopLevel ? View.GONE : View.VISIBLE);
		this.lineBtm.setVisibility(bIsBottom ? View.GONE : View.VISIBLE);

		this.imageToggle.setImageLevel(level);
		this.getThemePlugin().applyImageResource(this.imageToggle,
				this.getToggleRes(bHasChildren, bIsExpanded));
	}
}
