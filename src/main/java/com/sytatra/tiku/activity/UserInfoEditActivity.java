/*
 * Activity subclass that adds no behavior and returns 0 as its layout id.
 */
package com.sytatra.tiku.activity;

import com.sytatra.tiku.activity.base.TiKuBaseActivity;

public class UserInfoEditActivity extends TiKuBaseActivity {

    @Override
    protected int getLayoutId() {
      return 0;
    }

}
