/*
 * Singleton giving the "interstitial_mode" int from SdkConfig settings; a missing key reads as 0.
 */
package com.dalnezo.sdk.ad;

import com.dalnezo.sdk.config.SdkConfig;

public class AdConfig {
    private static final AdConfig instance = new AdConfig();

    public static AdConfig getInstance() {
        return instance;
    }

    /**
     * 插屏模式: 0 不展示, 1 或 2
     */
    public int getInterstitialMode() {
        return SdkConfig.getSettings().getInt("interstitial_mode");
    }
}
