package com.dalnezo.unitybridge;

import android.os.Bundle;

import com.dalnezo.activity.GameActivity;
import com.unity3d.player.UnityPlayer;

/**
 * The game screen, with the Unity player's view as its content.
 */
public class UnityPlayerActivity extends GameActivity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
