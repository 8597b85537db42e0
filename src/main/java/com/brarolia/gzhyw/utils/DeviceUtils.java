/*
 * Returns the device model string reported by the platform build info.
 */
package com.brarolia.gzhyw.utils;

import android.os.Build;

public class DeviceUtils {
    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
