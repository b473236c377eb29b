/*
 * Lazily created singleton that answers device questions: a stable device ID, MAC address, display
 * metrics, screen brightness, storage directory, hardware features and network state. Device ID
 * and MAC are cached in the preference store from BaseDatasource, while the active network info is
 * cached in fields until initNetworkInfo is called again. Window and context access go through
 * BaseApplication.getInstance and the current activity of BaseRuntime.
 */
package com.edu.android.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.edu.android.common.dataSource.BaseDatasource;
import com.edu.android.common.dataSource.BasePrefStore;
import com.edu.android.common.util.L;
import com.edu.android.common.util.MD5Utils;

import java.io.File;

public class DeviceConfig {
	
	private static DeviceConfig me;
	
	private File EXTERNAL_DIR;

	private NetworkInfo networkInfo;
	
	private String networkDesc;
	
	private BaseApplication getApp() {
        return BaseApplication.getInstance();
    }
	
	public static DeviceConfig getInstance() {
		if (me == null) {
			me = new DeviceConfig();
		}
		return me;
	}
	
	private NetworkInfo getNetworkInfo() {
		if (networkInfo == null) {
			initNetworkInfo();
		}
		return networkInfo;
	}

	private BasePrefStore getPreference() {
        return BaseDatasource.getInstance().getPrefStore();
    }
	
	public String getDeviceId() {
		String did = getPreference().getDeviceId();
		
		// Falls back first to an MD5 of the MAC address, which is saved, then to an MD5 of
		// ANDROID_ID, which is not saved and so is recomputed on each call.
		if (did == null) {
			String macAddress = getMacAddress();
			if (macAddress != null) {
				did = MD5Utils.md5ToString(macAddress.getBytes());
				getPreference().saveDeviceId(did);
			} else {
				did = MD5Utils.md5ToString(Settings.Secure.getString(getApp().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).getBytes());
			}
		}
		return did;
	}
	
	public DisplayMetrics getDisplayMetrics() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics;
	}
	
	public String getMacAddress() {
		String macAddress = getPreference().getMacAddress();
		// Only a non-null MAC read from WifiManager is stored; any error is logged and null
		// returned, and the lookup repeats on the next call.
		if (macAddress == null) {
			try {
				WifiManager wm = (WifiManager) getApp().getSystemService(Context.WIFI_SERVICE);
				macAddress = wm.getConnectionInfo().getMacAddress();
				if (macAddress != null) {
					getPreference().saveMacAddress(macAddress);
				}
			} catch (Throwable localThrowable) {
				L.e(this, localThrowable);
			}
		}
		return macAddress;
	}
	
	public String getNetworkDesc() {
		// Stays null when there is no active network, so every call re-queries in that case.
		if (this.networkDesc == null) {
			initNetworkInfo();
		}
		return this.networkDesc;
	}
	
	public int getPlatformCode() {
		return Build.VERSION.SDK_INT;
	}
	
	public String getPlatformStr() {
		return Build.VERSION.SDK;
	}
	
	public int getSettingsScreenBrightness() {
		// Default used when the system setting is missing.
		int brightness = 125;
		try {
			brightness = android.provider.Settings.System.getInt(getApp().getContentResolver(), "screen_brightness");
		} catch (Settings.SettingNotFoundException e) {
			L.e(this, e);
		}
		
		return brightness;
	}

	public float getSettingsScreenBrightnessRatio() {
		// Scales the 0 to 255 setting to a ratio: 255 gives 1.0, and the 125 default gives about
		// 0.49.
		return getSettingsScreenBrightness() / 255.0F;
	}

	public File getStoreDir() {
		File localFile;
		// Mount state is checked on every call; only the external path is cached, built as
		// external storage root plus /Android/data/ and the package name.
		if (hasSdCard()) {
			if (this.EXTERNAL_DIR == null) {
				this.EXTERNAL_DIR = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android" + "/data" + "/" + getPackageName());
			}
			localFile = this.EXTERNAL_DIR;
		} else {
			localFile = getApp().getApplicationContext().getFilesDir();
		}
		return localFile;
	}

	public WindowManager getWindowManager() {
		WindowManager windowManager = null;
		
		try {
			// Any failure, including no runtime or no current activity, falls back to the system
			// window service.
			windowManager = BaseRuntime.getInstance().getCurrentActivity().getWindowManager();
		} catch (Throwable localThrowable) {
			windowManager = (WindowManager) getApp().getSystemService("window");
		}
		return windowManager;
	}
	
	public boolean hasCamera() {
		return getApp().getPackageManager().hasSystemFeature("android.hardware.camera");
	}
	
	public boolean hasCameraAutoFocus() {
		return getApp().getPackageManager().hasSystemFeature("android.hardware.camera.autofocus");
	}
	
	public boolean hasSdCard() {
		return "mounted".equalsIgnoreCase(Environment
				.getExternalStorageState());
	}
	
	public void initNetworkInfo() {
		ConnectivityManager conMan = (ConnectivityManager) getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The result is kept until this method is called again; getNetworkInfo and getNetworkDesc
		// only call it while their field is null.
		this.networkInfo = conMan.getActiveNetworkInfo();
		this.networkDesc = this.networkInfo == null ? null : this.networkInfo.getTypeName();
	}
	
	public boolean isAutoBrightness() {
		boolean isBrightness = true;
		try {
			int mode = android.provider.Settings.System.getInt(
				getApp().getContentResolver(), "screen_brightness_mode");
			// Mode 1 is automatic brightness; a missing setting leaves the default true.
			isBrightness = mode == 1;
		} catch (Settings.SettingNotFoundException localSettingNotFoundException) {
			L.e(this, localSettingNotFoundException);
		}
		return isBrightness;
	}
	
	public boolean isNetworkAvailable() {
		return (getNetworkInfo() != null) && (getNetworkInfo().isConnected());
	}
	
	public boolean isWifiAvailable() {
		// Type 1 is Wi-Fi; this checks the active network's type, not whether it is connected.
		return (getNetworkInfo() != null) && (getNetworkInfo().getType() == 1);
	}
	
	public String getPackageName() {
		return getApp().getPackageName();
	}
}
