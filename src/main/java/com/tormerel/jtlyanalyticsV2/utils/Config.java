package com.tormerel.jtlyanalyticsV2.utils;

/**
 * Settings of the analytics library.
 */
public class Config {
    /**
     * The config file in assets that holds the channel ids and the analytics server.
     */
    public static final String CONFIG_FILE = "ly_developer_config.properties";
    /**
     * Key of the analytics server url in the config file.
     */
    public static final String KEY_SERVER_URL = "LY_Point_Url";
    /**
     * The kind of SDK package, sent as sdkPackageType with the public data.
     */
    public static String SDKSERVERTYPE = "online";
}
