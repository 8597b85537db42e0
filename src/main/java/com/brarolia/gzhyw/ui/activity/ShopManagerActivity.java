/*
 * Opens the shop manager H5 page in the inherited webview layout, adding the intent's userId extra
 * as a query parameter.
 */
package com.brarolia.gzhyw.ui.activity;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarolia.gzhyw.R;

public class ShopManagerActivity extends WebViewUserActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://mall.example/h5/app/gdwa/#/shop/manager?userId=" + getIntent().getStringExtra("userId"));
    }
}
