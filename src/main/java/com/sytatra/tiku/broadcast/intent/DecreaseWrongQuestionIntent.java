/*
 * Broadcast intent with action "decrease.wrong.question" that carries a keypoint id.
 */
package com.sytatra.tiku.broadcast.intent;

import android.content.Intent;

public class DecreaseWrongQuestionIntent extends BroadcastIntent {

	public DecreaseWrongQuestionIntent(int keypointId) {
		super("decrease.wrong.question");
		getWrappedIntent().putExtra("keypoint_id", keypointId);
	}

	public DecreaseWrongQuestionIntent(Intent broadcastIntent) {
		super(broadcastIntent);
	}
	
	public int getKeypointId() {
		// Reads -1 when the extra is missing.
		return getWrappedIntent().getIntExtra("keypoint_id", -1);
	}

}
