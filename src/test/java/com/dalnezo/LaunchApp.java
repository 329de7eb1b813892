/*
 * Starts the app as a first-time user would and prints each screen's visible text, with no
 * assertions. It resolves the launcher intent, accepts the consent dialog, grants any permissions
 * the splash asks for, then advances the main looper a second at a time, printing the splash until
 * it starts another activity, and finally starts and prints that one.
 */
package com.dalnezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The Android host's part of starting the app, as a first-time user would: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // The launcher activity declared for package com.dalnezo.start.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dalnezo.start");
        Activity splash = start(intent);
        AlertDialog protocol = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("> 同意");
        protocol.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work queued by agreeing run for one second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Only when the splash asked: all are granted and reported back, each 0 in the result
        // array being PERMISSION_GRANTED.
        if (request != null) {
            System.out.println("> 允许 " + String.join(", ", request.requestedPermissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            // Takes one started intent off the queue before the loop below polls for the next.
            shadowOf(splash).getNextStartedActivity();
        }
        // Never ends if the splash starts no activity.
        while ((intent = shadowOf(splash).getNextStartedActivity()) == null) {
            show(splash);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        start(intent);
    }

    private static Activity start(Intent intent) throws Exception {
        // Loads the class named by the intent's component and takes it through create, start and
        // resume.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        show(activity);
        return activity;
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        // The latest dialog is printed only while still showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // Only visible text views print; groups are walked depth first in child order.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
