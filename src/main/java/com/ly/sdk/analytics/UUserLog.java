package com.ly.sdk.analytics;

/**
 * A user event for UDManager.submitUserInfo, which sends nothing yet.
 */
public class UUserLog {
}
