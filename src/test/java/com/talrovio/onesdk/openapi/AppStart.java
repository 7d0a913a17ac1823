/*
 * Gives each test a new app start inside one JVM. fresh() clears the SDK's singleton holders, then
 * runs LYApplication's attach and onCreate on the Robolectric application's base context, as the
 * platform does at process start. Tests call it before starting the example game, and splash()
 * finds the SDK's overlay afterwards.
 */
package com.talrovio.onesdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import com.ly.sdk.LYApplication;
import com.ly.sdk.LYSDK;
import com.ly.sdk.plugin.LYQrCode;
import com.talrovio.module.stat.StatModule;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.config.ConfigModule;
import com.talrovio.onesdk.platform.PlatformCallback;
import com.talrovio.onesdk.platform.PlatformModule;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.view.splash.SplashView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * The app start of a new process, for tests: the SDK's singletons that earlier tests in this JVM
 * left are dropped, and the manifest's LYApplication starts the SDK anew.
 */
public final class AppStart {
    private static final Class<?>[] SINGLETONS = {ModuleManager.class, ConfigHandler.class, ConfigModule.class,
            StatModule.class, OneSDKHandler.class, PlatformModule.class, PlatformCallback.class, PlatformData.class,
            LYSDK.class, LYQrCode.class};

    private AppStart() {
    }

    public static void fresh() throws Exception {
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                // Only static fields typed exactly as their own class are cleared, which are the
                // singleton instances; all other statics keep their values.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        LYApplication app = new LYApplication();
        // attachBaseContext is protected, so it is called through reflection, and it runs before
        // onCreate as it does on the platform.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
    }

    /** The SDK's splash overlay on the activity, or null. */
    public static SplashView splash(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Looks only at the direct children of the content view and returns the first splash
        // found.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SplashView) {
                return (SplashView) content.getChildAt(i);
            }
        }
        return null;
    }
}
