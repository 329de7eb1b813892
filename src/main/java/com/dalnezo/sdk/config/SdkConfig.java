/*
 * Static holder of the application's manifest meta-data Bundle, with typed getters over it.
 */
package com.dalnezo.sdk.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's settings, read once at start from the manifest's meta-data.
 */
public class SdkConfig {
    /**
     * Starts as an empty Bundle so getters return 0 or null if init is never called or its lookup
     * fails.
     */
    private static Bundle settings = new Bundle();

    public static void init(Context context) {
        try {
            // On lookup failure the stack trace is printed and the previous Bundle stays.
            settings = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static Bundle getSettings() {
        return settings;
    }

    public static int getScreenOrientation() {
        // A missing key reads as 0.
        return settings.getInt("screen_orientation");
    }

    public static int getAgeRating() {
        return settings.getInt("age_rating");
    }

    public static String getCopyright() {
        return settings.getString("copyright");
    }

    public static String getCopyrightSr() {
        return settings.getString("copyright_sr");
    }
}
