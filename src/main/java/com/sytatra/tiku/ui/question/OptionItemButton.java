/*
 * Check button of an option row that shows a letter or a true/false icon and picks its background
 * by question type and answer outcome. render stores type, position, checkability and answer type,
 * then draws the background and text. applyTheme redraws both from those stored fields, so it
 * depends on a prior render. Answer type 1 draws the plain selector, 2 the correct one, 4 a partly
 * correct one (multi-choice only), and any other value a wrong one.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.CheckedTextView;

import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.theme.ThemeUtils;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.util.TiKuAnswerUtils;

public class OptionItemButton extends CheckedTextView implements IThemable {

	private static final int PADDING_BTM = UIUtils.dip2pix(2);

    private OptionItem.OptionType type;
    private int index;
    private boolean checkable;
    private int answerType;

	public OptionItemButton(Context context) {
		super(context);
		init();
	}

	public OptionItemButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OptionItemButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
        setPadding(0, 0, 0, PADDING_BTM);
	}

	private void renderBackground() {

		// Stays 0 when type matches none of the three kinds, for example before any render.
		int resource = 0;
		
		// answer types: 1 normal, 2 correct, 4 partly correct, otherwise wrong
		if (type == OptionItem.OptionType.SINGLE) {
            if (answerType == 1) {
                resource = R.drawable.selector_option_btn_single;
            } else if (answerType == 2) {
                resource = R.drawable.selector_option_btn_single_right;
            } else {
                // Single choice has no partly correct look, so answer type 4 lands here together
                // with 3.
                resource = R.drawable.selector_option_btn_single_wrong;
            }
		}
		if (type == OptionItem.OptionType.MULTI) {
            if (answerType == 1) {
                resource = R.drawable.selector_option_btn_multi;
            } else if (answerType == 2) {
                resource = R.drawable.selector_option_btn_multi_right;
            } else if(answerType == 4){
                resource = R.drawable.selector_option_btn_multi_half_right;
            }else {
                resource = R.drawable.selector_option_btn_multi_wrong;
            }
		}
		
		if (type == OptionItem.OptionType.TRUE_OR_FALSE) {
            Log.w("test_3", "index"+"="+index);
            if (answerType == 1) {
                // Index 0 is the true option and any higher index is the false one; for example,
                // index 1 picks the false drawable.
                resource = (index > 0) ? R.drawable.selector_option_btn_false : R.drawable.selector_option_btn_true;
            } else if (answerType == 2) {
                resource = (index > 0) ? R.drawable.selector_option_btn_false_right : R.drawable.selector_option_btn_true_right;
            } else {
                resource = (index > 0) ? R.drawable.selector_option_btn_false_wrong : R.drawable.selector_option_btn_true_wrong;
            }
		}

		getThemePlugin().applyBackgroundDrawable(this,resource);

	}

	private void renderText() {
		if (type == OptionItem.OptionType.TRUE_OR_FALSE) {
			// True/false buttons rely on the drawable alone, so their text is cleared.
			setText("");
		} else {
			// The option letter is derived from the position by TiKuAnswerUtils.toPresentation.
			setText(TiKuAnswerUtils.toPresentation(index));

			// Answerable buttons and solution-view buttons use different text color selectors.
			if (checkable) {
				getThemePlugin().applyTextColor(this, R.color.question_option_button);
			} else {
				getThemePlugin().applyTextColor(this, R.color.solution_option_button);
			}
		}
	}

	@Override
	public void applyTheme() {
		renderBackground();
		renderText();

	}

	@Override
	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isThemeEnable() {
		return ThemeUtils.isThemeEnable(getContext());
	}

    public void render(final OptionItem.OptionType type, final int index,
                       final boolean checkable, final int answerType, final boolean checked) {
		// Enabled follows checkability, so a solution-view button is disabled while still showing
		// its checked state.
		setEnabled(checkable);
		setChecked(checked);

		// The fields are stored before drawing because renderBackground and renderText read them,
		// not the parameters.
		this.type = type;
		this.index = index;
		this.checkable = checkable;
        this.answerType = answerType;
		renderBackground();
		renderText();
    }

}
