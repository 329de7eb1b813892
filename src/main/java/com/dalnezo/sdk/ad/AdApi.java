package com.dalnezo.sdk.ad;

/**
 * The ad calls that the game makes, and the reward result that comes back.
 */
public interface AdApi {
    void onReward(boolean success);

    void showBannerAd();

    void showBannerAd(String adPosition);

    void closeBannerAd();

    void showInterstitialAd();

    void showInterstitialAd(int mode);

    void showRewardVideoAd(int mode);

    void quit();
}
