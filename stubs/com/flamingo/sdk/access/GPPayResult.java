/*
 * Stand-in for the Guopan channel SDK (outside code, no registry serves it): buy result; 0 is paid, 1 not paid.
 */
package com.flamingo.sdk.access;

public class GPPayResult {
    public int mErrCode;
}
