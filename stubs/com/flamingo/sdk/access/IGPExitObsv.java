/*
 * Stand-in for the Guopan channel SDK (outside code, no registry serves it): exit result observer.
 */
package com.flamingo.sdk.access;

public interface IGPExitObsv {
    void onExitFinish(GPExitResult result);
}
