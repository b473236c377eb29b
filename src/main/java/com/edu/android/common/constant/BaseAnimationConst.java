package com.edu.android.common.constant;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.edu.android.common.BaseApplication;
import com.edu.android.common.R;

/** 动画类型 */
public interface BaseAnimationConst {

	/** 下到上 */
	public static final int ANIM_VIEW_IN_BOTTOM_UP = 1;
	/** 上到下 */
	public static final int ANIM_VIEW_IN_TOP_DOWN = 5;
	/** 上到下退出 */
	public static final int ANIM_VIEW_OUT_TOP_DOWN = 2;
	/** 透明到进入 */
	public static final int ANIM_VIEW_IN_ALPHA = 3;
	/** 透明到退出 */
	public static final int ANIM_VIEW_OUT_ALPHA = 4;
	/** 下到上退出 */
	public static final int ANIM_VIEW_OUT_BOTTOM_UP = 6;

	/** 按钮点击动画 */
	public static final Animation ANIMATION_SCALE = AnimationUtils.loadAnimation(BaseApplication.getInstance(), R.anim.button_scale);

}
