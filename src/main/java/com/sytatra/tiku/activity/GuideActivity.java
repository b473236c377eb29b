/*
 * Shows a swipeable guide of four full-screen images with a row of indicator dots. A start button
 * appears only on the last page, and it opens the home screen when a user is logged in or the
 * login screen otherwise. initData builds the pages, attaches MyPagerAdapter and keeps the dots
 * and button in step with the selected page.
 */
package com.sytatra.tiku.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.edu.android.common.annotation.ViewId;
import com.google.common.collect.Lists;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.ui.FbViewPager;
import com.sytatra.tiku.util.ActUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用指南
 */
public class GuideActivity extends TiKuBaseActivity{
	@ViewId(R.id.view_pager)
	private FbViewPager mViewPager; // 图片页面
	@ViewId(R.id.btn_play)
	private Button mPlay; // 播放按钮

	@ViewId(R.id.ll_indicator)
	private LinearLayout mIndicator; // 指示器

	/**
	 * Indicator dots in child order, each tagged with its own index so onPageSelected can match a
	 * dot to a page.
	 */
	private List<ImageView> pointList = Lists.newArrayList(); // 指示器数据

	private List<ImageView> imageList; // 图片数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData reads the view fields, so it runs after super.onCreate.
		initData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_guide;
	}

	private void initData() {
		// Every indicator child is cast to ImageView, so the layout must hold only ImageViews
		// there. For the highlighting to line up with the pages, there should be one child per
		// page.
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			mIndicator.getChildAt(i).setTag(i);
			pointList.add((ImageView) mIndicator.getChildAt(i));
		}
		imageList = new ArrayList<ImageView>();

		ImageView iv_11 = new ImageView(this);
		iv_11.setBackgroundResource(com.edu.android.common.R.drawable.guide_1);
		iv_11.setScaleType(ImageView.ScaleType.FIT_XY);

		ImageView iv_22 = new ImageView(this);
		iv_22.setBackgroundResource(com.edu.android.common.R.drawable.guide_2);
		iv_22.setScaleType(ImageView.ScaleType.FIT_XY);

		ImageView iv_33 = new ImageView(this);
		iv_33.setImageResource(com.edu.android.common.R.drawable.guide_3);
		iv_33.setScaleType(ImageView.ScaleType.FIT_XY);

		ImageView iv_44 = new ImageView(this);
		iv_44.setImageResource(com.edu.android.common.R.drawable.guide_4);
		iv_44.setScaleType(ImageView.ScaleType.FIT_XY);

		imageList.add(iv_11);
		imageList.add(iv_22);
		imageList.add(iv_33);
		imageList.add(iv_44);

		// The adapter reads imageList, so the list is filled before the adapter is set.
		mViewPager.setAdapter(new MyPagerAdapter());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The last index is size minus one, which is 3 for four images. The click listener
				// is set again each time that page is selected.
				if (position == imageList.size() - 1) {
					mPlay.setVisibility(View.VISIBLE);
					mPlay.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (UserLogic.getInstance().getLoginUser() != null) {
								ActUtils.toHomeAct(GuideActivity.this, true);
							} else {
								// 未登录的跳转登录界面
								ActUtils.toLoginAct(GuideActivity.this, true);
							}
						}
					});
				} else {
					mPlay.setVisibility(View.GONE);
				}
				// Only the dot whose tag equals the position gets the shown drawable. For example,
				// position 2 highlights the third dot.
				for (ImageView v : pointList) {
					if (v.getTag() == Integer.valueOf(position)) {
						v.setBackgroundResource(com.edu.android.common.R.drawable.guide_show);
					} else {
						v.setBackgroundResource(com.edu.android.common.R.drawable.guide_unshow);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * 适配
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// Each page key is the ImageView itself, so identity comparison is enough.
			return v == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(imageList.get(position));
			// The returned key is the same view just added, which is what isViewFromObject
			// matches.
			return imageList.get(position);
		}

		/**
		 * Views are reused across visits, so each is removed here before instantiateItem may add
		 * it again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(imageList.get(position));
		}

	}
}
