/*
 * Collects device and client details once per process and serializes them to JSON. The constructor
 * takes the fixed fields from Device and the manifest; each getInstance call swaps in the latest
 * context, which toJson uses to refresh the network type just before serializing.
 */
package com.edu.android.common.phone;

import android.content.Context;

import com.edu.android.common.util.Manifest;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

/**
 * 手机设备信息
 * 
 * 
 */
public class DeviceInfo {
	public static DeviceInfo mInstance = null;
	
	/**
	 * 客户端版本
	 */
	@Expose
	public final String clientVer;
	/**
	 * CPU信息
	 */
	@Expose
	public final String cpu;
	/**
	 * 系统版本
	 */
	@Expose
	public final String sysVer;
	/**
	 * 网络类型
	 */
	@Expose
	public String net;
	/**
	 * 品牌
	 */
	@Expose
	public final String brand;
	/**
	 * 渠道
	 */
	@Expose
	public String channel;
	/**
	 * mac地址
	 */
	@Expose
	public final String macAddr;
	/**
	 * 设备唯一标识号
	 */
	@Expose
	public final String devId;
	
	private Context context;
	
	/**
	 * The first context builds the fields; later contexts only replace the one used by toJson.
	 */
	public static DeviceInfo getInstance(Context context) {
		if(mInstance == null) {
			mInstance = new DeviceInfo(context);
		}
		mInstance.context = context;
		return mInstance;
	}
	
	private DeviceInfo(Context context) {
		Device device = Device.getInstance(context);
		this.clientVer = Manifest.getVersionName(context);
		this.cpu = device.cpuAbi;
		this.sysVer = device.sysVersion;
		this.brand = device.brand;
		this.macAddr = device.macAddress;
		this.devId = device.getUniqueId(context);
		channel = Manifest.MetaData.getString(context, "UMENG_CHANNEL");
	}
	
	public String toJson() {
		net = Network.getConnectedNetworkType(context).type;
		// Only @Expose fields are written, nulls included, under upper-camel-case names, so
		// context is left out and devId appears as DevId.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss:SSS").setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
		return gson.toJson(this);
	}
	
}
