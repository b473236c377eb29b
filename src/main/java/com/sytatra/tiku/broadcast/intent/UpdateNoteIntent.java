/*
 * Broadcast intent keyed by "update.note"; one constructor builds it to send, the other wraps a
 * received Intent.
 */
package com.sytatra.tiku.broadcast.intent;

import android.content.Intent;

public class UpdateNoteIntent extends BroadcastIntent{
	
	public UpdateNoteIntent() {
		super("update.note");
	}
	
	public UpdateNoteIntent(Intent broadcastIntent) {
		super(broadcastIntent);
	}
}
