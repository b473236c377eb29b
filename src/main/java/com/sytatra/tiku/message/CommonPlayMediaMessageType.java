/*
 * The two media kinds a CommonPlayMediaMessage can ask to play.
 */
package com.sytatra.tiku.message;

public enum CommonPlayMediaMessageType {
	ON_VIDEO_PLAY, ON_AUDIO_PLAY
}
