/*
 * Tells the caller whether the user accepted or declined consent.
 */
package com.dalnezo.sdk.api;

public interface ProtocolCallback {
    void onAgree();

    void onRefuse();
}
