/*
 * Stand-in for the Guopan channel SDK (outside code, no registry serves it): exit result; 1 is exit.
 */
package com.flamingo.sdk.access;

public class GPExitResult {
    public int mResultCode;
}
