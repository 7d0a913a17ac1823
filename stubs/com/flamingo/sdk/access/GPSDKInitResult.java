/*
 * Stand-in for the Guopan channel SDK (outside code, no registry serves it): init result; 0 is success, 2 a bad app id or key.
 */
package com.flamingo.sdk.access;

public class GPSDKInitResult {
    public int mInitErrCode;
}
