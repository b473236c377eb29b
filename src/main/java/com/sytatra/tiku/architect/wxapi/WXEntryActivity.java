/*
 * Extends the library's WXCallbackActivity unchanged and adds no behaviour of its own.
 */
package com.sytatra.tiku.architect.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
