/*
 * Shows short toasts from any thread by posting them to the main looper, using the application
 * context so no activity is needed.
 */
package com.brarolia.gzhyw.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brarolia.gzhyw.app.AMTApplication;

public class ToastUtils {
    public static void show(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AMTApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showRes(int resId) {
        show(AMTApplication.getContext().getString(resId));
    }
}
