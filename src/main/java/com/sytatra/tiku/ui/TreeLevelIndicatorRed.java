/*
 * A tree row connector drawn in red: it inflates view_tree_level_indicator, uses tree_line_red for
 * both lines and picks the _red none, expand or fold toggle. render sets visibility, level and
 * toggle, and records the children and expanded flags so that applyTheme can later apply the same
 * toggle image through the theme plugin.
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

public class TreeLevelIndicatorRed extends BaseRelativeLayout implements
		IThemable {

	private boolean hasChildren = false;
	private boolean isExpanded = false;
	private ImageView imageToggle;
	private ImageView lineTop;
	private ImageView lineBtm;

	public TreeLevelIndicatorRed(Context context) {
		super(context);
	}

	public TreeLevelIndicatorRed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TreeLevelIndicatorRed(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A leaf always maps to none_red; otherwise true maps to expand_red and false to fold_red.
	 */
	private int getToggleRes(boolean bHasChildren, boolean bIsExpandable) {
		if (!bHasChildren) {
			return R.drawable.level_drawable_tree_indicator_none_red;
		}

		return bIsExpandable ? R.drawable.level_drawable_tree_indicator_expand_red
				: R.drawable.level_drawable_tree_indicator_fold_red;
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
		// Inflating into this layout must come before the lookups, which bind the three image
		// fields used by render and applyTheme.
		inflater.inflate(R.layout.view_tree_level_indicator, this);

		this.imageToggle = (ImageView) this.findViewById(R.id.image_toggle);
		this.lineTop = (ImageView) this.findViewById(R.id.image_line_top);
		this.lineBtm = (ImageView) this.findViewById(R.id.image_line_bottom);
	}

	public void render(int level, boolean bHasChildren, boolean bIsExpanded,
			boolean bIsTopLevel, boolean bIsBottom) {
		// Kept so that applyTheme can re-create the toggle chosen by the most recent render.
		this.hasChildren = bHasChildren;
		this.isExpanded = bIsExpanded;

		// Example: a top-level row that is not the bottom row hides only its top line.
		this.lineTop.setVisibility(bIsTopLevel ? View.GONE : View.VISIBLE);
		this.lineBtm.setVisibility(bIsBottom ? View.GONE : View.VISIBLE);

		// The toggle's image level is set first, and the drawable follows from the passed flags.
		this.imageToggle.setImageLevel(level);
		this.getThemePlugin().applyImageResource(this.imageToggle,
				this.getToggleRes(bHasChildren, bIsExpanded));
	}
}
