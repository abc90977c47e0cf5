package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for the Qihoo game SDK's result callback (not available here).
 */
public interface IDispatcherCallback {
    void onFinished(String data);
}
