/*
 * Supplies the login state to the base runtime, deciding it from whether UserLogic holds a
 * logged-in user id. init creates the runtime once and stores it in the base class's shared field.
 */
package com.sytatra.tiku;

import com.edu.android.common.BaseRuntime;
import com.edu.android.common.exception.HttpStatusException;
import com.sytatra.tiku.logic.UserLogic;

public class TiKuRuntime extends BaseRuntime {

    public static void init() {
        if (me == null) {
            me = new TiKuRuntime();
        }
    }
    
    @Override
    public String getLoginUserIdentity() {
        // Returns the user id, or the fixed text "unlogin" when no user is logged in.
        return isUserLogin() ? UserLogic.getInstance().getLoginUserId() : "unlogin";
    }
    
    @Override
    public boolean isUserLogin() {
        return UserLogic.getInstance().getLoginUserId() != null;
    }
    
    @Override
    public void onHttpStatusCodeError(HttpStatusException e) {
        // no status code gets special handling here
        e.getCode();
        // Every status code error goes on to the base class's handling.
        super.onHttpStatusCodeError(e);
    }
}
