/*
 * A WebView filling the whole screen, with JavaScript enabled, that loads the page given in the
 * extra.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * Shows the web page given as the "adUrl" extra.
 */
public class ADActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of passing them to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("adUrl"));
    }
}
