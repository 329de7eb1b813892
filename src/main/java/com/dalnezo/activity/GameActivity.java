/*
 * Hosts the game screen and sends all of its ad requests to the shared AdManager singleton.
 * onCreate stores itself in the static mActivity, builds an AdParam from the screen size and fixed
 * ad ids, passes it to AdManager.init, and schedules a single task that shows the banner 15
 * seconds later. The lifecycle callbacks are forwarded to AdManager, and the back key triggers
 * quit. The show and close methods satisfy AdApi and delegate to AdManager, with interstitials
 * filtered by the mode that AdConfig reports. Reward video outcomes come back through onReward and
 * are reported with StatUtils.
 */
package com.dalnezo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.dalnezo.core.AdManager;
import com.dalnezo.common.utils.ScreenUtils;
import com.dalnezo.common.utils.StatUtils;
import com.dalnezo.common.utils.Logger;
import com.dalnezo.common.utils.ToastUtils;
import com.dalnezo.sdk.ad.AdConfig;
import com.dalnezo.sdk.ad.AdApi;
import com.dalnezo.sdk.ad.AdParam;
import com.dalnezo.sdk.api.SdkActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends SdkActivity implements AdApi {
    /**
     * Static handle to the current instance, null until the first onCreate; initYmAdParam and
     * onReward read it instead of this.
     */
    public static GameActivity mActivity = null;

    private static final String TAG = "GameActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;//适配刘海屏方式1
            getWindow().setAttributes(layoutParams);
        }
        // Must be set before initYmAdParam runs on the next line, because that method measures the
        // screen through mActivity.
        mActivity = this;
        AdManager.getInstance().init(this, initYmAdParam());//初始化广告配置

        //执行定时器
        Timer timer = new Timer();
        // Runs once on the Timer's own background thread after 15000 ms, so showBannerAd is called
        // off the main thread; cancel() only ends this task.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showBannerAd();//展示banner广告
                cancel();//关闭本次定时器
            }
        }, 15000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of a back press (repeat count 0) calls quit, so holding the
        // key or releasing it does not call quit again; the event still goes to super afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            quit();//点击返回键触发quit()方法
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult onActivityResult=" + requestCode);
    }

    //处理视频广告播放完成结果
    @Override
    public void onReward(boolean success) {
        // On success a toast is shown and OnShowVideoSuccessed is sent to "SDKManager"; on failure
        // only OnShowVideoFailed is sent, with no toast.
        if (success) {
            ToastUtils.show(mActivity, "发放奖励成功！");
            StatUtils.sendMessage("SDKManager", "OnShowVideoSuccessed", "");
        } else {
            StatUtils.sendMessage("SDKManager", "OnShowVideoFailed", "");
        }
    }

    /**
     * The banner takes the full screen width and one eighth of the height, e.g. a 1080x2400 screen
     * gives a 1080x300 banner at the bottom edge. Passing this as the ad callback is what routes
     * video results to onReward.
     */
    private AdParam initYmAdParam() {
        int width = ScreenUtils.getScreenWidth(mActivity);
        int height = ScreenUtils.getScreenHeight(mActivity) / 8;
        List<String> videoList = new ArrayList<String>();
        List<String> fullScreenVideoList = new ArrayList<String>();
        videoList.add("YOUR_REWARD_VIDEO_ID");
        fullScreenVideoList.add("YOUR_FULL_SCREEN_VIDEO_ID_1");
        fullScreenVideoList.add("YOUR_FULL_SCREEN_VIDEO_ID_2");

        return new AdParam.AdParamBuilder()
                .setBannerGravity(Gravity.BOTTOM)
                .setBannerRefreshInterval(30)
                .setBannerWidth(width)
                .setBannerHeight(height)
                .setAppId("YOUR_APP_ID")
                .setAppKey("YOUR_APP_KEY")
                .setBannerId("YOUR_BANNER_ID")
                .setInterstitialId("YOUR_INTERSTITIAL_ID")
                .setRewardVideoIds(videoList)
                .setFullScreenVideoIds(fullScreenVideoList)
                .setAdCallback(this).build();
    }


    @Override
    public void showBannerAd() {
        // adPosition is ignored by the overload; the banner's position comes from the gravity set
        // in initYmAdParam.
        showBannerAd("BOTTOM");
    }

    @Override
    public void showBannerAd(String adPosition) {
        AdManager.getInstance().showBanner();
    }

    @Override
    public void closeBannerAd() {
        AdManager.getInstance().closeBanner();
    }

    /**
     * AdConfig's mode 0 blocks every interstitial. Request mode 1 shows when the configured mode
     * is 1 or 2, mode 2 only when it is 2, and any other request mode (such as 0 from the
     * no-argument overload) whenever the configured mode is non-zero. Example: configured 1,
     * request 2 shows nothing. adPosition is not read.
     */
    public void showInterstitialAd(int mode, String adPosition) {
        if (AdConfig.getInstance().getInterstitialMode() == 0) {
            return;
        }
        if (mode == 1) {
            if (AdConfig.getInstance().getInterstitialMode() == 1 || AdConfig.getInstance().getInterstitialMode() == 2) {
                AdManager.getInstance().showInterstitial();
            }
        } else if (mode == 2) {
            if (AdConfig.getInstance().getInterstitialMode() == 2) {
                AdManager.getInstance().showInterstitial();
            }
        } else {
            AdManager.getInstance().showInterstitial();
        }
    }

    @Override
    public void showInterstitialAd(int mode) {
        showInterstitialAd(mode, null);
    }

    @Override
    public void showInterstitialAd() {
        showInterstitialAd(0, null);
    }

    /**
     * Each showRewardVideoAd overload ignores its arguments and makes the same call; the outcome
     * arrives later through onReward.
     */
    public void showRewardVideoAd(int mode, String adPosition) {
        AdManager.getInstance().showRewardVideo();
    }

    public void showRewardVideoAd(String adPosition) {
        AdManager.getInstance().showRewardVideo();
    }

    @Override
    public void showRewardVideoAd(int mode) {
        AdManager.getInstance().showRewardVideo();
    }

    public void showRewardVideoAd() {
        AdManager.getInstance().showRewardVideo();
    }

    @Override
    public void quit() {
        AdManager.getInstance().quit();
    }
}
