/*
 * Reads the display width and height, in pixels, from the display metrics of the given activity's
 * resources.
 */
package com.dalnezo.common.utils;

import android.app.Activity;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
