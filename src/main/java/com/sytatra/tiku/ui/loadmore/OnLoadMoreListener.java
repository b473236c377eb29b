/*
 * Callback the load-more list calls when its bottom is reached or its footer is tapped.
 */
package com.sytatra.tiku.ui.loadmore;

/**
 * 滚到底部加载更多回调。
 *
 */
public interface OnLoadMoreListener {

  public void onLoadMore();

}
