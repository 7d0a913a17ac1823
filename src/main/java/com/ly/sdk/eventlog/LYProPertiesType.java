/*
 * The three update modes GameEvent.doPropertiesEvent takes from callers.
 */
package com.ly.sdk.eventlog;

/**
 * How a user property event changes the stored properties (see GameEvent.doPropertiesEvent).
 */
public enum LYProPertiesType {
    user_set,
    user_setOnce,
    user_add
}
