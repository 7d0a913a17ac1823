package com.ly.sdk.platform;

/**
 * Progress of a file the user plugin preloads.
 */
public class PreLoadResult {
}
