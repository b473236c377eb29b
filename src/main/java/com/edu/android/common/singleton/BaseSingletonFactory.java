/*
 * Abstract factory whose concrete subclass supplies the shared common logic and misc constants
 * objects through one static instance.
 */
package com.edu.android.common.singleton;

import com.edu.android.common.BaseApplication;
import com.edu.android.common.constant.BaseMiscConst;
import com.edu.android.common.logic.BaseCommonLogic;

/** 单件工厂基类 */
public abstract class BaseSingletonFactory {
	
	protected static BaseSingletonFactory me;
	
	public static BaseSingletonFactory getInstance(){
		// Lazy setup is handed to the application; if initSingletonFactory leaves me unset, null
		// is returned. There is no locking here.
		if (me == null){
			BaseApplication.getInstance().initSingletonFactory();
		}
		return me;
	}
	
	public abstract BaseCommonLogic getCommonLogic();
	
	public abstract BaseMiscConst getMiscConst();

}
