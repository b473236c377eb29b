package com.sytatra.tiku.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.sytatra.tiku.fragment.BaseFragment;
import com.sytatra.tiku.misc.BaseFragmentPagerAdapter;

import java.util.List;

/**
 * Shows a fixed list of fragments in the given pager; it sets itself as the pager's adapter.
 */
public class FragmentViewPagerAdapter extends BaseFragmentPagerAdapter {

	private final ViewPager viewPager;
	private final List<BaseFragment> fragments;

	public FragmentViewPagerAdapter(FragmentManager fm, ViewPager viewPager, List<BaseFragment> fragments) {
		super(fm);
		this.viewPager = viewPager;
		this.fragments = fragments;
		viewPager.setAdapter(this);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * Shows the fragment at index, scrolling to it when smoothScroll is true.
	 */
	public void onChangeFragement(int index, boolean smoothScroll) {
		viewPager.setCurrentItem(index, smoothScroll);
	}
}
