/*
 * Point.doPropertiesEvent sends the constant's name as the event type.
 */
package com.tormerel.jtlyanalyticsV2;

/**
 * How a user property event changes the stored properties: overwrite, set only once, or add to a
 * number.
 */
public enum PropertiesType {
    user_set,
    user_add,
    user_setOnce
}
