/*
 * Runs the app's start in Robolectric as a single JUnit test. It resolves the launcher activity
 * from the package manager's launch intent, builds it through setup, and advances the main looper
 * five seconds so its delayed work runs. It then reads the activity the launcher asked for from
 * the launcher's shadow and builds it from that intent. Finally it prints the size of the dua.db
 * file, or "(missing)", then every visible non-empty text of that screen, depth first.
 */
package com.zalvirel.mafatihaljinan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host here, Robolectric (README: "Start"): launches the manifest's launcher
 * activity, lets its timers run, then prints what the home screen that comes up shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass turns the manifest's class name into an Activity type, and throws
        // ClassCastException if the launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + "; its timers run for 5 s.");
        // Advances the looper clock by five seconds and runs whatever falls due in that time. If
        // nothing has asked for an activity by then, next is null and the code below throws.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> home = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(home, next).setup().get();
        File db = context.getDatabasePath("dua.db");
        System.out.println("Database: " + db + (db.exists() ? " (" + db.length() + " bytes)" : " (missing)"));
        System.out.println("Home screen (" + home.getSimpleName() + ") shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is INVISIBLE or GONE is skipped together with all its children, so a hidden
        // container prints nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
