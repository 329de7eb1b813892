/*
 * Supplies BaseSplashActivity with the splash ad settings (two splash ids, a 3000 ms timeout, the
 * app icon, title and description) and the activity to open afterwards.
 */
package com.dalnezo.activity.splash;

import com.dalnezo.sdk.activity.BaseSplashActivity;
import com.dalnezo.sdk.ad.SplashAdParam;
import com.dalnezo.start.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseSplashActivity {
    private static final String TAG = "SplashActivity";

    @Override
    public SplashAdParam initYmSplashAdParam() {
        List<String> splashIds = new ArrayList<String>();
        //初始化参数
        splashIds.add("YOUR_SPLASH_ID_1");
        splashIds.add("YOUR_SPLASH_ID_2");
        return new SplashAdParam.SplashAdParamBuilder()
                .setTimeout(3000L)
                .setAppIcon(R.mipmap.app_icon)
                .setAppTitle("经典俄罗斯方块2")
                .setAppDesc("火爆的单机小游戏")
                .setSplashIds(splashIds).build();
    }

    @Override
    public String initNextActivity() {
        // BaseSplashActivity loads this name with Class.forName, so it must be a fully qualified
        // class that exists in the app; otherwise the splash screen is not left.
        return "com.dalnezo.unitybridge.UnityPlayerActivity";
    }

}
