/*
 * Draws a page slider made of a progress bar, a thumb image and a page-number label, and turns
 * touches near the bar into page numbers. onMeasure caches the bar's position and sizes, and
 * render(current, count) then sets the page count and the width of one page. It should therefore
 * run after a measure pass. Touches are clamped to the bar, mapped to a one-based page and drawn
 * at once. On release the listener receives that page as a zero-based index.
 */
package com.sytatra.tiku.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.common.R;
import com.edu.android.common.util.L;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

/**
 * 自定义试题切换SeekBar
 */
@SuppressLint("ClickableViewAccessibility")
public class PageSeekBar extends BaseRelativeLayout {

	private int measuredWidth;
	/**
	 * Holds the progress bar's y position within this view, set in onMeasure; the touch band is
	 * centered on it.
	 */
	private int measuredHeight;
	private int thumbWidth;
	private float progressBarWidth;
	private int pageTextWidth;
	private int page;					// 页码
	private int thumbLeftPadding = 8;
	private int thumbRightPadding = 8;
	private	float progressBarHoriOffset;
	private float onePageWidth;
	private OnPageChangeListener listener;

	private ImageView thumbView;
	private ProgressBar progressBar;
	private TextView pageView;

	public PageSeekBar(Context context) {
		super(context);
	}

	public PageSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageSeekBar(Context context, AttributeSet attrs, int definStyle) {
		super(context, attrs, definStyle);
	}

	/**
	 * 判断触摸点是否在进度条上下的有效范围内
	 * @return
	 */
	private boolean isTouchEventValid(MotionEvent event){
		L.d(this, "isTouchEventValid------------"+event.getY()+"  measuredHeight---"+measuredHeight);
		// Accepts y within 60 pixels above or below the bar's top edge; with the bar at y = 40,
		// valid touches have y strictly between -20 and 100.
		return event.getY() < measuredHeight + 60 &&
				event.getY() > measuredHeight - 60;
	}
	
	/**
	 * 将x限制在进度条的水平范围内
	 * @param x
	 * @return
	 */
	private float normalizeEventX(float x){
		// Keeps x between the bar's left margin and the same distance from the right edge; a width
		// of 400 with a margin of 20 clamps x to 20..380.
		float deltaMax = measuredWidth - progressBarHoriOffset;
		if(x < progressBarHoriOffset){			//--> 当x小于，progressBar左侧值的时候
			x = progressBarHoriOffset;
		}else if(x > deltaMax){		//--> 当x大于，progressBar左侧值+progress宽度的时候
			x = deltaMax;
		}
		return x;
	}
	
	private void notifyPageChange(int page){
		if(listener != null){
			listener.onPageChange(page);
		}
	}
	/**
	 * 渲染页码字体大小
	 */
	private void renderPageTextSize(){
		int pageDigitCount = pageView.getText().toString().trim().length();//页码的长度.
		
		if (pageDigitCount < 3) {//小于3位设为13
			pageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		}else if (pageDigitCount < 4) {//小于4位设为10
			pageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		}else{
			pageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
		}
		
	}
	
	/**
	 * 页码搜索计算
	 * @param x
	 * @return
	 */
	private int searchPage(float x){
		int page = 0;
		// A touch within the first page width gives page 0, which render and the release handling
		// both raise to 1. Otherwise the offset along the bar is scaled to the page count and
		// rounded: a 300-pixel bar, 10 pages, a margin of 20 and x = 110 give round(90 / 300 * 10)
		// = 3.
		if(x-progressBarHoriOffset < onePageWidth ){
			page = 0;
		}else{
			page = Math.round((x-progressBarHoriOffset)/progressBarWidth*progressBar.getMax());
		}
		return page;
	}
	
