/*
 * Broadcast intent with action "update.collect" that carries no extras of its own.
 */
package com.sytatra.tiku.broadcast.intent;

import android.content.Intent;

public class UpdateCollectIntent extends BroadcastIntent {

	public UpdateCollectIntent() {
		super("update.collect");
	}

	public UpdateCollectIntent(Intent broadcastIntent) {
		super(broadcastIntent);
	}

}
