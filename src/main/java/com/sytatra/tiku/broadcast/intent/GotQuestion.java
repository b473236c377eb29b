/*
 * Broadcast intent with action "got.question" that carries an array index, read back as -1 when
 * the extra is missing.
 */
package com.sytatra.tiku.broadcast.intent;

import android.content.Intent;

public class GotQuestion extends BroadcastIntent {

	public GotQuestion(int arrayIndex) {
		super("got.question");
		getWrappedIntent().putExtra("arrayIndex", arrayIndex);
	}

	public GotQuestion(Intent broadcastIntent) {
		super(broadcastIntent);
	}

	public int getArrayIndex() {
		return getWrappedIntent().getIntExtra("arrayIndex", -1);
	}

}
