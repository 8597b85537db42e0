/*
 * Asks for one runtime permission and reports both outcomes on RxBus under the caller's code.
 * request posts at once if the permission is already held. Otherwise the activity must forward its
 * permission result to onRequestPermissionsResult, which posts for the same code.
 */
package com.brarolia.gzhyw.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.brarolia.gzhyw.rxbus.RxBus;

/**
 * 申请一个权限，结果以"1"(授予)或"0"(拒绝)发到RxBus的code上
 */
public class PermissionRequester {
    public static void request(Activity activity, int code, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            RxBus.getDefault().post(code, "1");
            return;
        }
        activity.requestPermissions(new String[]{permission}, code);
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // An empty result array, as for a cancelled request, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        RxBus.getDefault().post(requestCode, granted ? "1" : "0");
    }
}
