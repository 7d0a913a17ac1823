/*
 * Stand-in for the Guopan channel SDK (outside code, no registry serves it): events the SDK raises by itself (logout or account switch from its own UI).
 */
package com.flamingo.sdk.access;

public interface IGPSDKInnerEventObserver {
    void onSdkLogout();

    void onSdkSwitchAccount();
}
