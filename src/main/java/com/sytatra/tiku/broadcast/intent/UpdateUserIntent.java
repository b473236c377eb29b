/*
 * Broadcast intent keyed by "update.user"; one constructor builds it to send, the other wraps a
 * received Intent.
 */
package com.sytatra.tiku.broadcast.intent;

import android.content.Intent;

public class UpdateUserIntent extends BroadcastIntent{

	public UpdateUserIntent(){
		super("update.user");
	}
	
	public UpdateUserIntent(Intent broadcastIntent) {
		super(broadcastIntent);
	}
}
