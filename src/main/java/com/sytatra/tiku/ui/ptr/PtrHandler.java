package com.sytatra.tiku.ui.ptr;

import android.view.View;
import android.widget.AbsListView;

/**
 * Define the process of refresh The implement class can decide should refresh,
 * add UI process when pull to refresh, etc.
 * 
 * 
 */
public interface PtrHandler {
		
	/**
	 * When refresh begin
	 * 
	 * @param frame
	 */
	public void onRefreshBegin(final PtrFrameLayout frame);
	
	/**
	 * when upload data begin
	 * @param frame
	 */
	public void onUpLoadBegin(final PtrFrameLayout frame);
	/**
	 * Check can do refresh or not. For example the content is empty or the
	 * first child is in view.
	 * <p/>
	 * {@link ListView#getFirstVisiblePosition()} and
	 * {@link ListView#getChildAt(int)}
	 * 
	 * @param frame
	 * @param content
	 * @param header
	 * @return
	 */
	public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);
	
	/**
	 * 判断是否需要显示脚布局
	 * @param content
	 * @param footerView
	 * @return
	 */
	public boolean checkContentCanShowFooter(final View content, final View footerView);

	/**
	 * 滚动事件
	 */
	public void onContentScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
