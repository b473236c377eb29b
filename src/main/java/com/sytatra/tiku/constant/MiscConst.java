/*
 * Holds the list page size and one course set id, and hands out a shared instance.
 */
package com.sytatra.tiku.constant;

import com.edu.android.common.constant.BaseMiscConst;

public class MiscConst implements BaseMiscConst {
	public static final int PAGE_SIZE = 15;

	public static final int GAOKAO_COURSE_SET_ID = 12;

	private static MiscConst me;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static MiscConst getInstance() {
		if (null == me)
			me = new MiscConst();
		return me;
	}
}
