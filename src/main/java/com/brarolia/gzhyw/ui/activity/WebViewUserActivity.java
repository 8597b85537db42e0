/*
 * BaseActivity that shows activity_webview, returns 0 as the title bar id and leaves both init
 * hooks empty; subclasses override initData to load a page.
 */
package com.brarolia.gzhyw.ui.activity;

import android.os.Bundle;

import com.brarolia.gzhyw.R;
import com.brarolia.gzhyw.common.base.BaseActivity;

public class WebViewUserActivity extends BaseActivity {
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
    }

    @Override
    public void initData() {
    }
}
