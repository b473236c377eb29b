/*
 * Unchecked Android runtime exception for a missing required parameter, carrying only a message.
 */
package com.edu.android.common.exception;

import android.util.AndroidRuntimeException;

/**
 * 缺少参数
 */
public class ParamLackedException extends AndroidRuntimeException {
	private static final long serialVersionUID = 1L;

	public ParamLackedException(String detailMessage) {
		super(detailMessage);
	}
}
