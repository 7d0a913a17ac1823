/*
 * Adapts the GlobalAnnouncement notice library to LYSDK's notice interface as a lazily created
 * singleton. Construction configures CommonSettings once. initAnnouncement registers the app id,
 * key and channel sort id with the library and reports a start event and a result event through
 * aliYunSls. showAnnouncement copies the caller's NoticeDataParams into library parameters and
 * relays each library callback to the caller's listener, converting the announcement type to
 * LYSDK's enum. The app id and key are read fresh from SDKParams on every call.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.content.Context;

import com.torrevan.tools.GlobalAnnouncement;
import com.torrevan.tools.params.AnnouncementParams;
import com.torrevan.tools.params.PatchData;
import com.torrevan.tools.params.PatchParams;
import com.torrevan.tools.tool.CommonSettings;
import com.tormerel.jtlyanalyticsV2.Point;
import com.ly.sdk.LYNoticeAdapter;
import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.notice.AnnouncementType;
import com.ly.sdk.notice.IAnnouncementInitListener;
import com.ly.sdk.notice.IAnnouncementListener;
import com.ly.sdk.notice.NoticeDataParams;
import com.ly.sdk.platform.LYPlatform;

import java.util.HashMap;

import org.json.JSONObject;

public class CSSuperSDKNotice extends LYNoticeAdapter {
    private Activity mActivity;
    private static CSSuperSDKNotice instance = null;


    public static synchronized CSSuperSDKNotice getInstance() {
        if (instance == null) {
            instance = new CSSuperSDKNotice();
        }
        return instance;
    }

    /**
     * Points GlobalAnnouncement at the online endpoints, or at NOTICE_BASE_URL when the LY config
     * sets it. Its logging is on only when Log.isDebug
     * holds for LYSDK's context at construction.
     */
    public CSSuperSDKNotice() {
        // The online defaults are set first, so they stay in force unless the override below
        // replaces them.
        CommonSettings.getInstance().setBaseUrl(CommonSettings.BaseUrlType.ONLINE);
        CommonSettings.getInstance().setShowNoticeBaseUrl(CommonSettings.ShowNoticeBaseUrl.ONLINE);
        String noticeBaseUrl = LYSDK.getInstance().getSDKParams().getString("NOTICE_BASE_URL");
        if (noticeBaseUrl != null) {
            CommonSettings.getInstance().setBaseUrl(noticeBaseUrl);
            CommonSettings.getInstance().setShowNoticeBaseUrl(noticeBaseUrl);
        }
        CommonSettings.getInstance().setTag("LYSDK");
        CommonSettings.getInstance().setShowLog(Log.isDebug(LYSDK.getInstance().getContext()));
    }

    /**
     * Reports support for every method name, whatever is asked.
     */
    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void initAnnouncement(Activity activity, final IAnnouncementInitListener initListener) {
        // Kept so the init listener below logs its result against the same activity that started
        // init.
        mActivity = activity;
        PatchParams patchParams = new PatchParams();
        patchParams.setAppId(getAppId());
        patchParams.setAppKey(getAppKey());
        patchParams.setData(new PatchData(LYPlatform.getInstance().getChannelSortId()));
        // Logs announcement_start with an empty map before init, and announcement_result with the
        // code and message once the library answers. The result is logged before the caller's
        // listener is told.
        aliYunSls(mActivity, "announcement_start", new HashMap<String, Object>());
        GlobalAnnouncement.getInstance().init(mActivity, patchParams, new GlobalAnnouncement.InitListener() {
            @Override
            public void onInitResult(int code, String msg) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("code", code);
                hashMap.put("msg", msg);
                aliYunSls(mActivity, "announcement_result", hashMap);
                initListener.onInitResult(code, msg);
            }
        });
    }

    @Override
    public void showAnnouncement(NoticeDataParams params, final IAnnouncementListener listener) {
        AnnouncementParams announcementParams = new AnnouncementParams();
        announcementParams.setAppId(getAppId());
        announcementParams.setAppKey(getAppKey());
        announcementParams.setServerId(params.getServerId());
        // A role id that is null or the literal text "null" is sent as an empty id; any other
        // value passes through unchanged.
        if (params.getRoleId() == null || "null".equals(params.getRoleId())) {
            Log.i("LYSDK", "data.getRoleId() = " + ("null".equals(params.getRoleId())));
            Log.i("LYSDK", "data.getRoleId() = " + (params.getRoleId()));
            announcementParams.setRoleId("");
        } else {
            announcementParams.setRoleId(params.getRoleId());
        }
        announcementParams.setSdkAccountId(params.getSdkAccountId());
        // The channel sort id comes from LYPlatform, not from the caller's params.
        announcementParams.setChannelSortId(LYPlatform.getInstance().getChannelSortId());
        announcementParams.setGameLanguage(params.getGameLanguage());
        announcementParams.setGameRegion(params.getGameRegion());
        announcementParams.setFacePhotoLocation(params.getFacePhotoLocation());
        announcementParams.setNoticeDialogSceneId(params.getSceneId());
        announcementParams.setNoticePlatform(params.getPlatform());
        // Each library callback is passed straight to the caller's listener; only show and click
        // events need their type converted.
        GlobalAnnouncement.getInstance().showAnnouncement(announcementParams, new GlobalAnnouncement.ShowListener() {
            @Override
            public void onAnnouncementShow(GlobalAnnouncement.AnnouncementType announcementType, HashMap<String, Object> hashMap) {
                listener.onAnnouncementShow(transformType(announcementType), hashMap);
            }

            @Override
            public void onAnnouncementClick(GlobalAnnouncement.AnnouncementType announcementType, HashMap<String, Object> hashMap) {
                listener.onAnnouncementClick(transformType(announcementType), hashMap);
            }

            @Override
            public void onAnnouncementDismiss(int code, String msg) {
                listener.onAnnouncementDismiss(code, msg);
            }

            @Override
            public void onAnnouncementDataTrack(JSONObject jsonObject) {
                listener.onAnnouncementDataTrack(jsonObject);
            }
        });
    }

    /**
     * Maps the library's NOTICE and FACE_PHOTO to LYSDK's values of the same names. Any other
     * value, including null, becomes NOTICE.
     */
    private AnnouncementType transformType(GlobalAnnouncement.AnnouncementType type) {
        if (GlobalAnnouncement.AnnouncementType.NOTICE.equals(type)) {
            return AnnouncementType.NOTICE;
        } else if (GlobalAnnouncement.AnnouncementType.FACE_PHOTO.equals(type)) {
            return AnnouncementType.FACE_PHOTO;
        }
        return AnnouncementType.NOTICE;
    }

    private String getAppId() {
        // Read from SDKParams on every call rather than cached, so a later change to the params is
        // picked up.
        return LYSDK.getInstance().getSDKParams().getString("NOTICE_APPID");
    }

    private String getAppKey() {
        return LYSDK.getInstance().getSDKParams().getString("NOTICE_APPKEY");
    }


    /******************************************] 阿里云SLS日志上报 [*************************************************/
    public static void aliYunSls(Context context, String logStr, HashMap<String, Object> map) {
        // Every report uses category "log", type id "init" and type "sdkclient"; only the event
        // name and the map differ between calls.
        String logCategory = "log";
        String logTypeId = "init";
        String logType = "sdkclient";
        Point.reportCustomLog(context, logCategory, logTypeId, logStr, logType, map);
    }

}
