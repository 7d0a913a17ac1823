/*
 * Singleton whose share only logs an error; no plugin is created or called.
 */
package com.ly.sdk.plugin;

import com.ly.sdk.ShareParams;
import com.ly.sdk.log.Log;

/**
 * Facade of a channel share plugin. The LY config names none for this channel, so a share is only
 * logged.
 */
public class LYShare {
    private static LYShare instance;

    private LYShare() {
    }

    public static synchronized LYShare getInstance() {
        if (instance == null) {
            instance = new LYShare();
        }
        return instance;
    }

    /**
     * params is ignored, and nothing is returned or reported, so callers get no callback.
     */
    public void share(ShareParams params) {
        Log.e("LYSDK", "share is not supported by this channel");
    }
}
