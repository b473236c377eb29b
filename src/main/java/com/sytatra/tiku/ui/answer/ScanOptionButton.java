/*
 * A checkable answer-option button. A click toggles the checked state and reports the new state to
 * an optional listener. render stores the option index and type, labels non-true/false options
 * with a letter taken from the index, and sets the checked state without notifying the listener.
 */
package com.sytatra.tiku.ui.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.question.OptionItem;

public class ScanOptionButton extends CheckedTextView {

    public interface OnCheckedChangeListener {

        public void onCheckedChanged(ScanOptionButton button, boolean isChecked);

    }

    private int index;
    private OptionItem.OptionType type;

    private OnCheckedChangeListener onCheckedChangeListener;

    public ScanOptionButton(Context context) {
        super(context);
        init();
    }

    public ScanOptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScanOptionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        // A color state list is used, so the text color can follow the view's state.
        setTextColor(getResources().getColorStateList(R.color.question_option_button));
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggling happens before the listener call, so isChecked() already reports the
                // new state.
                toggle();
                updateBackground();
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(ScanOptionButton.this,
                                                             isChecked());
                }
            }
        });
    }

    private ScanOptionButton setLabel(String label) {
        this.setText(label);
        return this;
    }

    private ScanOptionButton setType(OptionItem.OptionType type) {
        this.type = type;
        updateBackground();
        return this;
    }

    private void updateBackground() {
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    public void render(int index, OptionItem.OptionType type, boolean checked) {
        this.index = index;
        setType(type);
        if (type != OptionItem.OptionType.TRUE_OR_FALSE) {
            // The letter is 'A' plus the index, so index 0 gives "A" and index 2 gives "C".
            // True/false options keep whatever text they already have.
            setLabel(String.valueOf((char)('A' + index)));
        }
        setChoose(checked);
    }

    /**
     * Changes the checked state without calling the listener; only a click reaches
     * onCheckedChanged.
     */
    public void setChoose(boolean checked) {
        super.setChecked(checked);
        updateBackground();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

}
