/*
 * Changes only the given activity's window, so each screen that needs this calls setup itself.
 */
package com.brarolia.gzhyw.utils;

import android.app.Activity;
import android.view.WindowManager;

public class WindowUtils {
    /**
     * 软键盘弹出时页面随之缩小，H5的输入框不被遮住
     */
    public static void setup(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
