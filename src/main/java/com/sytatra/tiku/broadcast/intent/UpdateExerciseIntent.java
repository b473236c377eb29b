/*
 * Broadcast intent with action "update.exercise" that carries an Exercise serialized to a JSON
 * string.
 */
package com.sytatra.tiku.broadcast.intent;

import android.content.Intent;

import com.edu.android.common.exception.JsonException;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.data.Exercise;

public class UpdateExerciseIntent extends BroadcastIntent {

	public static final int STATE_NOT_DONE = 0; 
	public static final int STATE_DONE = 1;

	public UpdateExerciseIntent(Intent broadcastIntent) {
		super(broadcastIntent);
	}

	public UpdateExerciseIntent(Exercise exercise) {
		super("update.exercise");
		getWrappedIntent().putExtra("exercise",
				exercise.writeJson());
	}

	public Exercise getExercise() throws JsonException {
		// Parsing may throw JsonException, and the result is a newly parsed Exercise rather than
		// the instance passed to the constructor.
		return JsonMapper.parseJsonObject(getWrappedIntent()
				.getStringExtra("exercise"),
				Exercise.class);
	}

}
