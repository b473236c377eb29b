/*
 * One selectable answer row: a rich-text body beside a check button, laid out horizontally with
 * fixed padding. render fills the body, applies the current font size and passes type, position,
 * checkability, check state and answer type to the button. While the row is enabled, a tap
 * anywhere on it toggles the button and reports the new state to the single
 * OnCheckStateChangeListener; disabling removes that click handler. Theming sets the row
 * background from a selector drawable.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.edu.android.common.BaseApplication;
import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.font.FontPlugin;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.QuestionOption;
import com.sytatra.tiku.ui.ITextResizable;
import com.sytatra.tiku.ui.UniUbbView;
import com.sytatra.tiku.ui.container.BaseLinearLayout;

public class OptionItem extends BaseLinearLayout implements IThemable,
		ITextResizable {

	/**
	 * interface to handle check state change.
	 * 
	 */
	public static interface OnCheckStateChangeListener {

		void onCheckStateChange(boolean state);
	}

	public static enum OptionType {
		SINGLE, MULTI, TRUE_OR_FALSE
	}

	/**
	 * Public color value parsed once when the class loads.
	 */
	public static final int COLOR_CORRECT = Color.parseColor("#70BB78");

	/** define constants **/
	private static final int PADDING_HORIZONTAL = BaseApplication.getInstance()
			.getResources().getDimensionPixelSize(R.dimen.margin_normal);

	private static final int PADDING_VERTICAL = UIUtils.dip2pix(20);

	@ViewId(R.id.ubb_option)
	private UniUbbView contentView;

	@ViewId(R.id.option_button)
	private OptionItemButton optionButton;

	protected OnCheckStateChangeListener listener;

	public OptionItem(Context context) {
		super(context);
	}

	public OptionItem(Context context, AttributeSet attSet) {
		super(context, attSet);
	}

	public OptionItem(Context context, AttributeSet attSet, int defStyle) {
		super(context, attSet, defStyle);

	}

	@Override
	public void adjustFontSize(final int fontSize) {

		contentView.adjustFontSize(fontSize);
	}

	@Override
	public void applyTheme() {
		getThemePlugin().applyBackgroundDrawable(this,
				R.drawable.selector_option_item_bg);
	}

	@Override
	protected void init(final Context context, final LayoutInflater inflater,
			final AttributeSet attSet) {
		super.init(context, inflater, attSet);
		inflater.inflate(R.layout.view_question_option, this);
		// Injection must come before setEnabled below, because setEnabled uses optionButton.
		Injector.inject(this, this);

		setPadding(PADDING_HORIZONTAL, PADDING_VERTICAL, PADDING_HORIZONTAL,
				PADDING_VERTICAL);
		setOrientation(LinearLayout.HORIZONTAL);
		// A baseline pass would measure the weighted text with no width, and FUbbView hides a
		// paragraph that typeset no lines.
		setBaselineAligned(false);
		// Installs the tap handler when the row is created; the listener it calls must be set
		// before the first tap.
		setEnabled(true);

	}

    public boolean isChecked() {
        return optionButton.isChecked();
    }


	public void render(final OptionType type, final String courseId,
                       final QuestionOption ubbContent, final int index,
                       final boolean checkable, final boolean checked, final int answerType) {

		contentView.render(courseId, ubbContent);
		// The font size is applied right after the content is rendered, so a new body matches the
		// current size setting.
		adjustFontSize(FontPlugin.getInstance().getSize());

		optionButton.render(type, index, checkable, answerType, checked);

	}

	public final void setChecked(final boolean checked) {
		optionButton.setChecked(checked);

	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		// Keeps the button's enabled state in step with the row.
		optionButton.setEnabled(enabled);

		if (enabled) {// can select
			setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Toggles first, so the listener receives the state after the tap.
					optionButton.toggle();
					listener.onCheckStateChange(optionButton.isChecked());

				}
			});
		} else {
			setOnClickListener(null);
		}
	}

	/**
	 * Only one listener is held; a second call replaces the first.
	 */
	public void setOnCheckStateChangeListener(
			final OnCheckStateChangeListener lisntener) {
		this.listener = lisntener;
	}
}
