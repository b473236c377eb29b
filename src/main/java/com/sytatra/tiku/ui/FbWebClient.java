/*
 * Shows a loading dialog of the given dialog class while a WebView page loads, and logs page
 * starts, finishes and load errors. A flag tracks whether the dialog is up, so each start has at
 * most one matching dismiss.
 */
package com.sytatra.tiku.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.edu.android.common.util.L;
import com.sytatra.tiku.activity.base.TiKuBaseCommonActivity;
import com.sytatra.tiku.fragment.dialog.BaseDialogFragment;

public class FbWebClient extends WebViewClient {
	private TiKuBaseCommonActivity activity;
	private Class<? extends BaseDialogFragment> dialogClass;
	/**
	 * True from the dialog being shown in onPageStarted until it is dismissed in onPageFinished.
	 */
	private boolean showingDialog = false;

	public FbWebClient(TiKuBaseCommonActivity activity, Class<? extends BaseDialogFragment> dialogClass) {
		this.activity = activity;
		this.dialogClass = dialogClass;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		L.i(this, "WebView onPageFinished url=" + url);
		// A null dialog class turns the dialog off, leaving only the log lines.
		if (this.dialogClass != null && this.showingDialog) {
			this.showingDialog = false;
			this.activity.getContextDelegate().dismissDialog(this.dialogClass);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap faviIcon) {
		super.onPageStarted(view, url, faviIcon);
		L.i(this, "WebView onPageStarted url=" + url);
		// The flag keeps repeated page starts before a finish, as with redirects, from opening the
		// dialog more than once.
		if (this.dialogClass != null && !this.showingDialog) {
			this.showingDialog = true;
			this.activity.getContextDelegate().showDialog(this.dialogClass);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		L.e(this, "errorCode=" + errorCode);
		L.e(this, "description=" + description);
		L.e(this, "failingUrl=" + failingUrl);
	}
}
