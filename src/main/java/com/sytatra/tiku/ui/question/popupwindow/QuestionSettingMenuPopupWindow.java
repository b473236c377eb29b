/*
 * Builds the answering-settings menu as a themed layout with a collect entry, share and
 * check-wrong entries, a day/night radio pair and three font-size choices. init inflates the
 * layout, injects the annotated views and wires the listeners in initView. applyTheme then colours
 * backgrounds, dividers and the radio pair through ThemePlugin and re-highlights the size stored
 * in FontPlugin. Each user action goes to a QuestionSettingMenuPopupWindowDelegate, which the
 * constructor registers through the delegate's own delegate method; theme and size choices are
 * written to the ThemePlugin and FontPlugin singletons before the delegate hears of them. render
 * refreshes the collect entry from the delegate and must be called by the owner.
 */
package com.sytatra.tiku.ui.question.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.font.FontPlugin;
import com.edu.android.common.theme.ThemePlugin;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

/**
 * 答题设置菜单
 *
 */
public class QuestionSettingMenuPopupWindow extends BaseRelativeLayout {

    /**
     * Root frame of the inflated layout; applyTheme gives it the right-menu background.
     */
    @ViewId(R.id.fl_container)
    private FrameLayout fl_container;

    @ViewId(R.id.display_list_colloct)
    private TextView display_list_colloct;

    @ViewId(R.id.display_list_share)
    private TextView display_list_share;

    @ViewId(R.id.display_list_check_wrong)
    private TextView display_list_check_wrong;

    @ViewId(R.id.display_list_size_small)
    private TextView display_list_size_small;

    @ViewId(R.id.display_list_size_normal)
    private TextView display_list_size_normal;

    @ViewId(R.id.display_list_size_big)
    private TextView display_list_size_big;

    /**
     * Backdrop behind the day/night pair; applyTheme sets its background.
     */
    @ViewId(R.id.iv_group_bg)
	private ImageView iv_group_bg;
    
    /**
     * Its checked-change listener is the only code in this class that switches the theme.
     */
    @ViewId(R.id.rg_group)
	private RadioGroup rg_group;
    
    @ViewId(R.id.rb_day)
	private RadioButton rb_day;
    
    @ViewId(R.id.rb_night)
	private RadioButton rb_night;
    
    /**
     * These seven divider views are touched only in applyTheme, which gives each the shared menu
     * divider colour.
     */
    @ViewId(R.id.v_divider)
   	private View v_divider;
        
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

    /**
     * Receiver of every menu event and the source of the collect status. Listeners read it only
     * when clicked, so it must be non-null before any click or render call.
     */
    private QuestionSettingMenuPopupWindowDelegate delegate;

    /**
     * Dereferences delegate immediately, so a null delegate throws NullPointerException. The field
     * is filled after super(context) returns, when the delegate's delegate method calls
     * setDelegate.
     */
    public QuestionSettingMenuPopupWindow(final Context context,
                                          final QuestionSettingMenuPopupWindowDelegate delegate) {
        super(context);
        delegate.delegate(this);
    }

    /**
     * 菜单事件的代理
     */
    public static abstract class QuestionSettingMenuPopupWindowDelegate {
        /**
         * Links this delegate to the given menu through setDelegate. The constructor calls it, and
         * calling it on a second delegate replaces the first.
         */
        public void delegate(final QuestionSettingMenuPopupWindow popupWindow) {
            popupWindow.setDelegate(this);
        }

        /**
         * Read by render each time it runs. true selects the cancel-collect label and the
         * collected icon; false selects the collect-this-question label.
         */
        public abstract boolean getCollectStatus();

        /**
         * Called only after ThemePlugin has already changed to DAY, and before the menu re-applies
         * its theme.
         */
        public abstract void onRadioButtonDayClick();
        
        /**
         * Called only after ThemePlugin has already changed to NIGHT, and before applyTheme runs.
         */
        public abstract void onRadioButtonNightClick();

        /**
         * The size callbacks fire on every tap, even for the size already stored, because unlike
         * the theme branches the size listeners have no guard.
         */
        public abstract void onDisplayListSizeSmallClick();

        public abstract void onDisplayListSizeNormalClick();

        public abstract void onDisplayListSizeBigClick();

        /**
         * The collect, share and check-wrong callbacks are passed on straight from clicks with no
         * state change here. After a collect toggle, render must be called again to update the
         * label.
         */
        public abstract void onDisplayListCollectClick();

        public abstract void onDisplayListShareClick();

        public abstract void onDisplayListCheckWrongClick();

    }

