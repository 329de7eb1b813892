/*
 * Single shared controller for the channel's ad network and sign-in server. The splash flow uses
 * showProtocolDialog, initChannelAdSdk, login and showSplashAd/removeSplashAd. The game screen
 * must call init with its activity and AdParam before any banner, interstitial, reward video or
 * quit call, since those read both fields. Banner refresh runs on a main-looper Handler:
 * loadBanner reschedules itself through onResume, and onPause, closeBanner and init cancel it.
 * onDestroy drops the banner and the stored activity.
 */
package com.dalnezo.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.channel.sdk.AdNetwork;
import com.channel.sdk.SignInServer;
import com.dalnezo.common.utils.SpUtils;
import com.dalnezo.sdk.ad.AdApi;
import com.dalnezo.sdk.ad.AdParam;
import com.dalnezo.sdk.ad.SplashAdParam;
import com.dalnezo.sdk.ad.listener.AdListener;
import com.dalnezo.sdk.api.InitCallback;
import com.dalnezo.sdk.api.LoginCallback;
import com.dalnezo.sdk.api.LoginResult;
import com.dalnezo.sdk.api.ProtocolCallback;

import java.util.Collections;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * Joins the splash and game screens to the channel's ad network and sign-in server. The game
 * screen hands over its activity and ad settings through init.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    /**
     * Main-thread handler; the banner refresh and the splash timeout run on it, so they touch
     * views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance kept so removeCallbacks can cancel exactly the pending refresh.
     */
    private final Runnable refreshBanner = this::loadBanner;
    /**
     * Set by init and cleared by onDestroy; showBanner compares against it to drop a request from
     * an activity since replaced.
     */
    private Activity activity;
    private AdParam param;
    private View splashView;
    /**
     * Non-null only while a banner container is on screen; onResume schedules refreshes only then.
     */
    private FrameLayout bannerView;

    public static AdManager getInstance() {
        return instance;
    }

    public void showProtocolDialog(Activity activity, ProtocolCallback callback) {
        new AlertDialog.Builder(activity).setTitle("用户协议和隐私政策")
                .setMessage("请阅读并同意《用户协议》和《隐私政策》。设备信息只用于登录、广告和游戏服务。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // The consent flag is saved before the callback, so whatever runs next already
                    // sees it; refusing leaves it unchanged.
                    SpUtils.getInstance().putBoolean("is_agree_protocol", true);
                    callback.onAgree();
                })
                .setNegativeButton("不同意", (dialog, which) -> callback.onRefuse()).show();
    }

    public void initChannelAdSdk(Context context, InitCallback callback) {
        // 0 means started; any other code is passed to onFailed unchanged.
        int code = AdNetwork.start(context);
        if (code == 0) {
            callback.onSuccess();
        } else {
            callback.onFailed(code);
        }
    }

    public void login(Activity activity, int type, LoginCallback callback) {
        // Code 0 is success and the text becomes the player's uid; otherwise code and text go to
        // onFailed.
        SignInServer.login(activity, type, (code, text) -> {
            if (code == 0) {
                callback.onSuccess(new LoginResult(text));
            } else {
                callback.onFailed(code, text);
            }
        });
    }

    /**
     * The first splash id that fills, with the app's icon, title and description beneath it;
     * onError when none fills or nothing shows within the timeout.
     */
    public void showSplashAd(Activity activity, SplashAdParam param, AdListener listener) {
        // One-element array so the listener can set it and the timeout check can read it later.
        boolean[] shown = {false};
        AdNetwork.Listener adListener = new AdNetwork.Listener() {
            @Override
            public void onShow() {
                shown[0] = true;
                listener.onShow();
            }

            @Override
            public void onClick() {
                listener.onClicked();
            }

            @Override
            public void onClose(boolean completed) {
                listener.onClosed();
            }
        };
        // With no fill, onError(-1) is reported and nothing is added or scheduled.
        View ad = loadFirst(activity, AdNetwork.SPLASH, param.splashIds, adListener);
        if (ad == null) {
            listener.onError(-1, "no fill");
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Weight 1 with zero height gives the ad all the height left after the icon and two text
        // lines.
        layout.addView(ad, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        ImageView icon = new ImageView(activity);
        icon.setImageResource(param.appIcon);
        layout.addView(icon);
        for (String text : new String[]{param.appTitle, param.appDesc}) {
            TextView view = new TextView(activity);
            view.setText(text);
            layout.addView(view);
        }
        splashView = layout;
        // If onShow hasn't fired after param.timeout milliseconds, onError(-2) is reported; this
        // check does not remove the ad view.
        handler.postDelayed(() -> {
            if (!shown[0]) {
                listener.onError(-2, "timeout");
            }
        }, param.timeout);
        activity.addContentView(layout, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
    }

    public void removeSplashAd(Activity activity) {
        removeView(splashView);
        splashView = null;
    }

    public void init(Activity activity, AdParam param) {
        // Closing first cancels a pending refresh and removes a banner belonging to the previous
        // activity.
        closeBanner();
        this.activity = activity;
        this.param = param;
    }

    /**
     * May be called from any thread; the banner is shown on the UI thread.
     */
    public void showBanner() {
        // Captured so the UI-thread task can tell whether init switched activities in between.
        Activity game = activity;
        if (game != null) {
            game.runOnUiThread(() -> {
                // Repeated calls add no second container, and a call from a replaced activity is
                // dropped.
                if (bannerView == null && game == activity) {
                    bannerView = new FrameLayout(game);
                    game.addContentView(bannerView, new FrameLayout.LayoutParams(param.bannerWidth, param.bannerHeight, param.bannerGravity));
                    loadBanner();
                }
            });
        }
    }

    /**
     * Replaces the banner inside the existing container; on no fill the old banner stays. Needs
     * bannerView created by showBanner.
     */
    private void loadBanner() {
        View ad = AdNetwork.load(activity, AdNetwork.BANNER, param.bannerId, completed -> {
        });
        if (ad != null) {
            bannerView.removeAllViews();
            bannerView.addView(ad);
        }
        // Rescheduling here gives one refresh every bannerRefreshInterval seconds while the banner
        // exists.
        onResume();
    }

    public void closeBanner() {
        // Refresh is cancelled before the container goes, so no pending loadBanner runs with
        // bannerView null.
        onPause();
        removeView(bannerView);
        bannerView = null;
    }

    public void showInterstitial() {
        // One id, no reward callback: nothing is reported on close or no fill.
        showFullScreen(AdNetwork.INTERSTITIAL, Collections.singletonList(param.interstitialId), null);
    }

    /**
     * onReward(true) follows a video closed after its end; an early close or no fill gives false.
     */
    public void showRewardVideo() {
        showFullScreen(AdNetwork.REWARD_VIDEO, param.rewardVideoIds, param.adCallback);
    }

    private void showFullScreen(int type, List<String> ids, AdApi callback) {
        // Holder lets the listener, made before loading, remove the view assigned afterwards.
        View[] ad = {null};
        AdNetwork.Listener adListener = completed -> {
            removeView(ad[0]);
            if (callback != null) {
                callback.onReward(completed);
            }
        };
        ad[0] = loadFirst(activity, type, ids, adListener);
        if (ad[0] != null) {
            activity.addContentView(ad[0], new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        } else if (callback != null) {
            callback.onReward(false);
        }
    }

    public void quit() {
        // Captured so the button finishes the activity that showed the dialog even if init
        // replaces it later.
        Activity game = activity;
        new AlertDialog.Builder(game).setTitle("提示").setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出游戏", (dialog, which) -> {
                    dialog.dismiss();
                    game.finish();
                    // Ends the whole process, not just the screen.
                    System.exit(0);
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Removing first keeps a single pending refresh and restarts its countdown from now.
     */
    public void onResume() {
        if (bannerView != null) {
            handler.removeCallbacks(refreshBanner);
            // Seconds to milliseconds as a long: an interval of 30 gives 30000 ms.
            handler.postDelayed(refreshBanner, param.bannerRefreshInterval * 1000L);
        }
    }

    public void onPause() {
        handler.removeCallbacks(refreshBanner);
    }

    public void onDestroy() {
        // Activity cleared after the banner is gone, so later showBanner calls do nothing.
        closeBanner();
        activity = null;
    }

    /**
     * The ad of the first id that fills, in their order, or null.
     */
    private static View loadFirst(Activity activity, int type, List<String> ids, AdNetwork.Listener listener) {
        View ad = null;
        // Stops at the first non-null view; an empty list returns null. With ids [a, b] and a
        // filling, b is never loaded. Every load shares the one listener.
        for (int i = 0; ad == null && i < ids.size(); i++) {
            ad = AdNetwork.load(activity, type, ids.get(i), listener);
        }
        return ad;
    }

    private static void removeView(View view) {
        // Views never attached or already removed have no parent and are skipped.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
