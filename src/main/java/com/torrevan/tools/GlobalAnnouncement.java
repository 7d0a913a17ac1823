package com.torrevan.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torrevan.tools.params.AnnouncementParams;
import com.torrevan.tools.params.FacePhotoData;
import com.torrevan.tools.params.NoticeSceneId;
import com.torrevan.tools.params.PatchParams;
import com.torrevan.tools.tool.LogTool;
import com.torrevan.tools.tool.SPTool;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * <p>
 * Singleton entry point for the announcement features. Use it in this order:
 * 1.(once) init method must be called before any operations.
 * 2.(optional and multiple) showAnnouncement method can be called if needed and can be called several times.
 * </p>
 */
public class GlobalAnnouncement {

    /**
     * NOTICE means the H5 notice dialog.
     * FACE_PHOTO means the face photo dialog.
     */
    public enum AnnouncementType {
        /**
         * Announcement shown as a face photo.
         */
        FACE_PHOTO,
        /**
         * Announcement shown as a web page.
         */
        NOTICE;
    }

    /**
     * Set only by init. If init was never called, showAnnouncementBeforeLogin returns with no
     * callback at all, while the other paths pass this null activity on to the dialogs.
     */
    private Activity mActivity;

    private static GlobalAnnouncement instance;

    /**
     * Created on first call and reused afterwards, so the activity stored by init stays in effect
     * for every later showAnnouncement.
     */
    public static GlobalAnnouncement getInstance() {
        if (instance == null) {
            instance = new GlobalAnnouncement();
        }
        return instance;
    }

    /**
     * Init initial method.
     * U must use this method before using SDK's other functions.
     *
     * @param activity        Just put your activity here.
     * @param patchParams     Parameters for the patch check.
     * @param initListener The listener is for u to get callback of the initiation.
     * @see PatchParams
     */
    public void init(Activity activity, PatchParams patchParams, InitListener initListener) {
        // Stored before the patch check starts, so showAnnouncement uses this activity whatever
        // the patch check reports to initListener.
        this.mActivity = activity;
        Patch.getInstance().checkPatchSituation(this.mActivity, patchParams, initListener);
    }

