/*
 * Makes the activity's window paint its own status bar background. It switches between dark and
 * light status bar icons by flipping a single system UI bit.
 */
package com.brarolia.gzhyw.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtils {
    public static void initStatusBar(Activity activity) {
        // Translucent status must be off for the window to paint the bar background itself.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * @param dark true为深色图标(浅色背景)，false为浅色图标
     */
    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        // Reads the current flags first, so every bit except the light status bar bit is kept.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
