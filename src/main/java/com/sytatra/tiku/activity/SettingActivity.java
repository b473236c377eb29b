/*
 * Settings screen that binds each row to an action: password reset or a login redirect, a
 * push-notification switch, the question-count screen, clearing the image cache, an external
 * feedback intent, the about page and logout. initView fills in the cache size label, colors the
 * logout button by login state and sets the push switch before any listener exists. Logout goes
 * through a popup window that is built once on first use and then reused. A nested dialog fragment
 * clears every listed database storage.
 */
package com.sytatra.tiku.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.file.FsSize;
import com.edu.android.common.util.ImageLoaderUtils;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.TiKuApplication;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.fragment.dialog.AlertDialogFragment;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.ui.bar.BackBar;
import com.sytatra.tiku.ui.setting.CheckSwitchButton;
import com.sytatra.tiku.util.ActUtils;
import com.sytatra.tiku.util.GetUri;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * InflateParams is suppressed because the popup layout is inflated with a null parent.
 */
@SuppressLint("InflateParams")
public class SettingActivity extends TiKuBaseActivity {
    @ViewId(com.edu.android.common.R.id.text_title)
    private TextView mBarTitle;
    @ViewId(R.id.iv_right)
    private ImageView iv_right;
    @ViewId(R.id.bar_settingbar)
    private BackBar mSettingBar;
    // 重置密码
    @ViewId(R.id.tv_resetpassword)
    private TextView mResetPassword;
    // 题数选择
    @ViewId(R.id.tv_questionnumber)
    private TextView mSelectQuestionNumber;
    // 接收推送开关
    @ViewId(R.id.mCheckSwithcButton)
    private CheckSwitchButton mCheckSwitchButton;
    // 清空缓存
    @ViewId(R.id.tv_clearcache)
    private TextView mClearCache;
    @ViewId(R.id.rl_clearcache)
    private RelativeLayout clearCache;    // 清空缓存
    // 意见反馈
    @ViewId(R.id.tv_feedback)
    private TextView mFeedback;
    // 关于我们
    @ViewId(R.id.tv_about)
    private TextView mAbout;
    // 退出登录
    @ViewId(R.id.btn_exitlogined)
    private Button mExitLogined;
    /**
     * Created lazily by showExitLoginedWindow on its first call and kept for later calls, so the
     * popup's button listeners are attached only once.
     */
    private PopupWindow mExitLoginedPopupWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBarTitle.setText("设置");
        iv_right.setVisibility(View.GONE);
        // initView runs before the listeners below are attached, so setting the push switch from
        // PrefStore there cannot trigger the push toast or the JPush calls.
        initView();

