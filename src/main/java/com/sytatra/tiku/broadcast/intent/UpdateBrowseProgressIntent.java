/*
 * Broadcast intent with action "update.browse.progress" that holds the current index under
 * "arrayIndex" and reads 0 when the extra is absent.
 */
package com.sytatra.tiku.broadcast.intent;

import android.content.Intent;

public class UpdateBrowseProgressIntent extends BroadcastIntent {

	public UpdateBrowseProgressIntent(int currentIndex) {
		super("update.browse.progress");
		setQuestionIndex(currentIndex);
	}

	public UpdateBrowseProgressIntent(Intent broadcastIntent) {
		super(broadcastIntent);
	}

	private void setQuestionIndex(int currentIndex) {
		// Uses the same key as GotQuestion, but under a different action.
		wrappedIntent.putExtra("arrayIndex", currentIndex);
	}

	public int getQuestionIndex() {
		return wrappedIntent.getIntExtra("arrayIndex", 0);
	}

}
