/*
 * Shows one web page in a WebView, taking an optional bar title and URL from the launching
 * intent's "title" and "url" extras. JavaScript and the built-in zoom controls are turned off. The
 * inner client shows a loading dialog when a page starts and dismisses it when that page finishes.
 */
package com.sytatra.tiku.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.fragment.dialog.ProgressDialogFragment;
import com.sytatra.tiku.ui.bar.BackBar;

public class WebBrowseActivity extends TiKuBaseActivity {
    @ViewId(R.id.title_bar)
    private BackBar titleBar;
    @ViewId(R.id.web_view)
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_browse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // An empty or missing title keeps the bar's existing title.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        webView.setWebViewClient(new InnerWebViewClient());
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(false);
        webSettings.setBuiltInZoomControls(false);

        // With an empty or missing url nothing loads, so the loading dialog is never shown.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private class InnerWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mContextDelegate.dismissDialog(WebLoadingDialog.class);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mContextDelegate.showDialog(WebLoadingDialog.class);
        }
    }



    public static class WebLoadingDialog extends ProgressDialogFragment {
    }
}
