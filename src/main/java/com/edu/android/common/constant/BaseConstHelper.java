/*
 * Static shortcuts that reach the BaseSingletonFactory instance and, through it, the BaseMiscConst
 * it supplies.
 */
package com.edu.android.common.constant;

import com.edu.android.common.singleton.BaseSingletonFactory;

public class BaseConstHelper {
	public static BaseSingletonFactory factory() {
		return BaseSingletonFactory.getInstance();
	}

	public static BaseMiscConst getMiscConst() {
		return factory().getMiscConst();
	}

}
