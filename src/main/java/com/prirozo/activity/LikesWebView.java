/*
 * Displays the web page whose address arrives in the "EXTRA_MESSAGE" string extra, under a toolbar
 * titled with the profile string. setupWebView keeps each followed link inside this WebView and
 * shows the progress dialog from the start of each page load until it finishes.
 */
package com.prirozo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.util.DebugLog;

public class LikesWebView extends BaseActivity {

    private static final String TAG = LikesWebView.class.getSimpleName();

    @BindView(R.id.like_web_view)
    WebView webView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Replaced in onCreate by the extra, which is null when the intent lacks it.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes_web_view);
        ButterKnife.bind(this);
        setToolbar(toolbar);
        enableHomeUp(true);
        setActionBarTitle(getString(R.string.profile));
        url = getIntent().getStringExtra("EXTRA_MESSAGE");
        setupWebView(url);
        DebugLog.logError(TAG, "Profile Link:> " + url);
    }

    private void setupWebView(String url) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showDefaultProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressDialog();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        // A wide viewport with overview mode lays the page out at its declared width, then zooms
        // out so it fits the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
    }
}
