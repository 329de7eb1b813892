package com.channel.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the channel's ad network SDK: not the network. Once started it serves a plain
 * labelled view for any slot id, which reports show when put on screen, click when tapped, and
 * close from its button or when a splash ad's time is up. A reward video has played to its end
 * after VIDEO_MILLIS. setNoFill, a test's own call, makes every load answer no fill.
 */
public class AdNetwork {
    public static final int SPLASH = 0, BANNER = 1, INTERSTITIAL = 2, REWARD_VIDEO = 3;
    public static final long SPLASH_MILLIS = 5000L, VIDEO_MILLIS = 15000L;
    private static final String[] NAMES = {"开屏广告", "横幅广告", "插屏广告", "激励视频"};
    private static final int[] COLORS = {0xFF1A237E, 0xFF1B5E20, 0xFF4A148C, 0xFFB71C1C};
    private static boolean started, noFill;

    public interface Listener {
        default void onShow() {
        }

        default void onClick() {
        }

        /**
         * completed: a reward video played to its end, or a splash ad's time is up.
         */
        void onClose(boolean completed);
    }

    /**
     * 0 once started, -1 without a context.
     */
    public static int start(Context context) {
        started = context != null;
        return started ? 0 : -1;
    }

    public static void setNoFill(boolean value) {
        noFill = value;
    }

    /**
     * The ad's view, or null with no fill.
     */
    public static View load(Context context, int type, String slotId, Listener listener) {
        if (!started || noFill) {
            return null;
        }
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(COLORS[type]);
        TextView label = new TextView(context);
        label.setText(NAMES[type] + " " + slotId);
        label.setTextColor(Color.WHITE);
        view.addView(label);
        view.setOnClickListener(v -> listener.onClick());
        boolean[] completed = {false};
        Runnable end = () -> {
            completed[0] = true;
            if (type == SPLASH) {
                listener.onClose(true);
            }
        };
        if (type != BANNER) {
            Button close = new Button(context);
            close.setText(type == SPLASH ? "跳过" : "关闭");
            close.setOnClickListener(v -> {
                view.removeCallbacks(end);
                listener.onClose(completed[0]);
            });
            view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onShow();
                v.postDelayed(end, type == SPLASH ? SPLASH_MILLIS : VIDEO_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeCallbacks(end);
            }
        });
        return view;
    }
}
