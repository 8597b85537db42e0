/*
 * Stand-in for ShareSDK's Platform (not served). A sign-in service is not rebuilt: asked for the user, it answers
 * with what its PlatformDb holds when the privacy grant was given and the db holds a user (put there by whoever
 * plays the platform's app), else with an error.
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
