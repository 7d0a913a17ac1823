package com.ly.sdk.platform;

/**
 * Told when a page the user plugin opened is closed.
 */
public interface ICloseCallback {
}
