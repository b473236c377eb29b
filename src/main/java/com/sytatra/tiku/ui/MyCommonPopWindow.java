/*
 * Wraps an inner PopupWindow built around a given view, sized either to fill its parent or to fit
 * its content. The inner window is focusable, closes on outside touches and uses the bottom-bar
 * menu animation. Callers obtain an instance from the static factories, show it below an anchor
 * with showPopWindow and close it with hidePopWindow. The window actually shown is the inner one,
 * which getPopupWindow exposes.
 */
package com.sytatra.tiku.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.edu.android.common.R;
import com.sytatra.tiku.TiKuRuntime;

/**
 * 通用弹出窗口
 */
public class MyCommonPopWindow extends PopupWindow {
	private PopupWindow pop;
	private View view;
	
	public MyCommonPopWindow(View v,boolean isFullParent) {
		this.view = v;
		if(isFullParent){
			pop = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		}else{
			pop = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		pop.setBackgroundDrawable(TiKuRuntime.getInstance().getCurrentActivity().getResources().getDrawable(R.drawable.bg_right_menu));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(com.sytatra.tiku.architect.R.style.anim_menu_bottombar);
		ColorDrawable dw = new ColorDrawable(0);
		pop.setBackgroundDrawable(dw);
		pop.update();
	}
	
	public static MyCommonPopWindow getNewCommonPopWindow(View v) {
		return new MyCommonPopWindow(v,false);
	}
	public static MyCommonPopWindow getNewCommonPopWindow(View v,boolean isFullParent) {
		return new MyCommonPopWindow(v,isFullParent);
	}

	public PopupWindow getPopupWindow() {
		return pop;
	}
	public View getView(){
		return view;
	}
	public boolean isPopShow() {
		return pop.isShowing();
	}
	
	/**
	 * Shows the popup below parent, shifted by x and y pixels, then sets the animation and the
	 * transparent background again and calls update so the showing window uses them.
	 */
	public void showPopWindow(View parent, int x, int y) {
		pop.showAsDropDown(parent, x, y);
		pop.setAnimationStyle(com.sytatra.tiku.architect.R.style.anim_menu_bottombar);
		ColorDrawable dw = new ColorDrawable(0);
		pop.setBackgroundDrawable(dw);
		pop.update();
	}

	public void hidePopWindow() {
		pop.dismiss();
	}
}
