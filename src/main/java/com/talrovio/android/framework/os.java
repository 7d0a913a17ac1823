package com.talrovio.android.framework;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * Entry point of the framework: the application and the debug switch.
 */
public final class os {

    private os() {
    }

    public static Application app() {
        if (Ext.app == null) {
            try {
                // Before Ext.init the running application is still reachable through the
                // framework's activity thread.
                @SuppressLint("PrivateApi")
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Ext.app = (Application) activityThread.getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("os.Ext.init was not called", e);
            }
        }
        return Ext.app;
    }

    public static class Ext {
        private static Application app;
        private static boolean debug;

        private Ext() {
        }

        public static void init(Application application, Context base) {
            // The base context is attached to the application already; only the application is kept.
            app = application;
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }

        public static boolean isDebug() {
            return debug;
        }
    }
}
