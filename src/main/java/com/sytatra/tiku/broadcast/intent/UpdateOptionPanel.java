/*
 * Broadcast intent keyed by "update.option.panel"; one constructor builds it to send, the other
 * wraps a received Intent.
 */
package com.sytatra.tiku.broadcast.intent;

import android.content.Intent;

public class UpdateOptionPanel extends BroadcastIntent{
	
	public UpdateOptionPanel() {
		super("update.option.panel");
	}
	
	public UpdateOptionPanel(Intent broadcastIntent) {
		super(broadcastIntent);
	}
}
