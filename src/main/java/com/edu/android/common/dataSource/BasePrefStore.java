/*
 * Typed getters and setters over Android SharedPreferences. A common file holds device-wide values
 * such as the device id, screen size, timestamps, font size and version info. A user file holds
 * the theme and the JSON values saved through saveJson. JSON objects are written with
 * IJsonable.writeJson and read back with JsonMapper. Each call fetches its SharedPreferences from
 * the application again, and each setter uses commit, which writes synchronously.
 */
package com.edu.android.common.dataSource;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.edu.android.common.BaseApplication;
import com.edu.android.common.data.VersionInfo;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.exception.JsonException;
import com.edu.android.common.font.FontPlugin;
import com.edu.android.common.theme.ThemePlugin.THEME;
import com.edu.android.common.util.L;
import com.edu.android.json.IJsonable;
import com.edu.android.json.JsonMapper;

public abstract class BasePrefStore extends BaseStore {
    /**
     * These strings are the keys already stored on devices; renaming one leaves values saved under
     * the old name unreachable.
     */
    private final static String KEY_DEVICE_ID = "device.id";
    private final static String KEY_MAC_ADDRESS = "mac.address";
    private final static String KEY_VERSION_INFO = "version.info";
    private final static String KEY_LAST_TIME_CHECK_CLIENT_VERSION = "last.time.check.client.version";
    // flurry user info report
    private final static String KEY_FLURRY_VENDOR = "flurry.vendor";
    private final static String KEY_LAST_TIME_FLURRY_USER_INFO = "flurry.user.info";
    private final static String KEY_LAST_TIME_SHOW_UPDATE_NOTIFICATION = "last.time.show.update.notification";

    private final static String KEY_SCREEN_WIDTH = "screen.width";
    private final static String KEY_SCREEN_HEIGHT = "screen.height";

    private final static String KEY_TIME_DELTA = "time.delta";

    private final static String KEY_FONT_SIZE = "font.size";
    private final static String KEY_WINDOW_THEME = "window.theme";

    /**
     * Names of the three private preference files; values in one file are separate from the
     * others.
     */
    private static final String PREFERENCE_COMMON = "preference.common";
    private static final String PREFERENCE_USER_PRIVATE = "preference.user";
    private static final String MEM_CACHE_PERSISTENCE = "mem.cache.persistence";

    /**
     * A null value removes the key, so a later innerGetJson finds it absent and returns null.
     */
    private void innerSaveJson(SharedPreferences sp, String key,
            IJsonable jsonValue) {
        Editor editor = sp.edit();
        if (jsonValue == null) {
            editor.remove(key).commit();
        } else {
            editor.putString(key, jsonValue.writeJson()).commit();
        }
    }

    protected SharedPreferences commonPreference() {
        return getApp().getSharedPreferences(PREFERENCE_COMMON,
                Context.MODE_PRIVATE);
    }

    protected SharedPreferences userPreference() {
        return getApp().getSharedPreferences(PREFERENCE_USER_PRIVATE,
                Context.MODE_PRIVATE);
    }

    public SharedPreferences memCachePreference() {
        return getApp().getSharedPreferences(MEM_CACHE_PERSISTENCE,
                Context.MODE_PRIVATE);
    }

    @Override
    protected BaseApplication getApp() {
        return BaseApplication.getInstance();

    }

    /**
     * Returns null when no id has been saved.
     */
    public String getDeviceId() {
        String deviceId = null;
        if (commonPreference().contains(KEY_DEVICE_ID)) {
            deviceId = commonPreference().getString(KEY_DEVICE_ID, null);
        }
        return deviceId;
    }

    public int getFontSize() {
        // The size is the small one until setFontSize stores a value.
        return commonPreference().getInt(KEY_FONT_SIZE, FontPlugin.FontSize.SMALL);
    }

    /**
     * Reads from the user file; values saved with saveJsonToCommon must be read with
     * getJsonValueFromCommon instead.
     */
    protected <T extends IJsonable> T getJsonValue(String key, Class<T> clazz)
            throws JsonException {
        return innerGetJson(userPreference(), key, clazz);
    }

    protected <T extends IJsonable> T getJsonValueFromCommon(String key,
            Class<T> clazz) throws JsonException {
        return innerGetJson(commonPreference(), key, clazz);
    }

    /**
     * Each of the three timestamps reads as 0 until its setter stores a value.
     */
    public long getLastTimeCheckClientUpdate() {
        return commonPreference().getLong(KEY_LAST_TIME_CHECK_CLIENT_VERSION,
                0);
    }

    public long getLastTimeFlurryUserInfo() {
        return commonPreference().getLong(KEY_LAST_TIME_FLURRY_USER_INFO,
                0);
    }

    public long getLastTimeShowUpdateNotification() {
        return commonPreference().getLong(KEY_LAST_TIME_SHOW_UPDATE_NOTIFICATION,
                0);
    }

