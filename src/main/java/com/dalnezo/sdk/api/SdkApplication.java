/*
 * Keeps the application object in a static field and loads manifest settings at process start,
 * before any activity is created.
 */
package com.dalnezo.sdk.api;

import android.app.Application;
import android.content.Context;

import com.dalnezo.sdk.config.SdkConfig;

/**
 * Gives SpUtils and SdkConfig the app's context.
 */
public class SdkApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        SdkConfig.init(this);
    }
}
