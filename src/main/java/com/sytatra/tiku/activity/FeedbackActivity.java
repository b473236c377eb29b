/*
 * Feedback screen whose send button hands the typed text, as plain text, to whatever app the user
 * picks from the system chooser.
 */
package com.sytatra.tiku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;

/**
 * 意见反馈: no feedback endpoint exists, so the text goes to the system's send chooser.
 */
public class FeedbackActivity extends TiKuBaseActivity implements View.OnClickListener {

	@ViewId(R.id.et_feedback)
	private EditText mFeedback;
	@ViewId(R.id.btn_send_feedback)
	private Button mSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSend.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_feedback;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// No check on the input: an empty field sends an empty string.
		intent.putExtra(Intent.EXTRA_TEXT, mFeedback.getText().toString());
		// createChooser shows the picker every time instead of a remembered default app.
		startActivity(Intent.createChooser(intent, "发送反馈"));
	}
}
