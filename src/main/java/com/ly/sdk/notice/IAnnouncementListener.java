/*
 * Callbacks from the announcement plugin as an announcement is shown, clicked, dismissed or
 * tracked; the data maps come from the plugin.
 */
package com.ly.sdk.notice;

import org.json.JSONObject;

import java.util.HashMap;

public interface IAnnouncementListener {
    void onAnnouncementShow(AnnouncementType type, HashMap<String, Object> data);

    void onAnnouncementClick(AnnouncementType type, HashMap<String, Object> data);

    void onAnnouncementDismiss(int code, String msg);

    void onAnnouncementDataTrack(JSONObject data);
}
