/*
 * Static access point for the framework. Ext.init stores the application and app returns it,
 * falling back to the platform's current application before init. http and getDb hand out the
 * shared HTTP and database managers.
 */
package com.talrovio.android.framework;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.talrovio.android.framework.exception.DbException;
import com.talrovio.android.framework.http.HttpManager;

/**
 * Entry point of the framework: the application, the debug switch, http and the databases.
 */
public final class os {

    private os() {
    }

    public static Application app() {
        if (Ext.app != null) {
            return Ext.app;
        }
        try {
            // Before Ext.init the running application is still reachable through the
            // framework's activity thread.
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // Any reflection failure, including a missing class or method, surfaces as an
            // IllegalStateException telling the caller to run Ext.init.
            throw new IllegalStateException("os.Ext.init was not called", e);
        }
    }

    public static HttpManager http() {
        // Each call returns HttpManager.getInstance(), so no instance is kept here.
        return HttpManager.getInstance();
    }

    /**
     * The manager of the config's database, opened on first use.
     */
    public static DbManager getDb(DbManager.DaoConfig daoConfig) throws DbException {
        // Any DbException from DbManager.getInstance reaches the caller.
        return DbManager.getInstance(daoConfig);
    }

    public static class Ext {
        private static Application app;
        /**
         * False until setDebug is called.
         */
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
