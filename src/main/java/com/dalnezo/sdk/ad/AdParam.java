/*
 * Plain holder of the game screen's ad settings, filled through a fluent builder whose setters
 * each write one public field and return the builder. AdManager reads the banner size, gravity, id
 * and refresh interval, the interstitial id, the reward ids and adCallback. Fields left unset keep
 * Java defaults, 0 or null.
 */
package com.dalnezo.sdk.ad;

import java.util.List;

/**
 * Game screen ad settings. The banner's refresh interval is in seconds, its size in pixels.
 */
public class AdParam {
    /**
     * Used as FrameLayout gravity, such as Gravity.BOTTOM.
     */
    public int bannerGravity;
    public int bannerRefreshInterval;
    public int bannerWidth;
    public int bannerHeight;
    public String appId;
    public String appKey;
    public String bannerId;
    public String interstitialId;
    /**
     * Tried in list order; the first that fills is shown.
     */
    public List<String> rewardVideoIds;
    public List<String> fullScreenVideoIds;
    /**
     * Gets onReward after a reward video closes or fails to fill.
     */
    public AdApi adCallback;

    public static class AdParamBuilder {
        /**
         * Each builder owns one instance and build returns that same object, so setters called
         * after build still change it.
         */
        private final AdParam param = new AdParam();

        public AdParamBuilder setBannerGravity(int bannerGravity) { param.bannerGravity = bannerGravity; return this; }
        public AdParamBuilder setBannerRefreshInterval(int bannerRefreshInterval) { param.bannerRefreshInterval = bannerRefreshInterval; return this; }
        public AdParamBuilder setBannerWidth(int bannerWidth) { param.bannerWidth = bannerWidth; return this; }
        public AdParamBuilder setBannerHeight(int bannerHeight) { param.bannerHeight = bannerHeight; return this; }
        public AdParamBuilder setAppId(String appId) { param.appId = appId; return this; }
        public AdParamBuilder setAppKey(String appKey) { param.appKey = appKey; return this; }
        public AdParamBuilder setBannerId(String bannerId) { param.bannerId = bannerId; return this; }
        public AdParamBuilder setInterstitialId(String interstitialId) { param.interstitialId = interstitialId; return this; }
        public AdParamBuilder setRewardVideoIds(List<String> rewardVideoIds) { param.rewardVideoIds = rewardVideoIds; return this; }
        public AdParamBuilder setFullScreenVideoIds(List<String> fullScreenVideoIds) { param.fullScreenVideoIds = fullScreenVideoIds; return this; }
        public AdParamBuilder setAdCallback(AdApi adCallback) { param.adCallback = adCallback; return this; }

        public AdParam build() {
            return param;
        }
    }
}
