/*
 * Keeps two process-wide statics: the Application context, which onCreate sets, and the current
 * UserInfo, which callers set; both read null until set, and each setUserInfo call replaces the
 * previous value.
 */
package com.brarolia.gzhyw.app;

import android.app.Application;
import android.content.Context;

import com.brarolia.gzhyw.bean.UserInfo;

public class AMTApplication extends Application {
    private static Context context;
    private static UserInfo userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }
}
