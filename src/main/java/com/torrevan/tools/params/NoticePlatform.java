/*
 * Defines the platform codes "1" to "4" as strings, matching the String type of noticePlatform and
 * NoticeDataParams.platform.
 */
package com.torrevan.tools.params;

public class NoticePlatform {    /**
 * IOS
 */
public static final String IOS = "1";
    /**
     * Android
     */
    public static final String ANDROID = "2";

    /**
     * PC
     */
    public static final String PC = "3";

    /**
     * 所有平台
     */
    public static final String ALL = "4";
}