    public String getMacAddress() {
        String macAddress = null;
        if (commonPreference().contains(KEY_MAC_ADDRESS)) {
            macAddress = commonPreference().getString(KEY_MAC_ADDRESS, null);
        }
        return macAddress;
    }

    /**
     * Falls back to 600 for the height and 400 for the width until the setters store real sizes.
     */
    public int getScreenHeight() {
        int cash = 600;
        return commonPreference().getInt(KEY_SCREEN_HEIGHT, cash);
    }

    public int getScreenWidth() {
        int cash = 400;
        return commonPreference().getInt(KEY_SCREEN_WIDTH, cash);
    }

    /**
     * Defaults to DAY; a stored name that matches no THEME constant makes valueOf throw
     * IllegalArgumentException.
     */
    public THEME getTheme() {
        THEME day = THEME.DAY;
        THEME theme = THEME.valueOf(userPreference().getString(
                KEY_WINDOW_THEME, day.name()));
        return theme;
    }

    public long getTimeDelta() {
        return commonPreference().getLong(KEY_TIME_DELTA, 0);
    }

    public String getVendorReportedToFlurry() {
        return commonPreference().getString(KEY_FLURRY_VENDOR, null);
    }

    /**
     * Returns null when nothing is stored, or when decoding throws DecodeResponseException, which
     * is logged.
     */
    public VersionInfo getVersionInfo() {
        VersionInfo info = null;
        try {
            info = getJsonValueFromCommon(KEY_VERSION_INFO, VersionInfo.class);
        } catch (DecodeResponseException e) {
            L.e(this, e);

        }
        return info;
    }

    /**
     * An absent key returns null without parsing; a present key is parsed into clazz by
     * JsonMapper, and parse errors reach the caller as JsonException.
     */
    protected <T extends IJsonable> T innerGetJson(SharedPreferences sp,
            String key, Class<T> clazz) throws JsonException {
        T result;
        if (sp.contains(key)) {
            String json = sp.getString(key, "");
            T obj = JsonMapper.parseJsonObject(json, clazz);
            result = obj;
        } else {
            result = null;
        }
        return result;
    }

    public void saveDeviceId(String deviceId) {
        commonPreference().edit().putString(KEY_DEVICE_ID, deviceId).commit();
    }

    /**
     * Writes to the user file, paired with getJsonValue; saveJsonToCommon is the common-file
     * counterpart.
     */
    protected void saveJson(String key, IJsonable jsonValue) {
        innerSaveJson(userPreference(), key, jsonValue);

    }

    protected void saveJsonToCommon(String key, IJsonable jsonValue) {
        innerSaveJson(commonPreference(), key, jsonValue);
    }

    public void saveMacAddress(String macAddress) {
        commonPreference().edit().putString(KEY_MAC_ADDRESS, macAddress).commit();
    }

    /**
     * Stored as JSON in the common file and read back by getVersionInfo; passing null removes it.
     */
    public void saveVersionInfo(VersionInfo versionInfo) {
        saveJsonToCommon(KEY_VERSION_INFO, versionInfo);
    }

    /**
     * Stores whatever int is given; getFontSize falls back to FontSize.SMALL only while no value
     * is stored.
     */
    public void setFontSize(int fontSize) {
        commonPreference().edit().putInt(KEY_FONT_SIZE, fontSize).commit();
    }

    public void setLastTimeCheckClientUpdate(long l) {
        commonPreference().edit().putLong(KEY_LAST_TIME_CHECK_CLIENT_VERSION, l).commit();
    }

    public void setLastTimeFlurryUserInfo(long l) {
        commonPreference().edit().putLong(KEY_LAST_TIME_FLURRY_USER_INFO, l).commit();
    }

    public void setLastTimeShowUpdateNotification(long l) {
        commonPreference().edit().putLong(KEY_LAST_TIME_SHOW_UPDATE_NOTIFICATION, l).commit();
    }

    public void setScreenHeight(int screenHeight) {
        commonPreference().edit().putInt(KEY_SCREEN_HEIGHT, screenHeight).commit();
    }

    public void setScreenWidth(int screenWidth) {
        commonPreference().edit().putInt(KEY_SCREEN_WIDTH, screenWidth).commit();
    }

    /**
     * Stored by enum name, which getTheme turns back into a constant with valueOf.
     */
    public void setTheme(THEME theme) {
        userPreference().edit().putString(KEY_WINDOW_THEME, theme.name()).commit();
    }

    /**
     * BaseMemStore.setTimeDelta calls this and updates its memoised copy at the same time.
     */
    public void setTimeDelta(long timeDelta) {
        commonPreference().edit().putLong(KEY_TIME_DELTA, timeDelta).commit();
    }

    public void setVendorReportedToFlurry(String vendor) {
        commonPreference().edit().putString(KEY_FLURRY_VENDOR, vendor).commit();
    }

}
