/*
 * Wraps a broadcast intent keyed by "update.message" that carries a UserMessage as JSON in the
 * "user_message" extra, written when sending and parsed back when received.
 */
package com.sytatra.tiku.broadcast.intent;

import android.content.Intent;

import com.edu.android.common.exception.JsonException;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.data.UserMessage;

public class UpdateMessageIntent extends BroadcastIntent {

	public UpdateMessageIntent(Intent broadcastIntent) {
		super(broadcastIntent);
	}

	public UpdateMessageIntent(UserMessage userMessage) {
		super("update.message");
		getWrappedIntent().putExtra("user_message", userMessage.writeJson());
	}
	
	/**
	 * Reverses the second constructor by parsing the JSON string under "user_message" into a
	 * UserMessage.
	 */
	public UserMessage getUserMessage() throws JsonException{
		return JsonMapper.parseJsonObject(getWrappedIntent().getStringExtra("user_message"), UserMessage.class);
	}
}
