/*
 * Splash screen that plays three chained animations and then routes the user. onCreate starts the
 * logo animation, then stores the platform ANDROID_ID as the device id in UserLogic and as the
 * logical user id in PrefStore. onAnimationEnd chains the logo slide (2000 ms), the text fade-in
 * (500 ms) and the overlay slide (900 ms), and startApplication waits another 500 ms, so routing
 * happens about 3900 ms after the logo starts. A first launch clears the first-run flag and opens
 * the guide; otherwise a logged-in user goes home and anyone else goes to login.
 */
package com.sytatra.tiku.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.util.L;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.util.ActUtils;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends TiKuBaseActivity implements Animation.AnimationListener {
    @ViewId(R.id.iv_start_logo)
    private ImageView mIvLogo;
    @ViewId(R.id.iv_start_line)
    private ImageView mIvLine;
    @ViewId(R.id.iv_start_txt)
    private ImageView mIvText;
    @ViewId(R.id.iv_start_overlay)
    private ImageView mIvOverlay;

    /**
     * All three animations share this activity as their listener, and onAnimationEnd tells them
     * apart by identity, so each must stay a distinct instance.
     */
    private TranslateAnimation mAnimLogo;
    private AlphaAnimation mAnimText;
    private TranslateAnimation mAnimOverlay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobclickAgent.updateOnlineConfig(this);

        init();
        initDeviceId();
    }

    private void initDeviceId() {
        //获取手机的唯一标识deviceId
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        L.d(this, "----deviceId" + deviceId);
        //存入UserLogic
        UserLogic.getInstance().saveDeviceId(deviceId);
        // Runs on every launch, so the logical user id is reset to the device id each time this
        // screen starts, even for a user who is logged in.
        PrefStore.getInstance().setLogicUserId(deviceId);
    }

    private void init() {
        // The from/to pairs are X, then Y: the logo starts 70 percent of its own height below its
        // place and rises to it, while X stays at 0.
        mAnimLogo = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.7f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mAnimLogo.setDuration(2000);

        mAnimLogo.setFillAfter(true);
        // Moves the overlay right by twice its own width while Y stays put; fillAfter keeps it
        // there once the animation ends.
        mAnimOverlay = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 2.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mAnimOverlay.setDuration(900);
        mAnimOverlay.setFillAfter(true);
        mAnimText = new AlphaAnimation(0.0f, 1.0f);
        mAnimText.setDuration(500);
        mAnimText.setFillAfter(true);
        mAnimLogo.setAnimationListener(this);
        mAnimOverlay.setAnimationListener(this);
        mAnimText.setAnimationListener(this);
        mIvLogo.startAnimation(mAnimLogo);
        mIvLogo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation.equals(mAnimLogo)) {
            mIvText.setVisibility(View.VISIBLE);
            mIvText.startAnimation(mAnimText);
        } else if (animation.equals(mAnimText)) {
            mIvOverlay.startAnimation(mAnimOverlay);
        } else if (animation.equals(mAnimOverlay)) {
            startApplication();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void startApplication() {
        // The delayed message is empty; the handler ignores its content and uses it only for the
        // 500 ms delay before routing.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                boolean isFirst = PrefStore.getInstance().isFirst();
                if (isFirst) {
                    PrefStore.getInstance().setIsFirst(false);
                    ActUtils.toGuideAct(WelcomeActivity.this, true);
                } else {
                    if (UserLogic.getInstance().getLoginUser() != null) {
                        ActUtils.toHomeAct(WelcomeActivity.this, true);
                    } else {
                        ActUtils.toLoginAct(WelcomeActivity.this, true);
                    }
                }
            }
        }.sendEmptyMessageDelayed(0, 500);
    }
}
