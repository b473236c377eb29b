/*
 * Builds the solution-view settings panel, which holds share and check-wrong actions, three
 * font-size labels and a day/night radio pair. Once the layout is inflated and its views injected,
 * initView wires every control. Font-size clicks store the chosen size in FontPlugin, and theme
 * switches go through ThemePlugin, before the delegate is told. applyTheme repaints each view from
 * the current ThemePlugin theme and then refreshes the font-size highlight. All listeners share
 * the delegate field and read it only when fired, so it must be bound before the first click.
 */
package com.sytatra.tiku.ui.question.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.font.FontPlugin;
import com.edu.android.common.theme.ThemePlugin;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

public class SolutionSettingMenuPopupWindow extends BaseRelativeLayout {

    @ViewId(R.id.fl_container)
    private FrameLayout fl_container;

    @ViewId(R.id.v_divider_one)
    private View v_divider_one;

    @ViewId(R.id.v_divider_two)
    private View v_divider_two;

    @ViewId(R.id.v_divider_three)
    private View v_divider_three;

    @ViewId(R.id.v_divider_four)
    private View v_divider_four;

    @ViewId(R.id.v_divider_five)
    private View v_divider_five;

    @ViewId(R.id.v_divider_six)
    private View v_divider_six;

    @ViewId(R.id.display_list_share)
    private TextView display_list_share;

    @ViewId(R.id.display_list_check_wrong)
    private TextView display_list_check_wrong;

    @ViewId(R.id.ll_container)
    private LinearLayout ll_container;

    @ViewId(R.id.display_list_size_big)
    private TextView display_list_size_big;

    @ViewId(R.id.display_list_size_normal)
    private TextView display_list_size_normal;

    @ViewId(R.id.display_list_size_small)
    private TextView display_list_size_small;

    @ViewId(R.id.rg_group)
    private RadioGroup rg_group;

    @ViewId(R.id.rb_day)
    private RadioButton rb_day;

    @ViewId(R.id.rb_night)
    private RadioButton rb_night;

    @ViewId(R.id.iv_group_bg)
    private ImageView iv_group_bg;

    /**
     * Receives every click and theme callback. It is set only through setDelegate, which the
     * delegate's own delegate method calls from the constructor, and it stays null until then.
     */
    private SolutionSettingMenuPopupWindowDelegate delegate;

    /**
     * Hands this view to the given delegate, whose delegate method calls setDelegate back, so the
     * field is bound when the constructor returns. A null argument throws NullPointerException
     * here.
     */
    public SolutionSettingMenuPopupWindow(Context context, SolutionSettingMenuPopupWindowDelegate questionSettingMenuPopupWindowDelegate) {
        super(context);
        questionSettingMenuPopupWindowDelegate.delegate(SolutionSettingMenuPopupWindow.this);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attrs) {
        super.init(context, layoutInflater, attrs);
        // The order matters: the layout must be inflated into this view before Injector.inject can
        // find the @ViewId views, and injection must finish before initView attaches listeners, or
        // those fields would still be null.
        layoutInflater.inflate(R.layout.view_solution_set_display_list, SolutionSettingMenuPopupWindow.this, true);
        Injector.inject(SolutionSettingMenuPopupWindow.this, SolutionSettingMenuPopupWindow.this);
        initView();
    }


    @Override
    public void applyTheme() {
        // Repaints the frame, dividers, popup body and buttons through ThemePlugin. The radio
        // backgrounds are chosen by hand because the checked drawable differs per theme, and the
        // size labels are recolored last.
        super.applyTheme();
        ThemePlugin.getInstance().applyBackgroundDrawable(fl_container, com.edu.android.common.R.drawable.bg_right_menu);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_one, com.edu.android.common.R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_two, com.edu.android.common.R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_three, com.edu.android.common.R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_four, com.edu.android.common.R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_five, com.edu.android.common.R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_six, com.edu.android.common.R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(ll_container, com.edu.android.common.R.color.common_popup_bg_color);
        ThemePlugin.getInstance().applyBackgroundColor(display_list_share, R.drawable.selector_collect_btn);
        ThemePlugin.getInstance().applyBackgroundColor(display_list_check_wrong, R.drawable.selector_collect_btn);
        ThemePlugin.getInstance().applyBackgroundColor(iv_group_bg, R.drawable.shape_question_mode_bg);
        // In day mode the day button gets its checked drawable and the night button its unchecked
        // one. Any other theme value takes the else branch and shows night as checked.
        if (ThemePlugin.getInstance().getCurrentTheme() == ThemePlugin.THEME.DAY) {
            ThemePlugin.getInstance().applyBackgroundColor(rb_day, com.edu.android.common.R.drawable.question_setting_menu_checked_day);
            ThemePlugin.getInstance().applyBackgroundColor(rb_night, com.edu.android.common.R.drawable.question_setting_menu_unchecked_night);
        } else {
            ThemePlugin.getInstance().applyBackgroundColor(rb_day, com.edu.android.common.R.drawable.question_setting_menu_unchecked_day);
            ThemePlugin.getInstance().applyBackgroundColor(rb_night, com.edu.android.common.R.drawable.question_setting_menu_checked_night);
        }
        resetFontSize();
    }

