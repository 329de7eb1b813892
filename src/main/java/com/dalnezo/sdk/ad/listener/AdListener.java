/*
 * Callbacks a splash ad's host gets for show, click, close and error.
 */
package com.dalnezo.sdk.ad.listener;

public interface AdListener {
    void onShow();

    void onClicked();

    void onClosed();

    void onError(int errCode, String errMsg);
}
