/*
 * Singleton over the private "sdk_config" preferences file, where the protocol-consent flag and
 * other values are kept.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnezo.sdk.api.SdkApplication;

/**
 * The app's SharedPreferences.
 */
public class SpUtils {
    private static final SpUtils instance = new SpUtils();

    public static SpUtils getInstance() {
        return instance;
    }

    /**
     * The file is looked up on each call through the application context, so
     * SdkApplication.onCreate must have run before any read or write.
     */
    private SharedPreferences sp() {
        return SdkApplication.getContext().getSharedPreferences("sdk_config", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        sp().edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
