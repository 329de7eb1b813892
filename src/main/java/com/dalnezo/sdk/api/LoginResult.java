/*
 * Holds the uid text the sign-in server returns, fixed at construction.
 */
package com.dalnezo.sdk.api;

/**
 * The signed-in player.
 */
public class LoginResult {
    public final String uid;

    public LoginResult(String uid) {
        this.uid = uid;
    }
}
