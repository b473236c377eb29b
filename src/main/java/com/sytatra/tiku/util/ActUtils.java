/*
 * Navigation shortcuts from a BaseCommonActivity: each method starts one fixed activity with an
 * Intent that carries no extras and, when its boolean argument is true, finishes the caller
 * afterwards. The methods share no state and can be called in any order; only the target class
 * differs between them.
 */
package com.sytatra.tiku.util;

import android.content.Intent;

import com.edu.android.common.activity.BaseCommonActivity;
import com.sytatra.tiku.activity.AboutUsActivity;
import com.sytatra.tiku.activity.AccountLoginActivity;
import com.sytatra.tiku.activity.CourseManagerActivity;
import com.sytatra.tiku.activity.ExerciseRecordActivity;
import com.sytatra.tiku.activity.FeedbackActivity;
import com.sytatra.tiku.activity.GuideActivity;
import com.sytatra.tiku.activity.HomeActivity;
import com.sytatra.tiku.activity.LoginActivity;
import com.sytatra.tiku.activity.RegisterActivity;
import com.sytatra.tiku.activity.ResetPasswordActivity;
import com.sytatra.tiku.activity.RetrievePasswordActivity;
import com.sytatra.tiku.activity.SelectQuestionNum;
import com.sytatra.tiku.activity.SettingActivity;

public class ActUtils {

    /**
     * finish runs after startActivity, so the caller leaves the back stack only once the next
     * screen has been requested; with false, Back from the new screen returns to the caller.
     */
    public static void toGuideAct(BaseCommonActivity ac, boolean isFinsh) {
        Intent intent = new Intent(ac, GuideActivity.class);
        ac.startActivity(intent);
        if (isFinsh)
            ac.finish();
    }

    /**
     * Same pattern, targeting HomeActivity; passing true keeps the caller from reappearing when
     * Back is pressed on the home screen.
     */
    public static void toHomeAct(BaseCommonActivity ac, boolean isFinsh) {
        Intent intent = new Intent(ac, HomeActivity.class);
        ac.startActivity(intent);
        if (isFinsh)
            ac.finish();
    }

    public static void toSettingAct(BaseCommonActivity ac, boolean isFinish) {
        Intent intent = new Intent(ac, SettingActivity.class);
        ac.startActivity(intent);
        if (isFinish)
            ac.finish();
    }

    public static void toAboutUsAct(BaseCommonActivity ac, boolean isFinish) {
        Intent intent = new Intent(ac, AboutUsActivity.class);
        ac.startActivity(intent);
        if (isFinish)
            ac.finish();
    }

    public static void toSelectQuestonNumAct(BaseCommonActivity ac, boolean isFinish) {
        Intent intent = new Intent(ac, SelectQuestionNum.class);
        ac.startActivity(intent);
        if (isFinish)
            ac.finish();
    }

    /**
     * Unlike ActivityUtils.toResetPassword, this starts ResetPasswordActivity with no phone number
     * or code extras and does not wait for a result.
     */
    public static void toResetPasswordAct(BaseCommonActivity ac, boolean isFinish) {
        Intent intent = new Intent(ac, ResetPasswordActivity.class);
        ac.startActivity(intent);
        if (isFinish)
            ac.finish();
    }

    public static void toFeedbackAct(BaseCommonActivity ac, boolean isFinish) {
        Intent intent = new Intent(ac, FeedbackActivity.class);
        ac.startActivity(intent);
        if (isFinish)
            ac.finish();
    }

    public static void toCourseManagerAct(BaseCommonActivity ac, boolean isFinish) {
        Intent intent = new Intent(ac, CourseManagerActivity.class);
        ac.startActivity(intent);
        if (isFinish)
            ac.finish();
    }

    public static void toAccountLoginAct(BaseCommonActivity ac, boolean isFinish) {
        Intent intent = new Intent(ac, AccountLoginActivity.class);
        ac.startActivity(intent);
        if (isFinish)
            ac.finish();
    }

    /**
     * LoginActivity and AccountLoginActivity each have their own method here, and neither logs the
     * user out first, unlike ActivityUtils.toLogin.
     */
    public static void toLoginAct(BaseCommonActivity ac, boolean isFinish) {
        Intent intent = new Intent(ac, LoginActivity.class);
        ac.startActivity(intent);
        if (isFinish)
            ac.finish();
    }

    /**
     * RegisterActivity is also reached through ActivityUtils.toRegisterEmail, which differs only
     * in taking a Context and never finishing the caller.
     */
    public static void toRegisterAct(BaseCommonActivity ac, boolean isFinish) {
        Intent intent = new Intent(ac, RegisterActivity.class);
        ac.startActivity(intent);
        if (isFinish)
            ac.finish();
    }

    public static void toRetrievePasswordAct(BaseCommonActivity ac, boolean isFinish) {
        Intent intent = new Intent(ac, RetrievePasswordActivity.class);
        ac.startActivity(intent);
        if (isFinish)
            ac.finish();
    }

    public static void toExerciseRecordAct(BaseCommonActivity ac, boolean isFinish) {
        Intent intent = new Intent(ac, ExerciseRecordActivity.class);
        ac.startActivity(intent);
        if (isFinish)
            ac.finish();
    }

}
