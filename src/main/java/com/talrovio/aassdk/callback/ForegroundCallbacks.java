/*
 * Tracks whether the app is in the foreground from activity resume and pause events, and notifies
 * registered listeners on each change. init creates one shared instance and a main-looper Handler,
 * then registers the instance with the Application; the get overloads that take an argument
 * initialise on demand. A pause posts a delayed check that reports background only if no resume
 * came first. Switching activities, where one pauses and the next resumes, therefore does not flip
 * the state.
 */
package com.talrovio.aassdk.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = ForegroundCallbacks.class.getName();
    /**
     * Milliseconds a pause waits before it counts as going to background; a resume inside this
     * window cancels the report.
     */
    public static final long CHECK_DELAY = 600;

    public interface Listener {
        public void onBecameForeground();

        public void onBecameBackground();
    }

    private static ForegroundCallbacks instance;

    private List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Starts true, so the first resume after start-up notifies no listener; both flags are static
     * and shared by every caller.
     */
    public static boolean foreground = true;
    public static boolean paused = false;
    public static Handler handler;
    /**
     * The most recently posted background check, kept so that a later pause or resume can remove
     * it from the handler.
     */
    private Runnable check;

    /**
     * Creates the instance on first call and registers it for the
     * application's activity lifecycle callbacks.
     *
     * @return the initialised instance
     */
    public static ForegroundCallbacks init(Application application) {
        if (instance == null) {
            handler = new Handler(Looper.getMainLooper());
            instance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static ForegroundCallbacks get(Application application) {
        if (instance == null) {
            init(application);
        }
        return instance;
    }

    /**
     * Initialises through the context's application context; if that is not an Application it
     * throws IllegalStateException instead of returning null.
     */
    public static ForegroundCallbacks get(Context ctx) {
        if (instance == null) {
            Context appContext = ctx.getApplicationContext();
            if (appContext instanceof Application) {
                init((Application) appContext);
            } else {
                throw new IllegalStateException("Foreground is not initialised and " +
                        "cannot obtain the Application object");
            }
        }
        return instance;
    }

    /**
     * Returns null until init or one of the other get overloads has run.
     */
    public static ForegroundCallbacks get() {
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

    public void addListener(Listener listener) {
        if (this.listeners != null) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        if (this.listeners != null) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Only a resume that follows a reported background notifies listeners; a resume inside the
        // delay just cancels the pending check.
        boolean wasBackground = !foreground;
        foreground = true;
        if (check != null)
            handler.removeCallbacks(check);
        if (wasBackground) {
            if (listeners != null) {
                for (Listener l : listeners) {
                    // An exception from one listener is swallowed so the remaining listeners still
                    // get called.
                    try {
                        l.onBecameForeground();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (check != null)
            handler.removeCallbacks(check);
        // Report background only if no activity resumed within the delay
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                // Read when the timer fires: a resume in the meantime cleared paused, and a state
                // already reported as background is not reported twice.
                if (foreground && paused) {
                    foreground = false;
                    if (listeners != null) {
                        for (Listener l : listeners) {
                            try {
                                l.onBecameBackground();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
