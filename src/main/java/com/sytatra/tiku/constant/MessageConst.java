/*
 * Six distinct int codes, 0 through 5, naming decode results and preview control messages.
 */
package com.sytatra.tiku.constant;

public class MessageConst {
	public static final int DECODE = 0;
	public static final int DECODE_SUCCESS = 1;
	public static final int DECODE_FAILED = 2;
	public static final int DECODE_DEBUG_BITMAP = 3;
	public static final int QUIT = 4;
	public static final int RESTART_PREVIEW = 5;
}
