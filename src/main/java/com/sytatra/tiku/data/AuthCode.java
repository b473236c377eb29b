/*
 * Holds an int code and a long count of seconds, with plain getters and setters and no checks.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class AuthCode extends BaseData {
	private int code;
	private long seconds;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public long getSeconds() {
		return seconds;
	}

	public void setSeconds(long seconds) {
		this.seconds = seconds;
	}

}
