/*
 * Builds the top bar for answering questions: init inflates the bar layout, finds the back,
 * display-setting, answer-card and timer views plus their enclosing groups, and wires click
 * listeners that forward to a QuestionBarDelegate. It then disables the answer-card and
 * display-setting controls until render is called. render formats the elapsed time as two-digit
 * fields into a string resource and re-enables controls from its flags. applyTheme gets the
 * ThemePlugin singleton and keeps it in a field, which the delayed press-highlight resets reuse
 * later. A delegate must be set before the user taps any control that forwards to it.
 */
package com.sytatra.tiku.ui.bar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.android.common.R;
import com.edu.android.common.annotation.Injector;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.sytatra.tiku.ui.container.BaseLinearLayout;

public class QuestionBar extends BaseLinearLayout implements IThemable {
	private ImageView btnBack;
	private ImageView btnDisplaySetting;
	private ImageView btnAnswer;
	private TextView textTime;
	private ImageView iv_time_bg;

	/**
	 * Containers around the icons that act as larger tap targets. The answer-card, display-setting
	 * and timer groups repeat their icon's callback, but the back group calls the Activity's
	 * onBackPressed instead of delegate.onBackClick.
	 */
	private View btnBackViewGroup;
	private View btnDisplaySettingViewGroup;
	private View btnAnswerViewGroup;
	private View textTimeViewGroup;

	/**
	 * Receives every forwarded click. It is set through setDelegate or
	 * QuestionBarDelegate.delegate and is read without a null check, so it must be non-null before
	 * the first tap.
	 */
	private QuestionBarDelegate delegate;

	private ThemePlugin themePlugin;
	/**
	 * Created when the bar is built, so it posts to that thread's looper. It is used only for the
	 * 500 ms resets of the pressed backgrounds.
	 */
	private Handler handler = new Handler();

	public QuestionBar(Context context) {
		super(context);
	}

	public QuestionBar(Context context, AttributeSet attSet) {
		super(context, attSet);
	}

	public QuestionBar(Context context, AttributeSet attSet, int defStyle) {
		super(context, attSet, defStyle);
	}

	@Override
	public void applyTheme() {

		themePlugin = ThemePlugin.getInstance();
		themePlugin.applyBackgroundColor(this, R.color.bg_bar);

		themePlugin.applyImageResource(btnBack,
				com.sytatra.tiku.architect.R.drawable.selector_bar_item_back);
		themePlugin.applyImageResource(btnDisplaySetting,
				com.sytatra.tiku.architect.R.drawable.selector_bar_item_display_setting);
		themePlugin.applyImageResource(btnAnswer,
				com.sytatra.tiku.architect.R.drawable.selector_bar_item_answercard);

		themePlugin.applyImageResource(iv_time_bg,
				com.sytatra.tiku.architect.R.drawable.selector_bar_item_time);
		themePlugin.applyTextColor(textTime, R.color.common_question_text_color);
	}

