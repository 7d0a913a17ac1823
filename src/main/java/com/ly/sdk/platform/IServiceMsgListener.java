package com.ly.sdk.platform;

/**
 * Receives the customer service messages the user plugin queries.
 */
public interface IServiceMsgListener {
}
