/*
 * Launches the activity the manifest declares as launcher under Robolectric. It then prints the
 * application class, that activity's name and the last URL its webview loaded.
 */
package com.brarolia.gzhyw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first match; the test fails with an index error if no launcher activity is
        // declared.
        ActivityInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo;
        // The launcher intent gets an explicit component, so the built activity receives it as its
        // own intent.
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launcher.setClassName(app, info.name)).setup().get();
        System.out.println(app.getClass().getSimpleName() + ", " + info.name + ": " + shadowOf(activity.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
