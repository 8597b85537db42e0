/*
 * Base for screens: onCreate sets the layout from getLayoutId, adds the activity to ActivityStack,
 * then calls initViews and initData in that order, and onDestroy removes it again. Confirm dialogs
 * report their positive button through RxBus, and permission results are handed on to
 * PermissionRequester with their request code.
 */
package com.brarolia.gzhyw.common.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.brarolia.gzhyw.rxbus.RxBus;
import com.brarolia.gzhyw.utils.ActivityStack;
import com.brarolia.gzhyw.utils.PermissionRequester;
import com.brarolia.gzhyw.utils.ToastUtils;

public abstract class BaseActivity extends Activity {

    protected abstract int getLayoutId();

    protected abstract int getTitleBarId();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initViews so that subclasses can look up their views
        // there.
        setContentView(getLayoutId());
        ActivityStack.getInstance().addActivity(this);
        initViews(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so that ActivityStack's finish methods no longer reach
        // this activity.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Only the positive button posts: it sends data under code on RxBus. The negative button has
     * no listener and just closes the dialog.
     */
    public void showConfirmDialog(final int code, String msg, String cancel, String ok, final String data, boolean cancelable, int titleVisibility) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setNegativeButton(cancel, null)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RxBus.getDefault().post(code, data);
                    }
                })
                .show();
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.onRequestPermissionsResult(requestCode, grantResults);
    }
}
