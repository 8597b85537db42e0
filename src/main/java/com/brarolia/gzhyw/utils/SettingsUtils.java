/*
 * Opens this app's system details settings screen and formats string resources through the
 * application context.
 */
package com.brarolia.gzhyw.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.brarolia.gzhyw.app.AMTApplication;

public class SettingsUtils {
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // Required when the given context is not an activity, because starting an activity from
        // such a context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getString(int resId, Object... args) {
        return AMTApplication.getContext().getString(resId, args);
    }
}
