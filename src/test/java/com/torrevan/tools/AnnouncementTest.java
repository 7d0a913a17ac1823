package com.torrevan.tools;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.peldevik.dldllove.guopan.R;
import com.torrevan.tools.params.AnnouncementParams;
import com.torrevan.tools.params.PatchData;
import com.torrevan.tools.params.PatchParams;
import com.torrevan.tools.tool.CommonSettings;
import com.torrevan.tools.tool.SPTool;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.StandInBackend;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;
    private Properties config = new Properties();

    private final GlobalAnnouncement.ShowListener listener = new GlobalAnnouncement.ShowListener() {
        @Override
        public void onAnnouncementShow(GlobalAnnouncement.AnnouncementType type, HashMap<String, Object> data) {
            events.add("show " + type);
        }

        @Override
        public void onAnnouncementClick(GlobalAnnouncement.AnnouncementType type, HashMap<String, Object> data) {
            events.add("click " + type + " " + data.get("jumpLink"));
        }

        @Override
        public void onAnnouncementDismiss(int code, String msg) {
            events.add("dismiss " + code);
        }

        @Override
        public void onAnnouncementDataTrack(JSONObject json) {
            events.add("track " + json);
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.setupActivity(Activity.class);
        StandInBackend.start(activity);
        try (InputStream in = activity.getAssets().open("ly_developer_config.properties")) {
            config.load(in);
        }
        CommonSettings.getInstance().setBaseUrl(config.getProperty("NOTICE_BASE_URL"));
        CommonSettings.getInstance().setShowNoticeBaseUrl(config.getProperty("NOTICE_BASE_URL"));
    }

    @Test
    public void initStoresTheSwitches() throws Exception {
        init("10001");
        assertEquals("[init 10]", events.toString());
        assertEquals(1, SPTool.getNoticeSwitchBeforeLogin(activity));
        assertEquals(1, SPTool.getFacePhotoSwitchAfterLogin(activity));
    }

    @Test
    public void sceneOneShowsTheFacePhotoThenTheNotice() throws Exception {
        init("10001");
        GlobalAnnouncement.getInstance().showAnnouncement(params("1", config.getProperty("NOTICE_APPID")), listener);
        waitFor(() -> events.contains("show FACE_PHOTO"));
        Dialog facePhoto = ShadowDialog.getLatestDialog();
        ImageView image = facePhoto.findViewById(R.id.iv_main_image);
        waitFor(image::isEnabled);
        image.performClick();
        assertEquals("click FACE_PHOTO " + config.getProperty("NOTICE_BASE_URL") + "/page/face_photo_0.html", events.get(2));
        facePhoto.findViewById(R.id.iv_close).performClick();
        assertFalse(facePhoto.isShowing());

        waitFor(() -> events.contains("show NOTICE"));
        Dialog notice = ShadowDialog.getLatestDialog();
        DWebView page = notice.findViewById(R.id.wv_content);
        assertEquals(config.getProperty("NOTICE_BASE_URL") + "/notice/index.html", shadowOf(page).getLastLoadedUrl());
        DWebView.Channel bridge = (DWebView.Channel) shadowOf(page).getJavascriptInterface("dsBridgeNative");
        JSONObject list = new JSONObject(bridge.call("webCallNativeSyn", pageCall("sendNoticeList"), ""));
        assertEquals("区服 s1 公告", list.getJSONObject("content").getJSONArray("serverReturnData").getJSONObject(0).getString("title"));
        bridge.call("webCallNativeSyn", pageCall("closeWebView"), "");
        assertFalse(notice.isShowing());
        assertEquals("dismiss 1", events.get(events.size() - 1));
    }

    @Test
    public void missingPatchKeepsTheSwitchesClosed() throws Exception {
        init("");
        assertEquals("[init 12]", events.toString());
        GlobalAnnouncement.getInstance().showAnnouncement(params("1", config.getProperty("NOTICE_APPID")), listener);
        assertEquals("[init 12, dismiss 13]", events.toString());
    }

    @Test
    public void missingAppIdAnswersThree() throws Exception {
        init("10001");
        GlobalAnnouncement.getInstance().showAnnouncement(params("3", ""), listener);
        assertEquals("[init 10, dismiss 3]", events.toString());
    }

    private void init(String clientId) throws Exception {
        PatchParams patchParams = new PatchParams().setAppId(config.getProperty("NOTICE_APPID"))
                .setAppKey(config.getProperty("NOTICE_APPKEY")).setData(new PatchData(clientId));
        GlobalAnnouncement.getInstance().init(activity, patchParams, (code, msg) -> events.add("init " + code));
        waitFor(() -> !events.isEmpty());
    }

    private AnnouncementParams params(String sceneId, String appId) {
        AnnouncementParams params = new AnnouncementParams();
        params.setAppId(appId);
        params.setAppKey(config.getProperty("NOTICE_APPKEY"));
        params.setServerId("s1");
        params.setNoticeDialogSceneId(sceneId);
        params.setNoticePlatform("2");
        return params;
    }

    /** The text the notice page hands to dsBridge.call for a bridge method. */
    private static String pageCall(String method) throws Exception {
        return new JSONObject().put("data", new JSONObject().put("method", method).put("platform", "3").toString()).toString();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
