/*
 * Broadcast intent with action "update.answer" that carries a question index; a missing index
 * reads as 0, the same value as the first question.
 */
package com.sytatra.tiku.broadcast.intent;

import android.content.Intent;

public class UpdateAnswerIntent extends BroadcastIntent {

	public UpdateAnswerIntent(int questionIndex) {
		super("update.answer");
		setQuestionIndex(questionIndex);
	}

	public UpdateAnswerIntent(Intent broadcastIntent) {
		super(broadcastIntent);
	}

	private void setQuestionIndex(int questionIndex) {
		wrappedIntent.putExtra("questionIndex", questionIndex);
	}

	public int getQuestionIndex() {
		return wrappedIntent.getIntExtra("questionIndex", 0);
	}

}
