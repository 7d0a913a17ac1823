/*
 * Stand-in for the Guopan channel SDK (outside code, no registry serves it): player info upload result; 0 is success.
 */
package com.flamingo.sdk.access;

public class GPUploadPlayerInfoResult {
    public int mResultCode;
}
