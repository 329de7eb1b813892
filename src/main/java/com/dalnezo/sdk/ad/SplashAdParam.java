package com.dalnezo.sdk.ad;

import java.util.List;

/**
 * Splash ad settings: the slot ids in the order they are tried, the timeout in milliseconds, and
 * the app icon, title and description shown beneath the ad.
 */
public class SplashAdParam {
    public long timeout;
    public int appIcon;
    public String appTitle;
    public String appDesc;
    public List<String> splashIds;

    public static class SplashAdParamBuilder {
        private final SplashAdParam param = new SplashAdParam();

        public SplashAdParamBuilder setTimeout(long timeout) { param.timeout = timeout; return this; }
        public SplashAdParamBuilder setAppIcon(int appIcon) { param.appIcon = appIcon; return this; }
        public SplashAdParamBuilder setAppTitle(String appTitle) { param.appTitle = appTitle; return this; }
        public SplashAdParamBuilder setAppDesc(String appDesc) { param.appDesc = appDesc; return this; }
        public SplashAdParamBuilder setSplashIds(List<String> splashIds) { param.splashIds = splashIds; return this; }

        public SplashAdParam build() {
            return param;
        }
    }
}
