/*
 * Shows formatted question text cut to a set number of lines, with a button that reveals the rest.
 * render sets the line limit, the ellipsis text and the last-line indent on the inner content
 * view, then draws it; a button tap lifts the limit, draws again and hides the button. Theme
 * changes and font resizing are passed on to the inner content view.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.QuestionOption;
import com.sytatra.tiku.ui.container.BaseFrameLayout;

public class ExpandableUbbView extends BaseFrameLayout implements ITextResizable{
	/**
	 * Filled from the inflated layout by Injector.inject during init, as is the button below.
	 */
	@ViewId(R.id.ubb_content)
	private UniUbbView ubbContent;
	@ViewId(R.id.btn_expand)
	private TextView btnExpand;
	
	public ExpandableUbbView(Context context) {
		super(context);
	}

	public ExpandableUbbView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableUbbView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void adjustFontSize(int delta) {
		// Font size changes go straight to the content view.
		this.ubbContent.adjustFontSize(delta);
	}
	
	@Override
	public void applyTheme() {
		super.applyTheme();
		// Redrawing the content lets it pick up the new theme's colors.
		this.ubbContent.render();
		getThemePlugin().applyTextDrawable(getContext(), this.btnExpand, 0, 0, R.drawable.selector_icon_arrow_down, 0);
	}

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
		super.init(context, inflater, attrs);
		inflater.inflate(R.layout.view_expandable_ubb, this);
		// Injection must follow inflation, since the annotated fields are looked up in the
		// inflated layout, and the listener set next uses btnExpand.
		Injector.inject(this, this);
		this.btnExpand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Integer.MAX_VALUE lifts the line limit, so the full text is drawn.
				ExpandableUbbView.this.ubbContent.setMaxLines(Integer.MAX_VALUE);
				ExpandableUbbView.this.ubbContent.render();
				// The button stays hidden after this; render does not show it again, so a later
				// render call keeps it gone.
				ExpandableUbbView.this.btnExpand.setVisibility(GONE);
			}
		});
	}
	
	/**
	 * expandText is shown as the ellipsis when the text is cut at maxLines, and indentAfter is
	 * passed on as the last-line indent.
	 */
	public void render(String text, QuestionOption option, int maxLines, String expandText, float indentAfter) {
		this.ubbContent.setMaxLines(maxLines);
		this.ubbContent.setEllipsis(expandText);
		this.ubbContent.setLastLineIndentAfter(indentAfter);
		this.ubbContent.render(text, option);
	}
}
