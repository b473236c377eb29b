/*
 * Lazily created singleton caching CPU ABI, OS release and brand from Build, plus MAC address and
 * device id from DeviceConfig; the Context arguments are not used.
 */
package com.edu.android.common.phone;

import android.content.Context;
import android.os.Build;

import com.edu.android.common.DeviceConfig;

/**
 * 设备硬件与系统信息
 */
public class Device {

	private static Device instance;

	public final String cpuAbi;

	public final String sysVersion;

	public final String brand;

	public final String macAddress;

	public static Device getInstance(Context context) {
		if (instance == null) {
			// Values are read once, on the first call.
			instance = new Device();
		}
		return instance;
	}

	private Device() {
		cpuAbi = Build.CPU_ABI;
		sysVersion = Build.VERSION.RELEASE;
		brand = Build.BRAND;
		macAddress = DeviceConfig.getInstance().getMacAddress();
	}

	public String getUniqueId(Context context) {
		return DeviceConfig.getInstance().getDeviceId();
	}
}
