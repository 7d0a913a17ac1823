/*
 * Stand-in for the Guopan channel SDK (outside code, no registry serves it): login result observer.
 */
package com.flamingo.sdk.access;

public interface IGPUserObsv {
    void onFinish(GPUserResult result);
}
