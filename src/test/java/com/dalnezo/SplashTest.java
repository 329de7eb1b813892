/*
 * Robolectric tests of the splash flow: layout from settings, consent, permission request, login
 * failure, splash ad and opening the game. launch seeds the consent flag and permission grants
 * before creating the activity; tests then advance the main looper by set amounts, tap dialog
 * buttons and search the view tree by text prefix. The fill teardown turns off AdNetwork's no-fill
 * switch so it can't carry into the next test. find and idle are shared with GameTest.
 */
package com.dalnezo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.channel.sdk.AdNetwork;
import com.channel.sdk.SignInServer;
import com.dalnezo.activity.splash.SplashActivity;
import com.dalnezo.start.R;
import com.dalnezo.unitybridge.UnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The permissions the splash is expected to request, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The same "sdk_config" file SpUtils uses; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("sdk_config", 0);

    @After
    public void fill() {
        AdNetwork.setNoFill(false);
    }

    /**
     * Advances the main looper's clock, running tasks that fall due within that time.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Depth-first search for the first TextView whose text starts with the prefix, or null; a
     * prefix lets a test find an ad by type name alone.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Activity launch(boolean agreed, boolean granted) {
        // commit writes at once, so the flag is in place before the splash reads it.
        sp.edit().putBoolean("is_agree_protocol", agreed).commit();
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        return Robolectric.setupActivity(SplashActivity.class);
    }

    /**
     * True only if the first started intent with a component targets UnityPlayerActivity and the
     * splash is finishing; intents without one are skipped. Intents read here are taken off the
     * queue.
     */
    private static boolean gameOpened(Activity splash) {
        Intent intent;
        while ((intent = shadowOf(splash).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent.getComponent().getClassName().equals(UnityPlayerActivity.class.getName()) && splash.isFinishing();
            }
        }
        return false;
    }

    @Test
    public void launchShowsPortraitLayoutFromSettings() {
        Activity splash = launch(false, false);
        ImageView age = splash.findViewById(R.id.img_age);
        assertEquals(View.VISIBLE, age.getVisibility());
        // The configured rating gives the 8+ icon, which ResUtils picks for any rating under 12.
        assertEquals(R.drawable.age_8, shadowOf(age.getDrawable()).getCreatedFromResId());
        assertEquals("著作权人：YOUR_COPYRIGHT_HOLDER", ((TextView) splash.findViewById(R.id.text_copyright)).getText().toString());
        assertEquals("登记号：YOUR_SOFTWARE_REGISTRATION_NO", ((TextView) splash.findViewById(R.id.text_copyright_sr)).getText().toString());
    }

    @Test
    public void refusingProtocolFinishesSplash() {
        Activity splash = launch(false, true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Refusing must finish the splash without saving consent or opening the game.
        idle(1000);
        assertTrue(splash.isFinishing());
        assertFalse(sp.getBoolean("is_agree_protocol", false));
        assertFalse(gameOpened(splash));
    }

    @Test
    public void agreeingShowsSplashAdThenGame() {
        Activity splash = launch(false, true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 300 ms lets the steps after consent run until the splash ad is on screen.
        idle(300);
        assertTrue(sp.getBoolean("is_agree_protocol", false));
        View decor = splash.getWindow().getDecorView();
        assertNotNull(find(decor, "开屏广告 YOUR_SPLASH_ID_1"));
        assertNotNull(find(decor, "经典俄罗斯方块2"));
        // After SPLASH_MILLIS the splash ad closes as completed, and a close time must then be
        // stored.
        idle(AdNetwork.SPLASH_MILLIS);
        assertTrue(sp.contains("splash_close_time_millis"));
        // The game must open within another 100 ms.
        idle(100);
        assertTrue(gameOpened(splash));
    }

    @Test
    public void missingPermissionsAreRequested() {
        Activity splash = launch(true, false);
        idle(300);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The request code the splash is expected to use.
        assertEquals(1024, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Both results 0, that is granted.
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{0, 0});
        // The game must not have opened 2400 ms after the grant, but must have by 2500 ms.
        idle(2400);
        assertFalse(gameOpened(splash));
        idle(100);
        assertTrue(gameOpened(splash));
    }

    @Test
    public void loginFailureRetriesOrGoesOn() {
        // The next login fails with -102 "network"; a dialog with the network message must appear,
        // and its positive button leads to the splash ad.
        SignInServer.failNext(-102, "network");
        Activity splash = launch(true, true);
        idle(300);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录失败，请检查网络连接是否正常！", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(300);
        assertNotNull(find(splash.getWindow().getDecorView(), "开屏广告"));

        // A failure with -1 must still lead to the splash ad within 300 ms.
        SignInServer.failNext(-1, "error");
        splash = launch(true, true);
        idle(300);
        assertNotNull(find(splash.getWindow().getDecorView(), "开屏广告"));
    }

    @Test
    public void unfilledSplashAdOpensGame() {
        // Every load returns null, so no splash ad shows and the game opens within 400 ms.
        AdNetwork.setNoFill(true);
        Activity splash = launch(true, true);
        idle(300);
        assertNull(find(splash.getWindow().getDecorView(), "开屏广告"));
        idle(100);
        assertTrue(gameOpened(splash));
    }
}
