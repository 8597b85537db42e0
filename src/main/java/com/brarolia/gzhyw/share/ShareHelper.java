/*
 * Starts a ShareSDK user-info request for a named platform and relays the outcome to a
 * ShareListener on the given activity's UI thread. Call setPlatform and setListener first, because
 * authorize reads both.
 */
package com.brarolia.gzhyw.share;

import android.app.Activity;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class ShareHelper {
    private String platform;
    private ShareListener listener;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void authorize(final Activity activity) {
        Platform plat = ShareSDK.getPlatform(platform);
        // Each callback switches to the UI thread with runOnUiThread, so listener code may touch
        // views.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int action, final HashMap<String, Object> res) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success passes the platform's name and the user data map that ShareSDK
                        // returned.
                        listener.onSuccess(platform.getName(), res);
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError();
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel();
                    }
                });
            }
        });
        // showUser(null) asks for the current account's user info; the result arrives only through
        // the listener set above.
        plat.showUser(null);
    }
}
