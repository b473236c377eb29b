package com.sytatra.tiku.wxapi.copy;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调入口，回调处理由 WXCallbackActivity 完成
 */
public class WXEntryActivity extends WXCallbackActivity {}