    @Override
    protected void init(final Context context, final LayoutInflater inflater,
                        final AttributeSet attrs) {
        super.init(context, inflater, attrs);

        // attachToRoot is true, so the inflated views become children of this layout and can be
        // found by the injection that follows.
        inflater.inflate(R.layout.view_set_display_list, this, true);
        // Fills the @ViewId fields. initView and applyTheme dereference them, so this step must
        // come before either.
        Injector.inject(this, this);

        initView();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        ThemePlugin.getInstance().applyBackgroundDrawable(fl_container, com.edu.android.common.R.drawable.bg_right_menu);

        ThemePlugin.getInstance().applyBackgroundColor(v_divider, com.edu.android.common.R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_one, com.edu.android.common.R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_two, com.edu.android.common.R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_three, com.edu.android.common.R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_four, com.edu.android.common.R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_five, com.edu.android.common.R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_six, com.edu.android.common.R.color.question_setting_menu_divider_color);

        // The three entry text views share one selector background.
        ThemePlugin.getInstance().applyBackgroundColor(display_list_colloct, R.drawable.selector_collect_btn);
        ThemePlugin.getInstance().applyBackgroundColor(display_list_share, R.drawable.selector_collect_btn);
        ThemePlugin.getInstance().applyBackgroundColor(display_list_check_wrong, R.drawable.selector_collect_btn);
        
        ThemePlugin.getInstance().applyBackgroundColor(iv_group_bg, R.drawable.shape_question_mode_bg);
        
		// The radio pair's look comes from the stored theme, not from rg_group's checked state, so
		// after changeTheme the highlighted button follows ThemePlugin.
		if (ThemePlugin.getInstance().getCurrentTheme() == ThemePlugin.THEME.DAY) {
			ThemePlugin.getInstance().applyBackgroundColor(rb_day, com.edu.android.common.R.drawable.question_setting_menu_checked_day);
			ThemePlugin.getInstance().applyBackgroundColor(rb_night, com.edu.android.common.R.drawable.question_setting_menu_unchecked_night);

		} else {
			ThemePlugin.getInstance().applyBackgroundColor(rb_day, com.edu.android.common.R.drawable.question_setting_menu_unchecked_day);
			ThemePlugin.getInstance().applyBackgroundColor(rb_night, com.edu.android.common.R.drawable.question_setting_menu_checked_night);
		}
        
        // Repaints the size highlight as part of the re-theme so it is redrawn along with the rest
        // of the menu.
        resetFontSize();

    }

    private void initView() {
        // Each listener reads the delegate field at click time, not at registration, so the field
        // can still be set after init.
        display_list_colloct.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onDisplayListCollectClick();
            }
        });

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
        
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Both branches always repaint and re-check the pair. Only a real change of theme
				// updates ThemePlugin, notifies the delegate and re-themes the menu.
				switch(checkedId){
				case R.id.rb_day:
					ThemePlugin.getInstance().applyBackgroundColor(rb_day, com.edu.android.common.R.drawable.question_setting_menu_checked_day);
					ThemePlugin.getInstance().applyBackgroundColor(rb_night, com.edu.android.common.R.drawable.question_setting_menu_unchecked_night);
					rb_day.setChecked(true);
					rb_night.setChecked(false);
					// Example: the theme is NIGHT and day is picked. changeTheme(DAY) runs first,
					// then the delegate, then applyTheme, whose DAY branch redraws the same
					// checked-day background set above. If the theme is already DAY, nothing past
					// the repaint runs.
					if (ThemePlugin.getInstance().getCurrentTheme() != ThemePlugin.THEME.DAY) {
                        ThemePlugin.getInstance().changeTheme(ThemePlugin.THEME.DAY);
                        delegate.onRadioButtonDayClick();
                        applyTheme();
                    }
					break;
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
				}
			}
		});

        // Highlights the stored size once at setup, before any size click can happen.
        resetFontSize();
        display_list_size_small.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same three colour calls as the SMALL branch of resetFontSize, made directly so
                // the highlight changes without reading FontPlugin back.
                ThemePlugin.getInstance().applyTextColor(display_list_size_small, com.edu.android.common.R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal, com.edu.android.common.R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_big, com.edu.android.common.R.color.question_setting_menu_font_unselected);
                // The new size is stored before the delegate is told, so the callback already sees
                // it.
                FontPlugin.getInstance().changeSize(FontPlugin.FontSize.SMALL);
                delegate.onDisplayListSizeSmallClick();
            }
        });

        display_list_size_normal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the small listener: recolour, store MEDIUM, then notify.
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
                // Mirrors the small listener: recolour, store LARGE, then notify.
                ThemePlugin.getInstance().applyTextColor(display_list_size_big, com.edu.android.common.R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal, com.edu.android.common.R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_small, com.edu.android.common.R.color.question_setting_menu_font_unselected);
                FontPlugin.getInstance().changeSize(FontPlugin.FontSize.LARGE);
                delegate.onDisplayListSizeBigClick();
            }
        });

    }

    // 按当前字号（16/19/22 对应小/中/大）高亮对应选项
    private void resetFontSize() {
        // Reads the size shared through FontPlugin, so the highlight reflects whatever size was
        // last stored.
        int size = FontPlugin.getInstance().getSize();
        switch (size) {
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

            // A size matching none of the three constants leaves all three colours as they were,
            // so no choice is newly highlighted.
            default:
                break;
        }
    }

    /**
     * Replaces any earlier delegate without telling it.
     */
    public void setDelegate(final QuestionSettingMenuPopupWindowDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Needs a delegate already set. It queries getCollectStatus on every call, so call it again
     * whenever that status may have changed, for example after onDisplayListCollectClick.
     */
    public void render() {
        ThemePlugin themePlugin = ThemePlugin.getInstance();
        // The label and the left icon always change together, so the text and the collected state
        // cannot drift apart.
        if (delegate.getCollectStatus()) {

            display_list_colloct.setText("取消收藏");
            themePlugin.applyTextLeftDrawable(display_list_colloct, com.edu.android.common.R.drawable.bar_collect_state);
        } else {
            display_list_colloct.setText("收藏本题");
            themePlugin.applyTextLeftDrawable(display_list_colloct, com.edu.android.common.R.drawable.bar_collect_no_state);
        }
    }
}
