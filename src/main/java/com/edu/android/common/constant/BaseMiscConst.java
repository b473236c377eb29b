/*
 * Miscellaneous constants: an image size limit, one shared Apache HttpClient Netscape draft cookie
 * spec, the cache-clearing trigger string, the logged-out user label and Android's
 * connectivity-change action.
 */
package com.edu.android.common.constant;

import org.apache.http.impl.cookie.NetscapeDraftSpec;

public interface BaseMiscConst {
	static final int MAX_IMAGE_SIZE = 1024;
	/** Http请求使用的Cookie规范 */
	static final NetscapeDraftSpec COOKIE_SPEC = new NetscapeDraftSpec();
	/** 魔法值，若为此值，则激活清空缓存事件 */
	static final String MAGIC_CLEAR_CACHE = "#clear#cache#";
	/** 未登录用户标识 */
	static final String UNLOGIN_USER_IDENTITY = "unlogin";
	/** 网络发生改变时发出的通知 */
	static final String ACTION_NETWORK_STATE = "android.net.conn.CONNECTIVITY_CHANGE";

}
