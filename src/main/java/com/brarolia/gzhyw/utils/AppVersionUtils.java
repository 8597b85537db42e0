/*
 * Reads the app's own version name from the package manager and formats it for display with a
 * leading V.
 */
package com.brarolia.gzhyw.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersionUtils {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDisplayVersion(Context context) {
        // A version name of 1.0.0 gives V1.0.0, and a failed lookup gives just V.
        return "V" + getVersionName(context);
    }
}
