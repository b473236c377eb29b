/*
 * Wraps an Android Intent, either received or newly created for an action, and stores an optional
 * argument Bundle under the "args" extra; subclasses put their own extras on the same wrapped
 * intent.
 */
package com.sytatra.tiku.broadcast.intent;

import android.content.Intent;
import android.os.Bundle;

import com.edu.android.common.constant.BaseBroadcastConst;

public class BroadcastIntent implements BaseBroadcastConst {

	protected Intent wrappedIntent;

	public BroadcastIntent(Intent broadcastIntent) {
		this.wrappedIntent = broadcastIntent;
	}

	public BroadcastIntent(String action) {
		this.wrappedIntent = new Intent(action);
	}

	/**
	 * Returns null when no arguments were put.
	 */
	public Bundle getArguments() {
		return wrappedIntent.getBundleExtra("args");
	}

	public Intent getWrappedIntent() {
		return wrappedIntent;
	}

	public void putArguments(Bundle arguments) {
		wrappedIntent.putExtra("args", arguments);
	}

}
