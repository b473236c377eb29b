/*
 * Static helpers that animate views. Two custom Animation subclasses resize a view frame by frame
 * by rewriting its layout height and calling requestLayout. The other methods start a preset scale
 * animation or an XML animation chosen by an integer type code, and switch the view's visibility
 * to match. XML animations are loaded through the application instance that getContext returns.
 */
package com.edu.android.common.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.edu.android.common.BaseApplication;
import com.edu.android.common.R;
import com.edu.android.common.constant.BaseAnimationConst;

public class AnimUtils
{
	/**
	 * Shrinks a view's layout height from its measured height to zero over the animation's
	 * duration, then sets it GONE; it keeps the target view and the starting height between
	 * frames.
	 */
	public static class CollapseAnimation extends Animation
	{
		private View targetView = null;
		private int initialHeight = 0;

		public CollapseAnimation(View view)
		{
			targetView = view;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight)
		{
			super.initialize(width, height, parentWidth, parentHeight);
			// The starting height is read once here, so every frame scales from the same fixed
			// value rather than from a height that earlier frames already reduced.
			initialHeight = targetView.getMeasuredHeight();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation)
		{
			if (interpolatedTime == 1)
				targetView.setVisibility(View.GONE);
			else
			{
				// Height shrinks in step with the animation time from the height measured at the start. For
				// example, 200 px at time 0.25 gives 200 - 50 = 150. At time exactly 1 the view is
				// hidden with GONE instead.
				targetView.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
				targetView.requestLayout();
			}
		}

		/**
		 * Returning true tells the animation framework that this animation changes the view's
		 * bounds, which it does by rewriting the layout height.
		 */
		@Override
		public boolean willChangeBounds()
		{
			return true;
		}
	}

	/**
	 * Grows a view from zero height to its measured content height, re-measuring on every frame;
	 * on the final frame the height becomes WRAP_CONTENT and the view is made VISIBLE.
	 */
	public static class ExpandAnimation extends Animation
	{
		private View targetView = null;

		public ExpandAnimation(View view)
		{
			targetView = view;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation)
		{
			targetView.measure(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			targetView.getLayoutParams().height = 0;

			if (interpolatedTime == 1)
			{
				// On the final frame the fixed pixel height is replaced by WRAP_CONTENT, so the
				// view sizes itself to its content from then on.
				targetView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				targetView.setVisibility(View.VISIBLE);
				targetView.requestLayout();
			}
			else
			{
				// Each frame takes a share of the freshly measured height: a view measuring 200 px
				// at time 0.5 gets 100 px.
				targetView.getLayoutParams().height = (int) (targetView.getMeasuredHeight() * interpolatedTime);
				targetView.requestLayout();
			}
		}

		@Override
		public boolean willChangeBounds()
		{
			return true;
		}
	}

	/**
	 * Wraps the view in a CollapseAnimation with the given duration in milliseconds and starts it
	 * on that same view.
	 */
	public static void collapse(View view, int duration)
	{
		Animation animation = new CollapseAnimation(view);
		animation.setDuration(duration);
		view.startAnimation(animation);
	}

	public static void expand(View view, int duration)
	{
		Animation animation = new ExpandAnimation(view);
		animation.setDuration(duration);
		view.startAnimation(animation);
	}

	/**
	 * 获取Context对象
	 */
	private static Context getContext()
	{
		// Animations are loaded with the application instance, so callers need not pass a Context.
		return BaseApplication.getInstance();
	}

	public static void performScaleAnimation(View targetView)
	{
		targetView.startAnimation(BaseAnimationConst.ANIMATION_SCALE);
	}

	public static void performViewInAnimation(View targetView, int type)
	{
		int animId = 0;

		// Only types 1, 3 and 5 map to an animation; any other value leaves animId at 0 and the
		// method does nothing.
		switch (type)
		{
			case 1:
			{
				animId = R.anim.view_in_bottom_up;
				break;
			}
			case 3:
			{
				animId = R.anim.view_in_alpha;
				break;
			}
			case 5:
			{
				animId = R.anim.view_in_top_down;
				break;
			}
		}

		if (animId > 0)
		{
			Animation animInBottomUp = AnimationUtils.loadAnimation(getContext(), animId);

			targetView.startAnimation(animInBottomUp);
			// The view is raised above its siblings and made visible at the moment the animation
			// starts.
			targetView.bringToFront();
			targetView.setVisibility(View.VISIBLE);
		}
	}

	public static void performViewOutAnimation(View targetView, int type)
	{
		int animId = 0;

		// Only types 6, 4 and 2 map to an animation; other values leave animId at 0, so the view
		// is neither animated nor hidden.
		switch (type)
		{
			case 6:
			{
				animId = R.anim.view_out_bottom_up;
				break;
			}
			case 4:
			{
				animId = R.anim.view_out_alpha;
				break;
			}
			case 2:
			{
				animId = R.anim.view_out_top_down;
				break;
			}
		}

		if (animId > 0)
		{
			Animation animOutBottomUp = AnimationUtils.loadAnimation(getContext(), animId);

			targetView.startAnimation(animOutBottomUp);
			targetView.setVisibility(View.GONE);
		}
	}

	public static void setScaleAnimation(View targetView)
	{
		AnimationSet animation = new AnimationSet(true);
		// Scales both axes from 0 to 1 around the view's centre, with the pivot at 0.5 of its own
		// size, over 700 ms.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(700);
		animation.addAnimation(scaleAnimation);

		// The view is made visible before the animation starts so it can be seen while it grows.
		targetView.setVisibility(View.VISIBLE);
		targetView.startAnimation(animation);
	}
}
