package com.channel.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the channel's sign-in server: not the server. It signs the player in under an id
 * kept on the device, and answers on the main thread as a network reply would: code 0 with the
 * id, or an error code with its message. failNext, a test's own call, makes the next login fail.
 */
public class SignInServer {
    private static int failCode;
    private static String failMessage;

    public interface Callback {
        void onResult(int code, String uidOrMessage);
    }

    public static void failNext(int code, String message) {
        failCode = code;
        failMessage = message;
    }

    public static void login(Context context, int type, Callback callback) {
        int code = failCode;
        String message = failMessage;
        failCode = 0;
        SharedPreferences sp = context.getSharedPreferences("sign_in_server", Context.MODE_PRIVATE);
        String uid = sp.getString("uid" + type, UUID.randomUUID().toString());
        sp.edit().putString("uid" + type, uid).apply();
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(code, code == 0 ? uid : message));
    }
}
