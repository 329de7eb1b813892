package com.dalnezo.sdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.dalnezo.core.AdManager;
import com.dalnezo.common.utils.Logger;
import com.dalnezo.common.utils.ResUtils;
import com.dalnezo.common.utils.SpUtils;
import com.dalnezo.sdk.config.SdkConfig;
import com.dalnezo.sdk.ad.SplashAdParam;
import com.dalnezo.sdk.ad.listener.AdListener;
import com.dalnezo.sdk.api.InitCallback;
import com.dalnezo.sdk.api.LoginCallback;
import com.dalnezo.sdk.api.LoginResult;
import com.dalnezo.sdk.api.ProtocolCallback;
import com.dalnezo.sdk.channel.xiaomi.unionads.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSplashActivity extends Activity {
    private static final String TAG = BaseSplashActivity.class.getSimpleName();
    /**
     * False until the first onResume and cleared in every onPause, so only a resume that follows a
     * pause jumps to the next activity.
     */
    private boolean resumed = false;
    /**
     * Points to this instance; set to null just before System.exit on the exit paths.
     */
    private Activity activity = null;
    private ImageView logoView;
    private TextView copyrightView;
    private TextView copyrightSrView;

    public abstract SplashAdParam initYmSplashAdParam();

    public abstract String initNextActivity();

    /**
     * 动态权限处理
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Created during field initialization with the no-argument Handler constructor, so it binds to
     * the looper of the thread that builds the activity.
     */
    private SplashHandler handler = new SplashHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cutout mode is set before super.onCreate and setContentView so the splash layout can
        // extend into a short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;//适配刘海屏方式1
            getWindow().setAttributes(layoutParams);
        }
        super.onCreate(savedInstanceState);
        activity = this;

        // Orientation 0 selects the landscape layout; any other value selects portrait.
        if (SdkConfig.getScreenOrientation() == 0) {
            //横屏
            setContentView(R.layout.activity_splash_logo_landscape);

        } else {
            //竖屏
            setContentView(R.layout.activity_splash_logo_portrait);
        }

        // Any exception while filling these views is printed and swallowed, so checkProtocol below
        // still runs.
        try {
            logoView = findViewById(R.id.img_age);
            copyrightView = findViewById(R.id.text_copyright);

            // The age-rating image is shown only for a rating above 0, using the drawable that
            // ResUtils maps from that rating.
            if (logoView != null && SdkConfig.getAgeRating() > 0) {
                logoView.setImageResource(ResUtils.getAgeDrawable(SdkConfig.getAgeRating()));
                logoView.setVisibility(View.VISIBLE);
            }

            if (SdkConfig.getScreenOrientation() == 0) {
                if (copyrightView != null && !TextUtils.isEmpty(SdkConfig.getCopyright()) && !TextUtils.isEmpty(SdkConfig.getCopyrightSr())) {
                    copyrightView.setText(SdkConfig.getCopyright() + "   " + SdkConfig.getCopyrightSr());
                } else {
                    copyrightView.setText("");
                }
            } else {
                copyrightSrView = findViewById(R.id.text_copyright_sr);
                copyrightView.setText(SdkConfig.getCopyright());
                copyrightSrView.setText(SdkConfig.getCopyrightSr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        checkProtocol();
    }

    private void checkProtocol() {
        // The flag is read with a default of false and is never written in this class. Agreeing
        // continues exactly like the already-agreed branch, and refusing only finishes this
        // activity.
        if (!SpUtils.getInstance().getBoolean("is_agree_protocol", false)) {
            AdManager.getInstance().showProtocolDialog(BaseSplashActivity.this, new ProtocolCallback() {
                @Override
                public void onAgree() {
                    initChannelSdk();
                    loginToServer();
                }

                @Override
                public void onRefuse() {
                    activity.finish();
                }
            });
        } else {
            // Login starts right after the SDK init call without waiting for its InitCallback,
            // whose results are only logged.
            initChannelSdk();
            loginToServer();
        }

    }

    private void loginToServer() {
        // Success and most failures post 3000 after 200 ms to continue. Error -102 posts 1020 to
        // show the retry dialog, and -12 finishes the activity and ends the process with
        // System.exit(0).
        AdManager.getInstance().login(BaseSplashActivity.this, 2, new LoginCallback() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.debug(TAG, "login onSuccess");
                handler.sendEmptyMessageDelayed(3000, 200);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                Logger.debug(TAG, "login onFailed errorCode=" + errorCode + ", message=" + message);
                if (errorCode == -12) {
                    activity.finish();
                    activity = null;
                    System.exit(0);
                } else if (errorCode == -102) {
                    handler.sendEmptyMessageDelayed(1020, 200);
                } else {
                    handler.sendEmptyMessageDelayed(3000, 200);
                }
            }
        });
    }

    /**
     * The parameters come from the subclass on each call. Both onError and onClosed post 2000
     * after 100 ms to leave the splash. onClosed also stores the close time under
     * "splash_close_time_millis", and onError removes the splash ad view first.
     */
    private void loadSplashAd() {
        Logger.debug(TAG, "loadNativeAd");
        SplashAdParam param = initYmSplashAdParam();
        AdManager.getInstance().showSplashAd(activity, param, new AdListener() {
            @Override
            public void onClicked() {
                Logger.debug(TAG, "onClicked");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Logger.error(TAG, "errCode=" + errCode + ", errMsg=" + errMsg);

                AdManager.getInstance().removeSplashAd(activity);

                handler.sendEmptyMessageDelayed(2000, 100);
            }

            @Override
            public void onClosed() {
                Logger.debug(TAG, "onClosed");
                SpUtils.getInstance().putLong("splash_close_time_millis", System.currentTimeMillis());
                handler.sendEmptyMessageDelayed(2000, 100);
            }

            @Override
            public void onShow() {
                Logger.debug(TAG, "onShow");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing all pending messages keeps a delayed 3000, 2000 or 1020 from firing after the
        // activity is gone.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key presses are consumed, so the user cannot leave the splash this way.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1024 is the request code used by checkAndRequestPermissions. Whatever the grant outcome,
        // 2000 is posted after 2500 ms, so this path moves on to the next activity without loading
        // the splash ad.
        if (requestCode == 1024) {
            allPermissionsGranted(grantResults);
        }
        handler.sendEmptyMessageDelayed(2000, 2500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only sets the flag; a later resume, after the user comes back from
        // another screen, moves on.
        if (resumed) {
            jumpToNextActivity();
        }
        resumed = true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkAndRequestPermissions() {
        // Only permissions not yet granted are requested. If none are missing the splash ad loads
        // at once; otherwise the flow continues in onRequestPermissionsResult.
        List<String> permission = new ArrayList<>();

        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permission.size() > 0) {
            requestPermissions(permission.toArray(new String[0]), 1024);
        } else {
            loadSplashAd();
        }
    }

    // 处理回调结果
    private class SplashHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any code other than 3000, 2000 or 1020 posts 1000 after 200 ms. Since 1000 reaches
            // this same branch again, it reposts every 200 ms until onDestroy clears the queue.
            if (msg.what == 3000) {
                // checkSelfPermission and requestPermissions exist only from API 23 (M), so older
                // devices skip straight to the splash ad.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkAndRequestPermissions();
                } else {
                    loadSplashAd();
                }
            } else if (msg.what == 2000) {
                jumpToNextActivity();
            } else if (msg.what == 1020) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("登录失败，请检查网络连接是否正常！");
                        builder.setTitle("提示");
                        // The dialog cannot be cancelled, so the user must choose. "登录" retries
                        // loginToServer, which can post 1020 again on another -102; "退出游戏"
                        // finishes the activity and ends the process.
                        builder.setCancelable(false);
                        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                loginToServer();
                            }
                        });
                        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.finish();
                                activity = null;
                                System.exit(0);
                            }
                        });
                        builder.create().show();
                    }
                });
            } else {
                sendEmptyMessageDelayed(1000, 200);
            }

        }
    }

    private void jumpToNextActivity() {
        try {
            // If the class is not found, the stack trace is printed and this activity is neither
            // finished nor replaced.
            Class<?> clazz = Class.forName(initNextActivity());
            activity.startActivity(new Intent(activity, clazz));
            activity.finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    private void initChannelSdk() {
        // Passes the application context rather than the activity. Both callbacks only log, and no
        // later step depends on them.
        AdManager.getInstance().initChannelAdSdk(getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                Logger.debug(TAG, "InitChannelAdSdk success");
            }

            @Override
            public void onFailed(int errCode) {
                Logger.error(TAG, "InitChannelAdSdk failed errCode" + errCode);
            }
        });
    }
}
