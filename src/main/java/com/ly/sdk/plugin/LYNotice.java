/*
 * Holds the announcement plugin that init creates and forwards init and show calls to it, logging
 * and dropping any call made while no plugin exists.
 */
package com.ly.sdk.plugin;

import android.app.Activity;

import com.ly.sdk.LYNoticeAdapter;
import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.notice.IAnnouncementInitListener;
import com.ly.sdk.notice.IAnnouncementListener;
import com.ly.sdk.notice.NoticeDataParams;

/**
 * Facade of the channel's announcement plugin (LY config LY_PLUGIN_NOTICE).
 */
public class LYNotice {
    private static LYNotice instance;
    private LYNoticeAdapter noticePlugin;

    private LYNotice() {
    }

    public static synchronized LYNotice getInstance() {
        if (instance == null) {
            instance = new LYNotice();
        }
        return instance;
    }

    public void init() {
        // Creates the plugin only the first time, so repeated init keeps the same plugin; if
        // newPlugin gives null, a later init tries again.
        if (noticePlugin == null) {
            noticePlugin = (LYNoticeAdapter) LYSDK.getInstance().newPlugin(LYSDK.PLUGIN_NOTICE);
        }
    }

    public void initAnnouncement(Activity activity, IAnnouncementInitListener listener) {
        if (noticePlugin == null) {
            Log.e("LYSDK", "no announcement plugin");
            // Returning here means the listener is never called, so a caller waiting on it gets no
            // answer.
            return;
        }
        noticePlugin.initAnnouncement(activity, listener);
    }

    public void showAnnouncement(NoticeDataParams params, IAnnouncementListener listener) {
        if (noticePlugin == null) {
            Log.e("LYSDK", "no announcement plugin");
            return;
        }
        noticePlugin.showAnnouncement(params, listener);
    }
}
