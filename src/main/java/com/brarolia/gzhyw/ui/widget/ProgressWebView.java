/*
 * WebView that keeps a thin horizontal ProgressBar at its top and drives it from the chrome
 * client's progress callback.
 */
package com.brarolia.gzhyw.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带细进度条的WebView，设置自己的WebChromeClient后进度条照常跟随加载进度
 */
public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 3dp converted to pixels and truncated: at density 2.75 it comes to 8 px.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // Uses WebView's AbsoluteLayout params, placing the bar at x 0, y 0 across the full width.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressBar);
        // Installs the wrapper even when no caller sets a client, so the bar works by default.
        setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void setWebChromeClient(final WebChromeClient client) {
        // Only the progress and file chooser callbacks are passed on to client; the bar hides at
        // 100 and shows again for any lower value.
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                client.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return client.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }
}
