/*
 * A single call: the plugin receives one complete purchase as PayParams.
 */
package com.ly.sdk;

/**
 * The channel's pay plugin.
 */
public interface IPay {
    void pay(PayParams data);
}
