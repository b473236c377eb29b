/*
 * Wraps one PopupWindow whose content is either a given view or a layout inflated from the current
 * activity that TiKuRuntime reports. Both constructors set the window the same way: full-screen or
 * wrap-content size, a menu background, focus, closing on outside touch and an enter/exit
 * animation. Callers show it below a view that is looked up by id in that same activity, and hide
 * it with hidePopWindow. Callers that need more control can reach the underlying window through
 * getPopupWindow.
 */
package com.sytatra.tiku.ui;

import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.edu.android.common.R;
import com.sytatra.tiku.TiKuRuntime;

/**
 * 本类主要用于抽取PopWindows; 下拉框等弹出式菜单等相关知识; 只需要前台显示相应的xml, 和后台去绑定数据即可
 */
public class CommonPopWindow {
	/**
	 * The wrapped window; each constructor creates it, and every later call acts on it.
	 */
	private PopupWindow pop;
	/**
	 * Content view of the window, returned unchanged by getLayout.
	 */
	private View layout;

	/**
	 *  主要是为了传PopWindow的样式
	 * @Constructor: CommonPopWindow
	 * @param popView
	 * @param isFullParent  是否铺满屏幕
	 */
	public CommonPopWindow(View popView,boolean isFullParent) {
		super();
		this.layout=popView;
		if (isFullParent) {
			// MATCH_PARENT in both directions makes the window cover its parent, so the anchor
			// only sets its origin.
			this.pop = new PopupWindow(this.layout,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT); // 铺满全屏;
			} else {
				this.pop = new PopupWindow(this.layout,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			}
		// The background is read from the resources of whichever activity is current when the
		// wrapper is built, not when it is shown.
		this.pop.setBackgroundDrawable(TiKuRuntime.getInstance().getCurrentActivity().getResources()
				.getDrawable(R.drawable.bg_right_menu));
		// Focusable plus outside-touchable lets a touch outside the content or the back key close
		// the window.
		this.pop.setFocusable(true);
		this.pop.setOutsideTouchable(true);
		// 弹出,消失动画
		this.pop.setAnimationStyle(com.sytatra.tiku.architect.R.style.anim_menu_bottombar);
	}
	/**
	 *  主要是为了传PopWindow的样式
	 * @Constructor: CommonPopWindow
	 * @param layoutId 要显示的布局的资源ID
	 * @param isFullParent 是否铺满屏幕
	 */
	public CommonPopWindow(int layoutId,boolean isFullParent) {
		super();
		// Inflating with a null parent attaches nothing, but the layout root's own layout_
		// attributes are then ignored; the window size given below decides the size.
		this.layout = LayoutInflater.from(TiKuRuntime.getInstance().getCurrentActivity()).inflate(layoutId, null);
		if (isFullParent) {
		this.pop = new PopupWindow(this.layout,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT); // 铺满全屏;
		} else {
			this.pop = new PopupWindow(this.layout,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		}
		this.pop.setBackgroundDrawable(TiKuRuntime.getInstance().getCurrentActivity().getResources()
				.getDrawable(R.drawable.bg_right_menu));
		this.pop.setFocusable(true);
		this.pop.setOutsideTouchable(true);
		// 弹出,消失动画
		this.pop.setAnimationStyle(com.sytatra.tiku.architect.R.style.anim_menu_bottombar);
	}
	
	/**
	 * 
	 * @Title: getNewCommonPopWindow
	 * @param layoutId
	 * @return
	 * @Description: Static Common Pop Window method;使得生成的是默认的PopWindow(包裹内容),而不是全屏显示的
	 */
	 
	public static CommonPopWindow getNewCommonPopWindow(int layoutId){
		// Factory for the common case: a wrap-content window inflated from a layout id.
		return new CommonPopWindow(layoutId,false);
	}
	
	/**
	 * 
	 * @Title: getNewCommonPopWindow
	 * @param popView
	 * @return
	 * @Description: 获取新的PopWindow
	 */
	 
	public static CommonPopWindow getNewCommonPopWindow(View popView){
		return new CommonPopWindow(popView,false);
	}
 
	/**
	 * 
	 * @Title: getNewCommonPopWindow
	 * @param layoutId
	 * @param isFullParent 是否是全屏窗口
	 * @return
	 * @Description: 同上
	 */
	 
	public static CommonPopWindow getNewCommonPopWindow(int layoutId,
			boolean isFullParent) {
		return new CommonPopWindow(layoutId,isFullParent);
	}

	/**
	 * Exposes the underlying window so callers can set listeners or dismiss it directly.
	 */
	public PopupWindow getPopupWindow(){
		return this.pop;
	}
	
	public View getLayout() {
		return layout;
	}


	/**
	 * 使窗口在XY偏移内一个View位置
	 * @Title: CommonPopWindow  
	 * @param locationId 相对于当前Activity的布局的 view;
	 * @param x x轴偏移
	 * @param y y轴偏移;
	 * @Description: 相对于某个View 显示窗口
	 */
	 
	public void showPopWindow(int locationId,int x,int y){
		// The anchor is found by id in the current activity; x and y shift the window from the
		// anchor's bottom-left corner.
		this.pop.showAsDropDown(TiKuRuntime.getInstance().getCurrentActivity().findViewById(locationId),x,y);
		this.pop.setAnimationStyle(com.sytatra.tiku.architect.R.style.anim_menu_bottombar);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// After the window is shown, its background is swapped for a fully transparent one, so the
		// menu background set in the constructor is replaced.
		this.pop.setBackgroundDrawable(dw);
		// update() pushes the changed background to the window that is already on screen.
		this.pop.update();
	}
	
	/**
	 * 
	 * @Title: hidePopWindow
	 * @Description: 隐藏弹出窗口
	 */
	 
	public void hidePopWindow(){
		this.pop.dismiss();
	}
	
	/**
	 * Same as the offset version with zero offsets, so the window opens right below the anchor
	 * view.
	 */
	public void showPopWindow(int locationId){
		DisplayMetrics dm = new DisplayMetrics();
		TiKuRuntime.getInstance().getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.pop.showAsDropDown(TiKuRuntime.getInstance().getCurrentActivity().findViewById(locationId));
		this.pop.setAnimationStyle(com.sytatra.tiku.architect.R.style.anim_menu_bottombar);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.pop.setBackgroundDrawable(dw);
		this.pop.update();
	}
}
