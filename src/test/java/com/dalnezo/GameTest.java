/*
 * Robolectric tests of the game screen's banner, interstitial, reward video and quit paths on a
 * 1080 by 2400 dp screen. Each test starts the ad network, then sets up a fresh
 * UnityPlayerActivity, and finds ads by the label text AdNetwork gives them. Messages meant for
 * Unity are read back from log entries tagged "Unity".
 */
package com.dalnezo;

import static com.dalnezo.SplashTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.channel.sdk.AdNetwork;
import com.dalnezo.unitybridge.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h2400dp")
public class GameTest {
    private UnityPlayerActivity game;

    @Before
    public void start() {
        // AdNetwork serves nothing until started, so this precedes setting up the activity.
        AdNetwork.start(RuntimeEnvironment.getApplication());
        game = Robolectric.setupActivity(UnityPlayerActivity.class);
    }

    private View find(String text) {
        return SplashTest.find(game.getWindow().getDecorView(), text);
    }

    /**
     * The i-th entry under tag "Unity", counting from 0 over the whole test.
     */
    private String unity(int i) {
        return ShadowLog.getLogsForTag("Unity").get(i).msg;
    }

    @Test
    public void bannerShowsAtBottomRefreshesAndCloses() {
        game.showBannerAd();
        View ad = find("横幅广告 YOUR_BANNER_ID");
        // The label's parent is the ad view, whose parent is the banner container checked here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) ad.getParent().getParent()).getLayoutParams();
        assertEquals(1080, params.width);
        assertEquals(300, params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
        // Advancing 30 seconds passes one refresh interval, so a new banner view replaces the
        // first.
        idle(30000);
        assertNotSame(ad, find("横幅广告"));
        game.closeBannerAd();
        assertNull(find("横幅广告"));
    }

    @Test
    public void interstitialFollowsConfiguredMode() {
        game.showInterstitialAd(2);
        // Mode 2 shows no interstitial, while mode 1 shows one that its close button removes.
        assertNull(find("插屏广告"));
        game.showInterstitialAd(1);
        assertNotNull(find("插屏广告 YOUR_INTERSTITIAL_ID"));
        find("关闭").performClick();
        assertNull(find("插屏广告"));
    }

    @Test
    public void rewardVideoRewardsOnlyWhenPlayedToEnd() {
        // Closed after 1 s, before VIDEO_MILLIS, so no reward: no toast and a failure message to
        // Unity.
        game.showRewardVideoAd(0);
        idle(1000);
        find("关闭").performClick();
        assertNull(find("激励视频"));
        assertNull(ShadowToast.getLatestToast());
        assertEquals("SDKManager.OnShowVideoFailed()", unity(0));
        game.showRewardVideoAd(0);
        // Waiting the full VIDEO_MILLIS marks the video complete, so closing brings the reward
        // toast and success message.
        idle(AdNetwork.VIDEO_MILLIS);
        find("关闭").performClick();
        assertEquals("发放奖励成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("SDKManager.OnShowVideoSuccessed()", unity(1));
    }

    @Test
    public void backKeyShowsQuitDialog() {
        // Back opens the quit dialog; its cancel button must dismiss it and leave the activity
        // running.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs pending main-looper work so the dismissal takes effect.
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }
}
