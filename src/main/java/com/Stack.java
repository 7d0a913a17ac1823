/*
 * Thin static pass-throughs to Settings.System, Settings.Secure and TelephonyManager that read
 * device settings and the device ID.
 */
package com;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The one place device settings and identifiers are read through.
 */
public class Stack {

    public static String systemGetString(ContentResolver resolver, String name) {
        // Returns null when the setting is absent, as Settings.System.getString does.
        return Settings.System.getString(resolver, name);
    }

    public static String secureGetString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(TelephonyManager manager) {
        return manager.getDeviceId();
    }
}
