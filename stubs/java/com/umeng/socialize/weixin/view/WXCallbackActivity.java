// Stands in for Umeng socialize's com.umeng.socialize.weixin.view.WXCallbackActivity (WeChat
// callback screen): no WeChat SDK here, so there is nothing to handle and it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
