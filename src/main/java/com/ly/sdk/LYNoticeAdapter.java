/*
 * A subclass must write only isSupportMethod. The init and show calls are empty here, so the
 * listeners passed to them are called only if a subclass overrides them.
 */
package com.ly.sdk;

import android.app.Activity;

import com.ly.sdk.notice.IAnnouncementInitListener;
import com.ly.sdk.notice.IAnnouncementListener;
import com.ly.sdk.notice.NoticeDataParams;

/**
 * Base of the channel's announcement plugin; the calls are no-ops here, so a subclass overrides
 * what its platform supports.
 */
public abstract class LYNoticeAdapter {

    public abstract boolean isSupportMethod(String method);

    public void initAnnouncement(Activity activity, IAnnouncementInitListener initListener) {
    }

    public void showAnnouncement(NoticeDataParams params, IAnnouncementListener listener) {
    }
}
