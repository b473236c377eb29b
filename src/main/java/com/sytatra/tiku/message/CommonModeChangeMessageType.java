/*
 * The two mode changes a CommonModeChangeMessage can announce.
 */
package com.sytatra.tiku.message;

public enum CommonModeChangeMessageType {
	ON_QUESTION_CHANGE_TEXT_SIZE,ON_REFRESH_MODE_CHANGE
}