	@Override
	protected void init(Context context, LayoutInflater inflater,
			AttributeSet attSet) {
		super.init(context, inflater, attSet);

		// Load Layout
		inflater.inflate(com.sytatra.tiku.architect.R.layout.view_question_bar, this);
		Injector.inject(this, this);

		// Load Views
		btnBack = (ImageView) findViewById(com.sytatra.tiku.architect.R.id.text_back);
		btnDisplaySetting = (ImageView) findViewById(com.sytatra.tiku.architect.R.id.text_display_setting);
		btnAnswer = (ImageView) findViewById(com.sytatra.tiku.architect.R.id.text_answers);
		textTime = (TextView) findViewById(com.sytatra.tiku.architect.R.id.text_time);
		iv_time_bg = (ImageView) findViewById(com.sytatra.tiku.architect.R.id.iv_time_bg);
		
		// ViewGroup
		btnBackViewGroup = findViewById(com.sytatra.tiku.architect.R.id.text_back_linearLayout);
		btnDisplaySettingViewGroup = findViewById(
				com.sytatra.tiku.architect.R.id.text_display_setting_linearLayout);
		btnAnswerViewGroup = findViewById(com.sytatra.tiku.architect.R.id.text_answers_linearLayout);
		textTimeViewGroup = findViewById(com.sytatra.tiku.architect.R.id.text_time_linearLayout);


		btnAnswer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delegate.onAnswerCardClicked();
			}
		});
		btnDisplaySetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delegate.onDisplaySettingClick();
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delegate.onBackClick();
			}
		});
		textTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delegate.onTimeClick();
			}
		});
		
		// Notifies the delegate first, then shows a pressed background on the icon. After 500 ms,
		// setBackgroundResource(0) clears that background and the themed answer-card selector is
		// applied again.
		btnAnswerViewGroup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.onAnswerCardClicked();
				
				btnAnswer.setBackgroundResource(R.drawable.bar_answers_pressed);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						btnAnswer.setBackgroundResource(0);
						themePlugin.applyImageResource(btnAnswer,
								com.sytatra.tiku.architect.R.drawable.selector_bar_item_answercard);

					}
				}, 500);
			}
		});

		// The display-setting group may be missing from the layout, so every use of it here, in
		// initState and in render is null-checked.
		if (btnDisplaySettingViewGroup != null) {
			btnDisplaySettingViewGroup.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					delegate.onDisplaySettingClick();
				}
			});
		}

		// Goes back through the hosting Activity only when the view's context is an Activity. It
		// never reaches delegate.onBackClick, unlike a tap on the back icon itself.
		btnBackViewGroup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = getContext();
				if (context != null && context instanceof Activity) {
					((Activity) context).onBackPressed();
				}
				
				btnBack.setBackgroundResource(R.drawable.bar_back_pressed);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						btnBack.setBackgroundResource(0);
						themePlugin.applyImageResource(btnBack,
								com.sytatra.tiku.architect.R.drawable.selector_bar_item_back);
					}
				}, 500);
			}
		});

		textTimeViewGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delegate.onTimeClick();
			}
		});

		// Runs last so every view looked up above already exists before it is disabled.
		initState();
	}

	/**
	 * The answer card and display setting start disabled, and render is the only method here that
	 * enables them again.
	 */
	private void initState() {
		btnAnswer.setEnabled(false);

		btnAnswerViewGroup.setEnabled(false);

		if (btnDisplaySettingViewGroup != null)
			btnDisplaySettingViewGroup.setEnabled(false);

		if (btnDisplaySetting != null)
			btnDisplaySetting.setEnabled(false);
	}

	/**
	 * Each time field below 10 gets a leading zero. For example, hour 1, minute 5 and second 30
	 * become "01", "05" and "30", which are passed as the three format arguments of time_minutes.
	 */
	public void render(boolean btnCollectChecked, int hour, int minute,
			int second, boolean btnCollectEnabled, boolean btnAnswerEnabled,
			boolean btnSettingEnabled) {

		String hourString;
		String minuteString;
		String secondString;

		if (hour < 10) {
			hourString = "0" + String.valueOf(hour);
		} else {
			hourString = String.valueOf(hour);
		}

		if (minute < 10) {
			minuteString = "0" + String.valueOf(minute);
		} else {
			minuteString = String.valueOf(minute);
		}

		if (second < 10) {
			secondString = "0" + String.valueOf(second);
		} else {
			secondString = String.valueOf(second);
		}

		textTime.setText(getResources().getString(com.sytatra.tiku.architect.R.string.time_minutes,
				hourString, minuteString, secondString));

		// The icon and its group are switched together so both tap targets stay in the same state.
		this.btnAnswer.setEnabled(btnAnswerEnabled);
		this.btnAnswerViewGroup.setEnabled(btnAnswerEnabled);

		if (btnDisplaySettingViewGroup != null) {
			btnDisplaySettingViewGroup.setEnabled(btnSettingEnabled);
		}

		if (btnDisplaySetting != null) {
			btnDisplaySetting.setEnabled(btnSettingEnabled);
		}
	}

	public void setDelegate(QuestionBarDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * delegate(view) registers this instance on the given bar, the same as calling setDelegate.
	 */
	public static abstract class QuestionBarDelegate {
		public void delegate(QuestionBar view) {
			view.setDelegate(this);
		}

		public abstract void onDisplaySettingClick();

		public abstract void onAnswerCardClicked();

		public abstract void onBackClick();

		public abstract void onTimeClick();
	}
}
