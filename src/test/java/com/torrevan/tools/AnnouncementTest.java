/*
 * Tests the announcement flow of the LY notice plugin: init stores switches from the notice
 * server, showAnnouncement shows the face photo and notice dialogs, and failures end in a dismiss
 * code. setUp builds an Activity, starts StandInBackend on it, hands it to LYSDK and initializes
 * LYNotice. It also keeps the SDKParams, so tests can change NOTICE_APPKEY or NOTICE_APPID and
 * restore them in finally. The shared listener and init() append text entries to events, and each
 * test compares that list, so the order of the entries is the result under test. The NoticeApi
 * service is adjusted per test to change what the server answers, and reset in finally.
 */
package com.torrevan.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKParams;
import com.ly.sdk.notice.AnnouncementType;
import com.ly.sdk.notice.IAnnouncementListener;
import com.ly.sdk.notice.NoticeDataParams;
import com.ly.sdk.plugin.LYNotice;
import com.peldevik.dldllove.guopan.R;
import com.torrevan.tools.params.FacePhotoData;
import com.torrevan.tools.tool.SPTool;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Api;
import backend.NoticeApi;
import backend.StandInBackend;
import wendu.dsbridge.DWebView;

import static com.ly.sdk.LYPlatformTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Announcements as the LY layer reaches them: LYNotice -> the notice plugin (CSSuperSDKNotice) ->
 * GlobalAnnouncement, against the stand-in notice server the LY config points at.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
    /**
     * Copy-on-write because the listener can be called off the main thread, which the dismiss
     * entry records.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;
    private SDKParams config;

    /**
     * Shared listener; each callback appends a line naming the event and its type, so a test can
     * assert the whole sequence.
     */
    private final IAnnouncementListener listener = new IAnnouncementListener() {
        @Override
        public void onAnnouncementShow(AnnouncementType type, HashMap<String, Object> data) {
            events.add("show " + type);
        }

        @Override
        public void onAnnouncementClick(AnnouncementType type, HashMap<String, Object> data) {
            events.add("click " + type + " " + data.get("jumpLink"));
        }

        @Override
        public void onAnnouncementDismiss(int code, String msg) {
            // The suffix marks a dismiss delivered off the main looper; no expected entry carries
            // it, so such a call fails the test.
            events.add("dismiss " + code + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
        }

        @Override
        public void onAnnouncementDataTrack(JSONObject json) {
            events.add("track " + json);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Builds the activity and moves it to the resumed state.
        activity = Robolectric.setupActivity(Activity.class);
        StandInBackend.start(activity);
        LYSDK.getInstance().setContext(activity);
        LYNotice.getInstance().init();
        // Tests put values into this object and restore them in finally; the refused-sign and
        // missing-app-id tests expect those changes to reach the plugin.
        config = LYSDK.getInstance().getSDKParams();
    }

    @After
    public void tearDown() {
        StandInBackend.stop();
    }

    /** The patch content's numbers are stored as ints, a text entry as text. */
    @Test
    public void initStoresTheSwitches() throws Exception {
        NoticeApi api = StandInBackend.service("/notice");
        // Adds a text entry to the patch content for this test only; the finally removes it with
        // nulls so other tests see the default content.
        api.setPatchValue("update_game_version", "1.2.0");
        try {
            init();
        } finally {
            api.setPatchValue(null, null);
        }
        // Only the init entry appears, with code 10.
        assertEquals("[init 10]", events.toString());
        assertEquals(1, SPTool.getNoticeSwitchBeforeLogin(activity));
        assertEquals(1, SPTool.getFacePhotoSwitchAfterLogin(activity));
        // The text entry is stored in the sp_announcement preferences under its own key.
        assertEquals("1.2.0", activity.getSharedPreferences("sp_announcement", Context.MODE_PRIVATE)
                .getString("update_game_version", null));
    }

    @Test
    public void sceneOneShowsTheFacePhotoThenTheNotice() throws Exception {
        init();
        // Scene "1" shows the face photo before the notice.
        LYNotice.getInstance().showAnnouncement(params("1"), listener);
        await(() -> events.contains("show FACE_PHOTO"));
        Dialog facePhoto = ShadowDialog.getLatestDialog();
        ImageView image = facePhoto.findViewById(R.id.iv_main_image);
        // Waits until the image is enabled before clicking, since the click is asserted right
        // after.
        await(image::isEnabled);
        image.performClick();
        // Index 0 is init, 1 the show and 2 the click, which carries the jump link under
        // NOTICE_BASE_URL.
        assertEquals("click FACE_PHOTO " + config.getString("NOTICE_BASE_URL") + "/page/face_photo_0.html", events.get(2));
        // Closing the face photo dialog lets the notice follow.
        facePhoto.findViewById(R.id.iv_close).performClick();
        assertFalse(facePhoto.isShowing());

        await(() -> events.contains("show NOTICE"));
        Dialog notice = ShadowDialog.getLatestDialog();
        DWebView page = notice.findViewById(R.id.wv_content);
        assertEquals(config.getString("NOTICE_BASE_URL") + "/notice/index.html", shadowOf(page).getLastLoadedUrl());
        // The object registered as dsBridgeNative; calls on it replace what the page script would
        // send.
        DWebView.Channel bridge = (DWebView.Channel) shadowOf(page).getJavascriptInterface("dsBridgeNative");
        // sendNoticeList answers with the server's list for server s1 under
        // content.serverReturnData.
        JSONObject list = new JSONObject(bridge.call("webCallNativeSyn", pageCall("sendNoticeList"), ""));
        assertEquals("区服 s1 公告", list.getJSONObject("content").getJSONArray("serverReturnData").getJSONObject(0).getString("title"));
        // closeWebView closes the notice dialog, and the listener's last entry is dismiss 1.
        bridge.call("webCallNativeSyn", pageCall("closeWebView"), "");
        assertFalse(notice.isShowing());
        assertEquals("dismiss 1", events.get(events.size() - 1));
    }

    @Test
    public void refusedSignKeepsTheSwitchesClosed() throws Exception {
        String appKey = config.getString("NOTICE_APPKEY");
        // A key the server does not accept makes init end with 6.
        config.put("NOTICE_APPKEY", "not-the-issued-key");
        try {
            init();
            assertEquals("[init 6]", events.toString());
            // Called while init is in its failed state; the listener gets dismiss 13.
            LYNotice.getInstance().showAnnouncement(params("1"), listener);
        } finally {
            config.put("NOTICE_APPKEY", appKey);
        }
        assertEquals("[init 6, dismiss 13]", events.toString());
    }

    @Test
    public void missingAppIdAnswersThree() throws Exception {
        init();
        String appId = config.getString("NOTICE_APPID");
        // An empty app id fails the show with dismiss 3.
        config.put("NOTICE_APPID", "");
        try {
            LYNotice.getInstance().showAnnouncement(params("3"), listener);
        } finally {
            config.put("NOTICE_APPID", appId);
        }
        // Init succeeded first, so the 3 comes from the show call alone.
        assertEquals("[init 10, dismiss 3]", events.toString());
    }

    @Test
    public void aMissingCloseImageKeepsTheMainImageAndItsLink() throws Exception {
        // Builds the face photo data directly, without LYNotice, with an empty close-button image.
        FacePhotoData data = new FacePhotoData();
        data.setMainImageUrl(Api.BASE + "/notice/image/face_photo_0.png");
        data.setAllowCloseSwitch(1);
        data.setCloseButtonImage("");
        data.setJumpLink(Api.BASE + "/notice/page/face_photo_0.html");
        new FacePhotoDialog(activity, new FacePhotoDialog.FacePhotoDialogListener() {
            public void onShow(FacePhotoData data) {
                events.add("show");
            }

            public void onClick(FacePhotoData data) {
                events.add("click");
            }

            public void onDismiss() {
                events.add("dismiss");
            }
        }).showDialog(data, false);
        await(() -> events.contains("show"));
        ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.iv_main_image);
        await(image::isEnabled);
        image.performClick();
        // Show and click were both reported, and nothing else.
        assertEquals("[show, click]", events.toString());
    }

    /** A notice answer that is not JSON ends in 6; one later than 5 s ends in the timeout 2 alone. */
    @Test
    public void badOrLateNoticeAnswersEndTheFlowOnce() throws Exception {
        init();
        NoticeApi api = StandInBackend.service("/notice");
        try {
            // No delay; the answer is HTML, so parsing it as JSON fails.
            api.setNoticeAnswer(0, "<html>busy</html>");
            LYNotice.getInstance().showAnnouncement(params("3"), listener);
            // Init plus the first dismiss.
            await(() -> events.size() == 2);
            // A 6000 ms delay, past the 5 s limit, with the default answer.
            api.setNoticeAnswer(6000, null);
            LYNotice.getInstance().showAnnouncement(params("3"), listener);
            await(() -> events.size() == 3);
            // Waits for the background task holding the late answer to finish, then runs queued
            // main-looper tasks, so any second dismiss from that late answer is recorded before
            // the assert.
            await(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
            ShadowLooper.idleMainLooper();
        } finally {
            // Restores the immediate default answer for later tests.
            api.setNoticeAnswer(0, null);
        }
        assertEquals("[init 10, dismiss 6, dismiss 2]", events.toString());
    }

    private void init() throws Exception {
        // The init callback appends "init <code>", and the await blocks until it arrives, so every
        // test begins with that entry at index 0.
        LYNotice.getInstance().initAnnouncement(activity, (code, msg) -> events.add("init " + code));
        await(() -> !events.isEmpty());
    }

    /** A player on server s1, before login (face photo location 0); the game language is left unset. */
    private static NoticeDataParams params(String sceneId) {
        return new NoticeDataParams("s1", "r1", "a1", null, "cn", 0, sceneId, "2");
    }

    /** The text the notice page hands to dsBridge.call for a bridge method. */
    private static String pageCall(String method) throws Exception {
        // Builds an outer object whose "data" is the string form of an inner object with the
        // method name and platform "3".
        return new JSONObject().put("data", new JSONObject().put("method", method).put("platform", "3").toString()).toString();
    }
}