    // 16, 19 and 22 are the small, normal and big font sizes
    private void resetFontSize() {
        // Highlights the one label that matches the size stored in FontPlugin and greys the other
        // two. For example, after changeSize(FontSize.LARGE) the big label gets the selected color
        // and normal and small get the unselected one. A size that matches none of the three cases
        // leaves all label colors as they were.
        int fontSize = FontPlugin.getInstance().getSize();
        switch (fontSize) {
            case FontPlugin.FontSize.SMALL:
                ThemePlugin.getInstance().applyTextColor(display_list_size_small, com.edu.android.common.R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal, com.edu.android.common.R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_big, com.edu.android.common.R.color.question_setting_menu_font_unselected);
                break;
            case FontPlugin.FontSize.MEDIUM:
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal, com.edu.android.common.R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_small, com.edu.android.common.R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_big, com.edu.android.common.R.color.question_setting_menu_font_unselected);
                break;
            case FontPlugin.FontSize.LARGE:
                ThemePlugin.getInstance().applyTextColor(display_list_size_big, com.edu.android.common.R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal, com.edu.android.common.R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_small, com.edu.android.common.R.color.question_setting_menu_font_unselected);
                break;
        }
    }


    /**
     * Every listener here dereferences delegate only when it fires, so a delegate bound after this
     * method runs is still the one called.
     */
    private void initView() {

        display_list_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onDisplayListShareClick();
            }
        });

        display_list_check_wrong.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onDisplayListCheckWrongClick();
            }
        });

        // Keeps the radio visuals, the checked state and the global theme in step with whichever
        // button was checked.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Paints and checks the day button first, then switches the theme only if it
                    // is not already DAY. Re-selecting the current mode therefore neither notifies
                    // the delegate nor repaints the panel.
                    case R.id.rb_day:
                        ThemePlugin.getInstance().applyBackgroundColor(rb_day, com.edu.android.common.R.drawable.question_setting_menu_checked_day);
                        ThemePlugin.getInstance().applyBackgroundColor(rb_night, com.edu.android.common.R.drawable.question_setting_menu_unchecked_night);
                        rb_day.setChecked(true);
                        rb_night.setChecked(false);
                        if (ThemePlugin.getInstance().getCurrentTheme() != ThemePlugin.THEME.DAY) {
                            // changeTheme runs before applyTheme, so applyTheme reads the new
                            // theme and its day/night branch agrees with the button just checked.
                            ThemePlugin.getInstance().changeTheme(ThemePlugin.THEME.DAY);
                            delegate.onRadioButtonDayClick();
                            applyTheme();
                        }
                        break;
                    // Mirrors the day case for NIGHT: the night button is painted and checked, and
                    // the theme changes, the delegate hears of it and the panel repaints only if
                    // the theme was not already NIGHT.
                    case R.id.rb_night:
                        ThemePlugin.getInstance().applyBackgroundColor(rb_day, com.edu.android.common.R.drawable.question_setting_menu_unchecked_day);
                        ThemePlugin.getInstance().applyBackgroundColor(rb_night, com.edu.android.common.R.drawable.question_setting_menu_checked_night);
                        rb_day.setChecked(false);
                        rb_night.setChecked(true);
                        if (ThemePlugin.getInstance().getCurrentTheme() != ThemePlugin.THEME.NIGHT) {
                            ThemePlugin.getInstance().changeTheme(ThemePlugin.THEME.NIGHT);
                            delegate.onRadioButtonNightClick();
                            applyTheme();
                        }
                        break;

                    // Checked ids other than the two buttons are ignored.
                    default:
                        break;
                }
            }
        });

        // Sets the initial size-label highlight from the stored font size before any size is
        // clicked.
        resetFontSize();

        // Each size handler recolors the labels itself, then stores the size, and only afterwards
        // notifies the delegate.
        display_list_size_small.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the theme switch, nothing here checks whether the size actually changed,
                // so clicking the current size stores it again and still notifies the delegate.
                ThemePlugin.getInstance().applyTextColor(display_list_size_small, com.edu.android.common.R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal, com.edu.android.common.R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_big, com.edu.android.common.R.color.question_setting_menu_font_unselected);
                FontPlugin.getInstance().changeSize(FontPlugin.FontSize.SMALL);
                delegate.onDisplayListSizeSmallClick();
            }
        });

        display_list_size_normal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal, com.edu.android.common.R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_small, com.edu.android.common.R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_big, com.edu.android.common.R.color.question_setting_menu_font_unselected);
                FontPlugin.getInstance().changeSize(FontPlugin.FontSize.MEDIUM);
                delegate.onDisplayListSizeNormalClick();
            }
        });

        display_list_size_big.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePlugin.getInstance().applyTextColor(display_list_size_big, com.edu.android.common.R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal, com.edu.android.common.R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_small, com.edu.android.common.R.color.question_setting_menu_font_unselected);
                FontPlugin.getInstance().changeSize(FontPlugin.FontSize.LARGE);
                delegate.onDisplayListSizeBigClick();
            }
        });


    }

    /**
     * Replaces any previous delegate. If null is passed, any later click throws
     * NullPointerException when the listener calls through delegate.
     */
    public void setDelegate(SolutionSettingMenuPopupWindowDelegate questionSettingMenuPopupWindowDelegate) {
        delegate = questionSettingMenuPopupWindowDelegate;
    }

    /**
     * Callback base class. Subclasses implement one method per control, and the concrete delegate
     * method binds an instance to a view by calling setDelegate on it.
     */
    public static abstract class SolutionSettingMenuPopupWindowDelegate {
        public void delegate(SolutionSettingMenuPopupWindow questionSettingMenuPopupWindow) {
            questionSettingMenuPopupWindow.setDelegate(SolutionSettingMenuPopupWindowDelegate.this);
        }

        public abstract void onDisplayListShareClick();

        public abstract void onDisplayListCheckWrongClick();

        public abstract void onDisplayListSizeSmallClick();

        public abstract void onDisplayListSizeNormalClick();

        public abstract void onDisplayListSizeBigClick();

        /**
         * The day and night callbacks fire only after ThemePlugin has already switched theme, and
         * only when the theme actually changed.
         */
        public abstract void onRadioButtonDayClick();

        public abstract void onRadioButtonNightClick();
    }

}
