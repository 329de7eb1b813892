package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Unity engine's player: not the engine. A plain view stands in place of the
 * game, and UnitySendMessage only logs the message under the tag "Unity".
 */
public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
        TextView game = new TextView(context);
        game.setText("Unity 游戏画面");
        addView(game);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
