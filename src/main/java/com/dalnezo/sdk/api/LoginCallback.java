/*
 * Gets the signed-in player on success, or the server's code and text.
 */
package com.dalnezo.sdk.api;

public interface LoginCallback {
    void onSuccess(LoginResult loginResult);

    void onFailed(int errorCode, String message);
}
