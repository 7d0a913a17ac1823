/*
 * Stand-in for the Guopan channel SDK (outside code, no registry serves it): login result; 0 is success, 1 cancel.
 */
package com.flamingo.sdk.access;

public class GPUserResult {
    public int mErrCode;
}
