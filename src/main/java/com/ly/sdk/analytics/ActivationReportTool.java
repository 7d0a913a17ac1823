/*
 * Records, in private shared preferences, the wall-clock millis of the first saveReportEvent call
 * and never overwrites it, through one process-wide instance built on the first getInstance.
 */
package com.ly.sdk.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the time the LY server first accepted this install's device report (its activation).
 */
public class ActivationReportTool {
    private static final String SP_NAME = "ly_activation";
    private static final String KEY_ACTIVATION_TIME = "activation_time";
    private static ActivationReportTool instance;
    private final SharedPreferences sp;

    private ActivationReportTool(Context context) {
        // The application context keeps the static instance from holding on to the activity passed
        // in.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ActivationReportTool getInstance(Context context) {
        if (instance == null) {
            instance = new ActivationReportTool(context);
        }
        return instance;
    }

    /**
     * Saves the activation once; later reports keep the first time.
     */
    public void saveReportEvent() {
        // contains decides rather than a default value, so any stored time, even 0, blocks a later
        // write.
        if (!sp.contains(KEY_ACTIVATION_TIME)) {
            sp.edit().putLong(KEY_ACTIVATION_TIME, System.currentTimeMillis()).apply();
        }
    }
}
