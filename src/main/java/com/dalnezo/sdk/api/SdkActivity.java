package com.dalnezo.sdk.api;

import android.app.Activity;

/**
 * Base activity of the game screen.
 */
public class SdkActivity extends Activity {
}
