/*
 * Builds the bar shown over solutions: init inflates the layout named by the overridable
 * getLayoutId, and initView then finds the back, display-setting, answer-card and collect controls
 * and routes taps to a SolutionBarDelegate. Subclasses swap the layout and extend initView or
 * applyTheme. Because of that, the answer-card views and the display-setting icon are optional,
 * while the collect view, back icon and display-setting group must exist in every layout. render
 * only sets the collect check state.
 */
package com.sytatra.tiku.ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.edu.android.common.R;
import com.edu.android.common.annotation.Injector;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.ui.container.BaseLinearLayout;
import com.sytatra.tiku.ui.listener.OnBackClickListener;

public class SolutionBar extends BaseLinearLayout implements IThemable {

	private ImageView btnBack;
	private ImageView btnDisplaySetting;
	private ImageView btnAnswer;
	private CheckedTextView btnCollect;

	private View btnDisplaySettingViewGroup;
	private View btnAnswerViewGroup;

	/**
	 * Protected so subclasses can cast it to their own delegate subtype.
	 */
	protected SolutionBarDelegate delegate;

	public SolutionBar(Context context) {
		super(context);
	}

	public SolutionBar(Context context, AttributeSet attSet) {
		super(context, attSet);
	}

	public SolutionBar(Context context, AttributeSet attSet, int defStyle) {
		super(context, attSet, defStyle);
	}

	@Override
	public void applyTheme() {
		ThemePlugin themePlugin = this.getThemePlugin();

		themePlugin.applyBackgroundColor(this, R.color.bg_bar);
		themePlugin.applyImageResource(btnBack,
				com.sytatra.tiku.architect.R.drawable.selector_bar_item_back);
		themePlugin.applyImageResource(btnDisplaySetting,
				com.sytatra.tiku.architect.R.drawable.selector_bar_item_display_setting);

		if (this.btnAnswer != null)
			themePlugin.applyImageResource(btnAnswer,
					com.sytatra.tiku.architect.R.drawable.selector_bar_item_answercard);
	}

	protected int getLayoutId() {
		return com.sytatra.tiku.architect.R.layout.view_solution_bar;
	}

	@Override
	protected void init(Context context, LayoutInflater inflater,
			AttributeSet attSet) {
		super.init(context, inflater, attSet);

		// Subclasses override getLayoutId to inflate their own markup into the same wiring.
		int layoutId = this.getLayoutId();
		inflater.inflate(layoutId, this);
		Injector.inject(this, this);

		this.initView();
	}

	protected void initView() {
		btnCollect = (CheckedTextView) findViewById(com.sytatra.tiku.architect.R.id.checked_text_collect);
		btnDisplaySetting = (ImageView) findViewById(com.sytatra.tiku.architect.R.id.text_display_setting);
		btnAnswer = (ImageView) findViewById(com.sytatra.tiku.architect.R.id.text_answers);
		btnBack = (ImageView) findViewById(com.sytatra.tiku.architect.R.id.text_back);

		btnDisplaySettingViewGroup = findViewById(com.sytatra.tiku.architect.R.id.text_display_setting_linearLayout);

		btnAnswerViewGroup = findViewById(com.sytatra.tiku.architect.R.id.text_answers_linearLayout);

		if (this.btnAnswer != null)
			btnAnswer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					delegate.onAnswerCardClick();
				}
			});

		if (this.btnDisplaySetting != null) {
			btnDisplaySetting.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the icon's centre X, as computed by UIUtils. The group's listener
					// below measures the same icon, so both tap targets send the same coordinate.
					int maxX = UIUtils.getLocationCenterX(btnDisplaySetting);
					delegate.onDisplaySettingClick(maxX);
				}
			});
		}

		btnCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramAnonymousView) {
				// Passes the requested new state, the opposite of the current one, and does not
				// toggle the view itself. For example, an unchecked box sends onCollectClick(true)
				// and stays unchecked until render(true) is called.
				delegate.onCollectClick(!btnCollect.isChecked());
			}
		});

		// Back is handled by OnBackClickListener with this view's context, so the delegate has no
		// back callback.
		btnBack.setOnClickListener(new OnBackClickListener(this.getContext()));
		if (btnAnswerViewGroup != null) {
			btnAnswerViewGroup.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					delegate.onAnswerCardClick();
				}
			});
		}

		btnDisplaySettingViewGroup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int maxX = UIUtils.getLocationCenterX(btnDisplaySetting);
				delegate.onDisplaySettingClick(maxX);
			}
		});
	}

	/**
	 * Reflects the collected state the caller already knows. It is the only way the check mark
	 * changes.
	 */
	public void render(boolean bCollected) {
		btnCollect.setChecked(bCollected);
	}

	public void setDelegate(SolutionBarDelegate slutionBarDelegate) {
		this.delegate = slutionBarDelegate;
	}

	public static abstract class SolutionBarDelegate {
		public void delegate(SolutionBar solutionBar) {
			solutionBar.setDelegate(this);
		}

		public abstract void onDisplaySettingClick(int maxX);

		public abstract void onAnswerCardClick();

		public abstract void onCollectClick(boolean bCollected);

		public abstract boolean isCurrentQuestionCollected();
	}
}
