package com.dalnezo.common.utils;

import com.unity3d.player.UnityPlayer;

/**
 * Sends messages to the Unity game.
 */
public class StatUtils {
    public static void sendMessage(String gameObject, String method, String message) {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
