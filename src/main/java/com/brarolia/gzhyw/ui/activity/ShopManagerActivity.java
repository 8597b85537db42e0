package com.brarolia.gzhyw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarolia.gzhyw.R;
import com.brarolia.gzhyw.common.base.BaseActivity;

public class ShopManagerActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        webView = findViewById(R.id.webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://mall.example/h5/app/gdwa/#/shop/manager?userId=" + getIntent().getStringExtra("userId"));
    }
}
