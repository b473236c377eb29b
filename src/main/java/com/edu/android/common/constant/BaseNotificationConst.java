package com.edu.android.common.constant;

/**
 * 通知常量
 * 
 */
public abstract class BaseNotificationConst {
	/** 顶端通知的ID分隔 */
	protected static final int DIVIDER = 1;
	/** 新的客户端版本 */
	public static final int ID_NEW_CLIENT_VERSION = 1;
}
