/*
 * Stand-in for the Guopan channel SDK (outside code, no registry serves it): player info upload observer.
 */
package com.flamingo.sdk.access;

public interface IGPUploadPlayerInfoObsv {
    void onUploadFinish(GPUploadPlayerInfoResult result);
}
