/*
 * Plain bean of the device fields the LY device report carries; callers fill it through the
 * setters, and nothing here checks or derives a value except the OS release, which is read live.
 */
package com.ly.sdk.analytics;

import android.os.Build;

/**
 * The device as reported to the LY server.
 */
public class UDevice {
    /**
     * The three ids are boxed, so an id never set stays null, unlike deviceOS, which reads 0 until
     * set.
     */
    private Integer appID;
    private Integer channelID;
    private Integer subChannelID;
    private String deviceID;
    private String mac;
    private String deviceType;
    private int deviceOS;
    /**
     * The dpi is kept as text, in whatever form the caller formats it.
     */
    private String deviceDpi;
    private String packageName;

    public Integer getAppID() {
        return appID;
    }

    public void setAppID(Integer appID) {
        this.appID = appID;
    }

    public Integer getChannelID() {
        return channelID;
    }

    public void setChannelID(Integer channelID) {
        this.channelID = channelID;
    }

    public Integer getSubChannelID() {
        return subChannelID;
    }

    public void setSubChannelID(Integer subChannelID) {
        this.subChannelID = subChannelID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(int deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getDeviceDpi() {
        return deviceDpi;
    }

    public void setDeviceDpi(String deviceDpi) {
        this.deviceDpi = deviceDpi;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The Android release the device runs.
     */
    public String getPhoneVersion() {
        // No field backs this: each call reads Build.VERSION.RELEASE, so it can't be set and
        // always matches the running device.
        return Build.VERSION.RELEASE;
    }
}
