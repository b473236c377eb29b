/*
 * Reads and writes the logged-in user's state, using the preference store for persisted values
 * such as account, password, authorization and device id and the memory store for the current user
 * id. A single shared instance is created on first use. Saving a login records the SSO flag, the
 * account and the user, and then switches the data source to that user. Logging out clears the
 * stored user and asks the data source to drop auth info and the user's memory cache.
 */
package com.sytatra.tiku.logic;

import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.data.User;
import com.sytatra.tiku.datasource.DataSource;
import com.sytatra.tiku.datasource.PrefStore;

public class UserLogic extends TikuBaseLogic {
    private static UserLogic userInstance;

    public static UserLogic getInstance() {
        if (userInstance == null) {
            userInstance = new UserLogic();
        }

        return userInstance;
    }

    private void saveUserAccount(final String userAccount) {
        getPrefStore().saveUserAccount(userAccount);
    }

    private void setIsSsoAccount(final boolean isSso) {
        getPrefStore().setIsSsoAccount(isSso);
    }

    private void switchUser() {
        DataSource.getInstance().switchUser();
    }

    public void clearLoginUser() {
        // Goes through saveLoginUser(null), so the memory-store id is cleared as well as the
        // stored user.
        saveLoginUser(null);
    }

    /**
     * 清除登录密码
     */
    public void clearUserPassword() {
        getPrefStore().saveUserPassword("");
    }

    public User getLoginUser() {
        return getPrefStore().getLoginUser();
    }

    public String getLoginUserId() {
        return getPrefStore().getLoginUserId();
    }
    
    public void saveLoginUserId(String userId) {
        getPrefStore().setLogicUserId(userId);
    }

    public String getUserAccount() {
        return getPrefStore().getUserAccount();
    }

    public String getUserPassword() {
        return getPrefStore().getUserPassword();
    }

    public String getAuthorization() {
        return getPrefStore().getAuthorization();
    }

    public void saveAuthorization(final String value) {
        // Writes through PrefStore.getInstance() directly rather than the inherited
        // getPrefStore().
        PrefStore.getInstance().saveAuthorization(value);
    }

    public String getDeviceId() {
        return getPrefStore().getDeviceId();
    }

    public void saveDeviceId(final String value) {
        PrefStore.getInstance().saveDeviceId(value);
    }

    public boolean isSsoAccount() {
        return getPrefStore().isSsoAccount();
    }

    public void login(final TiKuBaseActivity ac, final String username, final String password) {

    }

    public void logout() {
        // The user is cleared first, then auth info and the memory cache, in that order.
        clearLoginUser();

        DataSource.getInstance().clearAuthInfo();
        DataSource.getInstance().clearUserMemCache();
    }

    public void register(final TiKuBaseActivity ac, final String phone, final String password, final String verification) {

    }

    public void saveLoginUser(final User user) {
        if (user != null) {
            // The id is stored in the memory store as an Integer, while the full user object goes
            // to the preference store below.
            getMemStore().setLoginUserId(Integer.valueOf(user.getId()));
        } else {
            getMemStore().setLoginUserId(null);
        }

        getPrefStore().saveLoginUser(user);
    }

    public void saveLoginUser(final String userAccount, final User user, final boolean isSsoUser) {
        // The SSO flag and the account are written before the user is saved.
        setIsSsoAccount(isSsoUser);
        saveUserAccount(userAccount);

        saveLoginUser(user);
        // Runs last, so the data source switches only after the new user, account and flag are
        // stored.
        switchUser();
    }

    public void saveUserPassword(final String password) {
        getPrefStore().saveUserPassword(password);
    }

}
