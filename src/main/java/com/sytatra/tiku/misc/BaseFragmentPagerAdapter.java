/*
 * Extends FragmentPagerAdapter so it can find a page fragment that is already attached, by
 * rebuilding the page's tag and looking it up in the FragmentManager.
 */
package com.sytatra.tiku.misc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * mother class of fragmentPagerAdapter of which has fixed fragmentItems.
 *
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
	private final FragmentManager fm;

	public BaseFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}
	
	/**
	 * Matches the name FragmentPagerAdapter gives a page while getItemId keeps its default of
	 * returning the position.
	 */
	static public String getPageTag(ViewPager viewPager, int position) {
		return "android:switcher:" + viewPager.getId() + ":" + position;
	}
	
	/**
	 * Returns null when no fragment with that tag is attached, for example a page not yet created.
	 */
	public Fragment getPage(ViewPager viewPager, int position) {
		return fm.findFragmentByTag(getPageTag(viewPager, position));
	}	
}
