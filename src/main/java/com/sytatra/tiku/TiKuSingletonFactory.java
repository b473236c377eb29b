/*
 * Creates the app's singleton factory once and stores it in the base class's shared field. The
 * factory hands out this app's CommonLogic and MiscConst as their base types.
 */
package com.sytatra.tiku;

import com.edu.android.common.constant.BaseMiscConst;
import com.edu.android.common.logic.BaseCommonLogic;
import com.edu.android.common.singleton.BaseSingletonFactory;
import com.sytatra.tiku.constant.MiscConst;
import com.sytatra.tiku.logic.CommonLogic;

public class TiKuSingletonFactory extends BaseSingletonFactory {

    public static void init() {
        if (me == null) {
            me = new TiKuSingletonFactory();
        }
    }

    @Override
    public BaseCommonLogic getCommonLogic() {
        return CommonLogic.getInstance();
    }

    @Override
    public BaseMiscConst getMiscConst() {
        return MiscConst.getInstance();
    }

}