        // 重置密码按钮
        mResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null login user means nobody is logged in; instead of opening password reset,
                // the user gets a toast and is sent to login.
                if (UserLogic.getInstance().getLoginUser() != null) {
                    ActUtils.toResetPasswordAct(SettingActivity.this, false);
                } else {
                    UIUtils.toast("登录之后才能修改密码哦");
                    ActUtils.toLoginAct(SettingActivity.this, true);
                }
            }
        });

        /** 接收推送消息的按钮 */
        mCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Each toggle changes JPush delivery for the application context and also saves
                // the choice, which initView reads back as the switch's starting state next time.
                if (isChecked) {
                    UIUtils.toast("打开接收推送消息");
                    JPushInterface.resumePush(getApplicationContext());
                    PrefStore.getInstance().setIsReceivePush(true);
                } else {
                    UIUtils.toast("关闭接收推送消息");
                    JPushInterface.stopPush(getApplicationContext());
                    PrefStore.getInstance().setIsReceivePush(false);
                }
            }
        });
        // 题数选择
        mSelectQuestionNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActUtils.toSelectQuestonNumAct(SettingActivity.this, false);
            }
        });
        // 清空缓存按钮
        clearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the image loader's memory and disc caches; database contents are
                // handled by ClearCacheDialog.
                AlertDialog.Builder ad = new AlertDialog.Builder(SettingActivity.this);
                ad.setMessage("将清空缓存中的数据和文件，是否继续？");
                ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ImageLoader.getInstance().clearMemoryCache();
                        ImageLoader.getInstance().clearDiscCache();
                        // The label is set to a zero size directly; the folder is not measured
                        // again.
                        FsSize fs = new FsSize(0L);
                        mClearCache.setText(fs.toKBString());
                        UIUtils.toast("清除缓存成功！");
                    }
                });
                // Cancel does nothing beyond closing the dialog; with setCancelable(false), back
                // and outside touches don't close it, so one of the two buttons must be pressed.
                ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                ad.setCancelable(false);
                ad.show();
            }
        });
        // 意见反馈
        mFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is started only when GetUri.judge returns false; a true result shows
                // the not-installed toast instead.
                Intent intent = GetUri.getIntent(SettingActivity.this);
                boolean b = GetUri.judge(SettingActivity.this, intent);
                if (b != true) {
                    // 开启应用宝
                    startActivity(intent);
                } else {
                    UIUtils.toast("您没有安装应用宝");
                }
            }
        });
        // 关于我们
        mAbout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActUtils.toAboutUsAct(SettingActivity.this, false);

            }
        });
        // Logout is offered only to a logged-in user; anyone else just gets a toast.
        mExitLogined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserLogic.getInstance().getLoginUser() != null) {
                    showExitLoginedWindow();
                } else {
                    UIUtils.toast("你还未登录");
                }
            }
        });

    }

    private void initView() {
        // Label shows the total size of the files in the image cache directory, formatted in KB.
        File cacheDir = StorageUtils.getOwnCacheDirectory(this, ImageLoaderUtils.CACHE_DIR);
        // Only regular files directly in the folder are summed; subfolders and their contents are
        // skipped. For example, files of 2048 and 1024 bytes give 3072 bytes, which FsSize then
        // formats in KB.
        long size = 0;
        for (File f : cacheDir.listFiles()) {
            if (f.isFile())
                size += f.length();
        }
        FsSize fs = new FsSize(size);
        mClearCache.setText(fs.toKBString());

        // 根据登录状态设置退出登录按钮的文字颜色
        if (UserLogic.getInstance().getLoginUser() != null) {
            mExitLogined.setTextColor(getResources().getColor(com.edu.android.common.R.color.btn_exit_logend_logend));
        } else {
            mExitLogined.setTextColor(getResources().getColor(com.edu.android.common.R.color.btn_exit_logend_unlogend));
        }
        // The switch shows the saved push preference; push delivery itself is not changed here.
        mCheckSwitchButton.setChecked(PrefStore.getInstance().isReceivePush());
    }

    /**
     * Dialog fragment whose confirm runs the base confirm handling first, then clears all ten
     * storages listed from DbStore, then shows a success toast.
     */
    public static class ClearCacheDialog extends AlertDialogFragment {
        @Override
        protected String getMessage() {
            return "将清空所有登录过的用户的信息以及缓存数据和文件，是否继续？";
        }

        @Override
        protected void onPositiveButtonClick() {
            // 清空数据库中的内容
            super.onPositiveButtonClick();
            DbStore.getInstance().getBrowseProgressStorage().clear();
            DbStore.getInstance().getCategoryStorage().clear();
            DbStore.getInstance().getCourseStorage().clear();
            DbStore.getInstance().getExerciseRecordStorage().clear();
            DbStore.getInstance().getExerciseStorage().clear();
            DbStore.getInstance().getPapersStorage().clear();
            DbStore.getInstance().getQuestionStorage().clear();
            DbStore.getInstance().getSolutionStorage().clear();
            DbStore.getInstance().getUserListCollectsStorage().clear();
            DbStore.getInstance().getUserListErrosStorage().clear();

            UIUtils.toast("清除缓存成功！");
        }
    }

    /**
     * Builds the full-screen popup with focus and outside-touch dismissal on the first call, then
     * shows it below rl_content on every call.
     */
    private void showExitLoginedWindow() {
        if (mExitLoginedPopupWindow == null) {
            // 获取popupwindow的布局
            View view = LayoutInflater.from(this).inflate(R.layout.view_exit_logined, null);
            // 创建popupwindow窗口,设置宽、高度就是参数二和三
            mExitLoginedPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // Alpha 100 of 255 gives black at about 39 percent opacity, which dims the screen
            // behind the popup.
            mExitLoginedPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0, 0, 0)));
            // 设置窗口可聚焦
            mExitLoginedPopupWindow.setFocusable(true);
            // 设置点击外部可隐藏
            mExitLoginedPopupWindow.setOutsideTouchable(true);
            View btn_save = view.findViewById(R.id.btn_save);
            View btn_cancel = view.findViewById(R.id.btn_cancel);
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login user is cleared before the logical id is reset to the device id,
                    // and the refresh message is posted only after both, so the refresh follows
                    // the logged-out state.
                    TiKuApplication.getInstance_2().finishActivityNotKill();
                    // 清除登录用户的信息
                    UserLogic.getInstance().clearLoginUser();
                    // 将logicuserid设置为设备id
                    PrefStore.getInstance().setLogicUserId(UserLogic.getInstance().getDeviceId());
                    // 发送登录状态刷新消息
                    CommonUiRefreshMessage
                            .newMessage(CommonUiRefreshMessageType.ON_LOGIN_STATE_REFRESH)
                            .post();
                    // 跳转到登录界面
                    ActUtils.toLoginAct(SettingActivity.this, true);
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Only hides the window; the instance stays in the field for the next call.
                    mExitLoginedPopupWindow.dismiss();
                }
            });
        }
        // 显示窗口
        mExitLoginedPopupWindow.showAsDropDown(findViewById(R.id.rl_content)); // 设置layout在PopupWindow中显示的位置
        mExitLoginedPopupWindow.setAnimationStyle(R.anim.popupwindow);
        ColorDrawable dw = new ColorDrawable(Color.argb(100, 0, 0, 0));
        mExitLoginedPopupWindow.setBackgroundDrawable(dw);
        // update() applies the settings changed after showing to the window already on screen.
        mExitLoginedPopupWindow.update();
    }

    /**
     * Overrides the base handler with no action, so refresh messages change nothing on this
     * screen.
     */
    @Override
    public void onEventMainThread(CommonUiRefreshMessage message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_setting;
    }

}