    /**
     * Open the face photo first, then the notice dialog (scenes before user login).
     *
     * @param params SDK method's rely on some parameters. please refer to AnnouncementParams api.
     * @param listener Just for callback.
     */
    private void showAnnouncementBeforeLogin(final AnnouncementParams params, final ShowListener listener) {
        // The caller gets no callback here, not even a dismiss, so a UI waiting on
        // onAnnouncementDismiss would wait forever.
        if (this.mActivity == null) {
            return;
        }
        // Face photo first; its dismissal starts the notice dialog. The caller's single
        // onAnnouncementDismiss carries the notice dialog's result, not the face photo's.
        FacePhotoDialogLauncher.getInstance().checkFacePhotoAndShow(this.mActivity, params.generateFacePhotoParams(), new FacePhotoDialogLauncher.FacePhotoLauncherListener() {
            @Override
            public void onFacePhotoShow(FacePhotoData data) {
                listener.onAnnouncementShow(AnnouncementType.FACE_PHOTO, generateFacePhotoSensorData(data, params.getFacePhotoLocation()));
            }

            @Override
            public void onClick(FacePhotoData data) {
                listener.onAnnouncementClick(AnnouncementType.FACE_PHOTO, generateFacePhotoSensorData(data, params.getFacePhotoLocation()));
            }

            @Override
            public void onFacePhotoDismiss(int dismissCode, String dismissReason) {
                // Runs for every face photo dismissal, and that dismissal's code and reason are
                // dropped.
                GlobalNoticeDialog.checkDialogAndShow(mActivity, params.generateNoticeParams(), new GlobalNoticeDialog.GlobalNoticeDialogListener() {
                    @Override
                    public void onDialogShow() {
                        listener.onAnnouncementShow(AnnouncementType.NOTICE, null);
                    }

                    @Override
                    public void onDialogDismiss(int dismissCode, String dismissReason) {
                        listener.onAnnouncementDismiss(dismissCode, dismissReason);
                    }

                    @Override
                    public void onOpenWebView(String url) {
                        HashMap<String, Object> clickData = new HashMap<>();
                        clickData.put("url", url);
                        // When the outside state is set for this url, it opens in an external app
                        // instead of being reported as a click. Only http and https are opened;
                        // any other scheme is logged and dropped with no click callback.
                        if (SPTool.getOutsideState(url)) {
                            Uri uri = Uri.parse(url);
                            if (!isWebUri(uri)) {
                                LogTool.e("unsupported url scheme: " + uri.getScheme());
                                return;
                            }
                            // startActivity throws when no app handles the VIEW intent. The
                            // exception is only logged, so the listener hears nothing.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                mActivity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogTool.e("exception: " + e.getMessage());
                            }
                        } else {
                            listener.onAnnouncementClick(AnnouncementType.NOTICE, clickData);
                        }
                    }

                    @Override
                    public void onDataTrack(JSONObject json) {
                        listener.onAnnouncementDataTrack(json);
                    }
                });
            }
        });
    }

    /**
     * Open the notice dialog first, then the face photo (scene after user login).
     *
    * @param params SDK method's rely on some parameters. please refer to AnnouncementParams api.
     * @param listener Just for callback.
     */
    private void showAnnouncementAfterLogin(final AnnouncementParams params, final ShowListener listener) {
        // Reverse order: the face photo check starts on any notice dismissal, including early ones
        // such as a closed switch or empty appId. The notice dismiss code is dropped.
        GlobalNoticeDialog.checkDialogAndShow(mActivity, params.generateNoticeParams(), new GlobalNoticeDialog.GlobalNoticeDialogListener() {
            @Override
            public void onDialogShow() {
                listener.onAnnouncementShow(AnnouncementType.NOTICE, null);
            }

            @Override
            public void onDialogDismiss(int dismissCode, String dismissReason) {
                FacePhotoDialogLauncher.getInstance().checkFacePhotoAndShow(mActivity, params.generateFacePhotoParams(), new FacePhotoDialogLauncher.FacePhotoLauncherListener() {
                    @Override
                    public void onFacePhotoShow(FacePhotoData data) {
                        listener.onAnnouncementShow(AnnouncementType.FACE_PHOTO, generateFacePhotoSensorData(data, params.getFacePhotoLocation()));
                    }

                    @Override
                    public void onClick(FacePhotoData data) {
                        listener.onAnnouncementClick(AnnouncementType.FACE_PHOTO, generateFacePhotoSensorData(data, params.getFacePhotoLocation()));
                    }

                    @Override
                    public void onFacePhotoDismiss(int dismissCode, String dismissReason) {
                        listener.onAnnouncementDismiss(dismissCode, dismissReason);
                    }
                });
            }

            @Override
            public void onOpenWebView(String url) {
                // Here urls are always reported as clicks and never opened outside the app.
                HashMap<String, Object> clickData = new HashMap<>();
                clickData.put("url", url);
                listener.onAnnouncementClick(AnnouncementType.NOTICE, clickData);
            }

            @Override
            public void onDataTrack(JSONObject json) {
                listener.onAnnouncementDataTrack(json);
            }
        });
    }

    /**
     * Open only the notice dialog (all other scenes).
     *
     * @param params SDK method's rely on some parameters. please refer to AnnouncementParams api.
     * @param listener  Just for callback.
     */
    private void showAnnouncementDefault(final AnnouncementParams params, final ShowListener listener) {
        // Notice only; each dialog callback maps one to one onto the listener.
        GlobalNoticeDialog.checkDialogAndShow(mActivity, params.generateNoticeParams(), new GlobalNoticeDialog.GlobalNoticeDialogListener() {
            @Override
            public void onDialogShow() {
                listener.onAnnouncementShow(AnnouncementType.NOTICE, null);
            }

            @Override
            public void onDialogDismiss(int dismissCode, String dismissReason) {
                listener.onAnnouncementDismiss(dismissCode, dismissReason);
            }

            @Override
            public void onOpenWebView(String url) {
                HashMap<String, Object> clickData = new HashMap<>();
                clickData.put("url", url);
                listener.onAnnouncementClick(AnnouncementType.NOTICE, clickData);
            }

            @Override
            public void onDataTrack(JSONObject json) {
                listener.onAnnouncementDataTrack(json);
            }
        });
    }

    /**
     * SDK function entrance.
     * Shows the announcements in the order chosen by the notice dialog scene id.
     *
     * @param params SDK method's rely on some parameters. please refer to AnnouncementParams api.
     * @param listener  Just for callback.
     * @see AnnouncementParams
     * @see ShowListener
     */
    public void showAnnouncement(final AnnouncementParams params, final ShowListener listener) {
        // Null params are reported as dismiss code -1. The listener itself must be non-null.
        if (params == null) {
            listener.onAnnouncementDismiss(-1, "params missing");
            return;
        }
        // Scene ids are compared as exact strings. "1" and "6" show the face photo first, "2"
        // shows the notice first, and any other value (for example "01") shows the notice only.
        if (params.getNoticeDialogSceneId().equals(NoticeSceneId.BEFORE_SDK_LOGIN) || params.getNoticeDialogSceneId().equals(NoticeSceneId.BEFORE_ACCOUNT_LOGIN)) {
            showAnnouncementBeforeLogin(params, listener);
        } else {
            if (params.getNoticeDialogSceneId().equals(NoticeSceneId.AFTER_SDK_LOGIN)) {
                showAnnouncementAfterLogin(params, listener);
            } else {
                showAnnouncementDefault(params, listener);
            }
        }
    }

    public interface InitListener {
        void onInitResult(int resultCode, String resultMessage);
    }

    public interface ShowListener {
        void onAnnouncementShow(AnnouncementType announcementType, HashMap<String, Object> showData);

        void onAnnouncementClick(AnnouncementType announcementType, HashMap<String, Object> clickData);

        void onAnnouncementDismiss(int dismissCode, String dismissReason);

        void onAnnouncementDataTrack(JSONObject json);
    }

    /**
     * getScheme() is null for a url without a scheme. equalsIgnoreCase(null) is false, so such
     * urls are rejected.
     */
    private static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Analytics map for face photo events. scene_id holds params.getFacePhotoLocation(), not the
     * notice scene id.
     */
    private HashMap<String, Object> generateFacePhotoSensorData(FacePhotoData facePhotoData, int facePhotoLocation) {
        HashMap<String, Object> showData = new HashMap<>();
        showData.put("face_photo_id", facePhotoData.getName());
        showData.put("scene_id", facePhotoLocation);
        showData.put("close_status", facePhotoData.getAllowCloseSwitch());
        showData.put("jumpLink", facePhotoData.getJumpLink());
        return showData;
    }

}
