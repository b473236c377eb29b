/*
 * Broadcast intent with action "submit.exercise" that carries no extras.
 */
package com.sytatra.tiku.broadcast.intent;

import android.content.Intent;

public class SubmitExerciseIntent extends BroadcastIntent {

	public SubmitExerciseIntent() {
		super("submit.exercise");
	}

	public SubmitExerciseIntent(Intent intent) {
		super(intent);
	}
}
