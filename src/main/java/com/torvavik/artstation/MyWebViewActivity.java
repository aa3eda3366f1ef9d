/*
 * Shows one web page whose URL comes from the launching Intent, under a title bar whose text
 * follows the page's own title and a close button. onCreate wires the views and both clients
 * before loading, so the first title callback already has its TextView; the WebView is kept in a
 * field only so onDestroy can release it.
 */
package com.torvavik.artstation;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torvavik.artstation.base.BaseAppcompatActivity;

/**
 * Shows the page named by the extra "jumpUrl" (a bundled asset such as
 * file:///android_asset/agree/fuwutiaokuan.html) under a title bar with back; the title is the
 * page's own title.
 */
public class MyWebViewActivity extends BaseAppcompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web_view);
        final TextView tvTitle = findViewById(R.id.tv_title);
        // The close button goes through the overridden exitActivity, which here just finishes the
        // activity.
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
        webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs each time the page reports a title, so the bar follows later navigations
                // too.
                tvTitle.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("jumpUrl"));
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown, while the activity still
        // exists.
        webView.destroy();
        super.onDestroy();
    }
}