	@Override
	public void applyTheme(){
		super.applyTheme();
		getThemePlugin().applyBackgroundDrawable(pageView, R.drawable.bg_page_seekbar_page)
						.applyTextColor(pageView, R.color.page_seekbar_text_color);
		getThemePlugin().applyProgressDrawable(progressBar, com.sytatra.tiku.architect.R.drawable.shape_seek_bar);
		getThemePlugin().applyImageResource(thumbView, R.drawable.icon_page_seekbar_thumb);
	}

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attrs){
		super.init(context, inflater, attrs);
		inflater.inflate(com.sytatra.tiku.architect.R.layout.view_my_seekbar, this, true);
		thumbView = (ImageView)findViewById(com.sytatra.tiku.architect.R.id.image_thumb);
		progressBar = (ProgressBar)findViewById(com.sytatra.tiku.architect.R.id.progress_bar);
		pageView = (TextView)findViewById(com.sytatra.tiku.architect.R.id.text_page);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = getMeasuredWidth();
		measuredHeight = (int)progressBar.getY();

		progressBarWidth = progressBar.getMeasuredWidth();
		pageTextWidth = pageView.getMeasuredWidth();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		boolean isHandled = false;
		if(isTouchEventValid(event)){
			 if (event.getAction() != MotionEvent.ACTION_CANCEL) {
				 float eventX = event.getX();
				 eventX = normalizeEventX(eventX);
				 page = searchPage(eventX);
				 render(page, false);
				 if (event.getAction()==MotionEvent.ACTION_UP){
					 System.out.println("--------motionEvent= up");
					 // The page is clamped to 1..max and then shifted down by one, because
					 // listeners take a zero-based index while the slider shows one-based pages.
					 if(page < 1){
						 page = 1;
					 }
					 if(page >= progressBar.getMax()){
						 page = progressBar.getMax();
					 }
					 notifyPageChange(page - 1);
				 }
				 isHandled = true;
			 }
		} else if (event.getAction() == MotionEvent.ACTION_UP && page >= 1) {
			// A release outside the band is not consumed and reports the page reached by the drag,
			// kept within the page range.
			notifyPageChange(Math.min(page, progressBar.getMax()) - 1);
		}
		return isHandled;
	}

	/**
	 * 初始化前布局，浏览页码，试题最大页码
	 * @param pregress 当前页码
	 * @param pageCount 总共页码
	 */
	public void render(int pregress, int pageCount){
		// Uses progressBarWidth from the last onMeasure; before a measure pass it is 0, so every
		// page width and thumb position comes out 0. A pageCount of 0 gives a non-finite width.
		onePageWidth = progressBarWidth / pageCount;
		RelativeLayout.LayoutParams pb_lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
		progressBarHoriOffset = pb_lp.leftMargin;
		progressBar.setMax(pageCount);
		render(pregress+1, false);
	}

	/**
	 * 通过seekbar滑动后，重新渲染页码信息
	 * @param progress
	 * @param isScrolling
	 */
	public void render(int progress, boolean isScrolling){
		if(progress < 1 ){
			progress = 1;
		}
		if(progress > progressBar.getMax()){
			progress = progressBar.getMax();
		}
		progressBar.setProgress(progress);
		
		float leftMargin = onePageWidth * progress;
		RelativeLayout.LayoutParams thumbLp = (RelativeLayout.LayoutParams)thumbView.getLayoutParams();
		if(isScrolling){
			// A scrolling render only sets the thumb width in its params, to one page plus both
			// paddings and at least the drawable's intrinsic width; position and label stay as
			// they are.
			thumbWidth = Math.round(onePageWidth + thumbLeftPadding + thumbRightPadding);
			if(thumbWidth <= thumbView.getDrawable().getIntrinsicWidth()){
				thumbWidth = thumbView.getDrawable().getIntrinsicWidth();
			}
			thumbLp.width = thumbWidth;
		}else{
			// Centers the thumb on the end of the progressed part using the last thumbWidth, which
			// stays 0 until a scrolling render sets it; page 3 with 30-pixel pages and a
			// thumbWidth of 40 puts the thumb's left edge at 90 - 20 = 70.
			thumbLp.leftMargin = Math.round(leftMargin - thumbWidth/2);

			thumbView.setLayoutParams(thumbLp);

			RelativeLayout.LayoutParams pageLp = (RelativeLayout.LayoutParams)pageView.getLayoutParams();
			pageLp.leftMargin = Math.round(leftMargin - pageTextWidth/6);
			pageView.setLayoutParams(pageLp);
			pageView.setText(String.valueOf(progress));
			renderPageTextSize();
		}
	}
	
	/**
	 * 设置监听
	 * @param listener
	 */
	public void setOnPageChangeListener(OnPageChangeListener listener){
		this.listener = listener;
	}
	/**
	 * 
	 * 选择页码以后
	 */
	public interface OnPageChangeListener{

		void onPageChange(int page);
	}
}
