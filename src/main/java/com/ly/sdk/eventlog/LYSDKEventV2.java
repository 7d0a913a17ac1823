/*
 * Two process-wide flags, written directly by other code and read as the V2 event gate.
 */
package com.ly.sdk.eventlog;

/**
 * The gate of the V2 analytics events: GameEvent hands events to Point only when one of these
 * is true. The LY init sets init.
 */
public class LYSDKEventV2 {
    public static boolean init;
    public static boolean closeLYSDKEvent;
}
