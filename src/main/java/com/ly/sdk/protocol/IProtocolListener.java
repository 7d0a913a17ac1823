/*
 * ProtocolDialog calls this only on agreement; a refusal never reaches it.
 */
package com.ly.sdk.protocol;

public interface IProtocolListener {
    void onAgreed();
}
