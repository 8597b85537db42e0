/*
 * Stand-in for ShareSDK's Platform (not served), a sign-in service: asked for the user, it answers with the user its
 * PlatformDb holds (put there by whoever plays the platform's app) once the privacy grant is given, else an error.
 */
package cn.sharesdk.framework;

import com.mob.MobSDK;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        if (MobSDK.isPolicyGranted() && !db.values.isEmpty()) {
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(db.values));
        } else {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no user"));
        }
    }
}
