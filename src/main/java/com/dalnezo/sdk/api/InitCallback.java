/*
 * Reports whether the ad network started, with its code on failure.
 */
package com.dalnezo.sdk.api;

public interface InitCallback {
    void onSuccess();

    void onFailed(int errCode);
}
