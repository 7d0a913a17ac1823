/*
 * Stand-in for the Guopan channel SDK (outside code, no registry serves it): init result observer.
 */
package com.flamingo.sdk.access;

public interface IGPSDKInitObsv {
    void onInitFinish(GPSDKInitResult result);
}
