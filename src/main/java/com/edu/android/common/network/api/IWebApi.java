/*
 * Contract for an API call that can be sent blocking or non-blocking, tied to a context, and
 * cancelled.
 */
package com.edu.android.common.network.api;

import android.content.Context;

/**
 * 定义基类接口，传入activity的好处是能够跟当前activity的生命周期相关联
 * 
 * 
 */
public interface IWebApi {

	public void syncCall(Context activity);

	public void asyncCall(Context activity);

	public boolean cancel();

}
