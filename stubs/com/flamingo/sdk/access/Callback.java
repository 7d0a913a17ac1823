/*
 * Stand-in for the Guopan channel SDK (outside code, no registry serves it): hands over the SDK's API object.
 */
package com.flamingo.sdk.access;

public interface Callback {
    void onCallBack(IGPApi api);
}
