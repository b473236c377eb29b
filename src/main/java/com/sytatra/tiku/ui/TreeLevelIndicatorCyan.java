/*
 * A row connector for tree lists built from the shared view_tree_level_indicator layout, with
 * toggle drawables in the _cyan variants and both lines drawn with tree_line_red. render sets line
 * visibility, image level and toggle drawable, and saves the children and expanded flags that
 * applyTheme later uses to pick the same toggle.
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

public class TreeLevelIndicatorCyan extends BaseRelativeLayout implements
		IThemable {

	private boolean hasChildren = false;
	private boolean isExpanded = false;
	private ImageView imageToggle;
	private ImageView lineTop;
	private ImageView lineBtm;

	public TreeLevelIndicatorCyan(Context context) {
		super(context);
	}

	public TreeLevelIndicatorCyan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TreeLevelIndicatorCyan(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns none_cyan for a leaf; for a row with children, true selects expand_cyan and false
	 * selects fold_cyan.
	 */
	private int getToggleRes(boolean bHasChildren, boolean bIsExpandable) {
		if (!bHasChildren) {
			return R.drawable.level_drawable_tree_indicator_none_cyan;
		}

		return bIsExpandable ? R.drawable.level_drawable_tree_indicator_expand_cyan
				: R.drawable.level_drawable_tree_indicator_fold_cyan;
	}

	@Override
	public void applyTheme() {
		super.applyTheme();

		this.getThemePlugin().applyImageResource(this.lineTop,
				com.edu.android.common.R.drawable.tree_line_red);
		this.getThemePlugin().applyImageResource(this.lineBtm,
				com.edu.android.common.R.drawable.tree_line_red);

		this.getThemePlugin().applyImageResource(this.imageToggle,
				this.getToggleRes(this.hasChildren, this.isExpanded));
	}

	@Override
	protected void init(Context context, LayoutInflater inflater,
			AttributeSet attrs) {
		// Inflating comes first because the findViewById calls below need the layout's image views
		// to exist.
		inflater.inflate(R.layout.view_tree_level_indicator, this);

		this.imageToggle = (ImageView) this.findViewById(R.id.image_toggle);
		this.lineTop = (ImageView) this.findViewById(R.id.image_line_top);
		this.lineBtm = (ImageView) this.findViewById(R.id.image_line_bottom);
	}

	public void render(int level, boolean bHasChildren, boolean bIsExpanded,
			boolean bIsTopLevel, boolean bIsBottom) {
		// These flags are saved so that applyTheme, which gets no arguments, can choose the toggle
		// again.
		this.hasChildren = bHasChildren;
		this.isExpanded = bIsExpanded;

		// The top line is GONE for a top-level row and the bottom line for the bottom row; any
		// other row shows both lines.
		this.lineTop.setVisibility(bIsTopLevel ? View.GONE : View.VISIBLE);
		this.lineBtm.setVisibility(bIsBottom ? View.GONE : View.VISIBLE);

		// The level goes on the ImageView itself, and the toggle drawable follows from the same
		// flags just saved.
		this.imageToggle.setImageLevel(level);
		this.getThemePlugin().applyImageResource(this.imageToggle,
				this.getToggleRes(bHasChildren, bIsExpanded));
	}
}
