package com.sytatra.tiku.ui.loadmore;

/**
 * 有上拉加载更多功能的view，可在底部触发加载更多动作，并接受回调。支持任意View类型。
 *
 */
public interface ILoadMore {
	
	/**
	 * 设置是否在加载中状态
	 *
	 * @param bLoading
	 *            是否在加载中状态
	 */
	public void setLoading(boolean bLoading);
	
	/**
	 * 隐藏loadmore view
	 */
	public void hideLoadMore();
	

	/**
	 * 加载更多监听器
	 *
	 * @param listener
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener listener);

}
