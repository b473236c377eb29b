/*
 * Builds a slide-out drawer whose handler view and content view come from two layouts inflated in
 * init; the content holds a rich text view plus a cover, a placeholder and a divider. Drag offsets
 * reported through the scroll listener resize the placeholder above the content. Theme backgrounds
 * and the global font size are applied again each time the view attaches to a window.
 * renderMaterial and adjustFontSize both forward to the rich text view, so init must have run
 * before either is called.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.edu.android.common.R;
import com.edu.android.common.font.FontPlugin;
import com.edu.android.common.theme.ThemeUtils;
import com.sytatra.tiku.data.QuestionOption;

/**
 * 材料抽屉视图：由可拖动的Handler和显示材料内容的Content组成
 */
public class MaterialView extends FreeSlidingDrawer implements ITextResizable{

	/**
	 * Assigned in init; adjustFontSize and renderMaterial call through it without a null check.
	 */
	private UniUbbView contentUbb;
	private View contentCover;
	private View contentView;
	private View placeHoldView;
	private View contentDivider;
	private View handlerShadow;

	public MaterialView(Context context){
		super(context);
	}

	public MaterialView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public MaterialView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	@Override
	public void adjustFontSize(int size){
		contentUbb.adjustFontSize(size);
	}

	@Override
	public void applyTheme(){
		super.applyTheme();
		getThemePlugin().applyBackgroundDrawable(contentView, R.drawable.bg_window);
		getThemePlugin().applyBackgroundDrawable(contentCover, R.color.bg_material_cover);
		getThemePlugin().applyBackgroundDrawable(contentDivider, R.color.material_divider);
		getThemePlugin().applyBackgroundDrawable(handlerShadow, R.drawable.shadow_material);
	}

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attrs){
		super.init(context, inflater, attrs);
		setGravity(Gravity.RIGHT);

		// Inflated without a parent, so the params built below decide its size: zero height with
		// weight 1 makes the content take whatever vertical space the handler leaves.
		contentView = inflater.inflate(com.sytatra.tiku.architect.R.layout.view_material_content, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		lp.weight = 1;
		setContent(contentView, lp, com.sytatra.tiku.architect.R.id.ubb_view);
		contentUbb = (UniUbbView)contentView.findViewById(com.sytatra.tiku.architect.R.id.ubb_view);
		contentCover = contentView.findViewById(com.sytatra.tiku.architect.R.id.view_shadow_cover);
		placeHoldView = contentView.findViewById(com.sytatra.tiku.architect.R.id.view_place_hold);
		contentDivider = contentView.findViewById(com.sytatra.tiku.architect.R.id.divider_content);

		View handlerView = inflater.inflate(com.sytatra.tiku.architect.R.layout.view_material_handler, null);
		View imgHandlerView = handlerView.findViewById(com.sytatra.tiku.architect.R.id.image_handler);
		handlerShadow = handlerView.findViewById(com.sytatra.tiku.architect.R.id.view_shadow);

		setHandler(handlerView, imgHandlerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setOnScrollListener(new OnScrollListener(){

			@Override
			public void onScrollTo(int x, int y){
				// The placeholder's height tracks the scroll offset; a scroll to y = 200 makes it
				// 200 pixels tall.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)placeHoldView.getLayoutParams();
				lp.height = y;
				placeHoldView.setLayoutParams(lp);
			}
		});
	}

	@Override
	protected void onAttachedToWindow(){
		super.onAttachedToWindow();
		// Runs on every attach, so a theme or font size that changed while the drawer was detached
		// is picked up when it is added again.
		ThemeUtils.applyThemeRecursively(this);
		adjustFontSize(FontPlugin.getInstance().getSize());
	}

	public void renderMaterial(String courseId, QuestionOption question){
		contentUbb.render(courseId, question);
	}

}
