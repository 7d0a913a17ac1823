/*
 * Stand-in for the Guopan channel SDK (outside code, no registry serves it): buy result observer.
 */
package com.flamingo.sdk.access;

public interface IGPPayObsv {
    void onPayFinish(GPPayResult result);
}
