/*
 * Runs the camera QR code scan flow for LYSDK as a lazily created singleton. showScanQrCodeView
 * stores the caller's listener in a static field that getScanQrCodeListener returns. It then opens
 * CaptureActivity when the CAMERA permission is held and the camera is usable, and otherwise shows
 * a PermissionTipsDialog. initScanQrCode registers an activity callback that handles permission
 * results for request code 1000. refreshUIState then receives status codes and server JSON and
 * moves between CaptureActivity and QrCodeConfirmActivity through the static activity references
 * those classes expose, logging each step with LYAliyunSLS.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.soldetix.supersdk.google.zxing.activity.CaptureActivity;
import com.soldetix.supersdk.google.zxing.activity.QrCodeConfirmActivity;
import com.soldetix.supersdk.google.zxing.common.CommonUtil;
import com.soldetix.supersdk.utils.ToastUtils;
import com.ly.sdk.ActivityCallbackAdapter;
import com.ly.sdk.IQrCode;
import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.qrcode.IScanQrCodeListener;
import com.ly.sdk.utils.LYAliyunSLS;

import org.json.JSONObject;

public class CSSuperSDKQrCode implements IQrCode {

    /**
     * Status codes passed to refreshUIState; their meanings are listed on that method.
     */
    public static final int QRCODE_STATUS_0 = 0;
    public static final int QRCODE_STATUS_1 = 1;
    public static final int QRCODE_STATUS_2 = 2;
    public static final int QRCODE_STATUS_3 = 3;
    public static final int QRCODE_STATUS_4 = 4;
    public static final int QRCODE_STATUS_5 = 5;
    public static final int QRCODE_STATUS_6 = 6;
    private static CSSuperSDKQrCode sInstance;

    /**
     * Static, so every call to showScanQrCodeView replaces the one listener that
     * getScanQrCodeListener hands out.
     */
    private static IScanQrCodeListener mIScanQrCodeListener;

    /**
     * Only permission results carrying this request code are handled by the callback set in
     * initScanQrCode; results with any other code are ignored there.
     */
    public static final int PC_REQUEST_CAMERA_CODE = 1000;


    public static synchronized CSSuperSDKQrCode getInstance() {
        if (sInstance == null) {
            sInstance = new CSSuperSDKQrCode();
        }
        return sInstance;
    }

    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }

    @Override
    public void initScanQrCode(final Activity activity) {
        Log.i("LYSDK", "initScanQrCode start");
        // Registers with LYSDK an activity callback that overrides only the permission-result
        // hook.
        LYSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                if (PC_REQUEST_CAMERA_CODE == requestCode) {
                    // Only the first result is checked. An empty array counts as a refusal, which
                    // shows dialog mode 2 and logs a scan failure.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.i("LYSDK", "已授权摄像头权限");
                        // 判断摄像头是否可用
                        if (CommonUtil.isCameraCanUse()) {
                            Intent intent = new Intent(activity, CaptureActivity.class);
                            activity.startActivity(intent);
                        } else {
                            PermissionTipsDialog dialog = new PermissionTipsDialog(activity, 2);
                            dialog.show();
                        }
                    } else {
                        Log.i("LYSDK", "用户没有授权");
                        PermissionTipsDialog dialog = new PermissionTipsDialog(activity, 2);
                        dialog.show();
                        /**
                         * 记录日志
                         * */
                        LYAliyunSLS.qrcode_scan_fail(activity, "摄像头权限，用户未授权");
                    }
                }
            }
        });
    }

    @Override
    public void showScanQrCodeView(final Activity activity, final IScanQrCodeListener qrCodeListener) {
        Log.i("LYSDK", "qrcodeListener==" + qrCodeListener);
        // Stored before the permission check, so the listener is set even when only the dialog is
        // shown.
        mIScanQrCodeListener = qrCodeListener;
        // Without the CAMERA permission, dialog mode 1 is shown. With it, the path matches the
        // granted branch of the callback in initScanQrCode.
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Log.e("LYSDK", "开始申请摄像头权限。");
            PermissionTipsDialog dialog = new PermissionTipsDialog(activity, 1);
            dialog.show();
        } else {
            // 判断摄像头是否可用
            if (CommonUtil.isCameraCanUse()) {
                Intent intent = new Intent(activity, CaptureActivity.class);
                activity.startActivity(intent);
            } else {
                PermissionTipsDialog dialog = new PermissionTipsDialog(activity, 2);
                dialog.show();
            }
        }
    }

    /**
     * 0：扫码失败
     * 1：发送
     * 2：确认
     * 3：登录
     * 4：取消登录
     * 5：没有相机权限，用户未授权
     * 6：页面关闭
     */
    @Override
    public void refreshUIState(int state, String qrcode, String data) {
        // 6：关闭页面
        if (QRCODE_STATUS_6 == state) {
            // State 6 only finishes CaptureActivity when one is open and returns before any
            // parsing, so data is not read for it.
            if (CaptureActivity.sCaptureActivity != null) {
                CaptureActivity.sCaptureActivity.finish();
            }
            return;
        }
        try {
            // data must be JSON; a parse failure, like any other exception in this block, is only
            // logged. A missing state reads as 0, which takes the failure branch.
            JSONObject jsonObject = new JSONObject(data);
            int serverState = jsonObject.optInt("state");
            String serverMsg = jsonObject.optString("message");
            // Server state 1 means the step succeeded. Any other value shows the server message in
            // whichever scan screens are open and logs a failure with both the UI state and the
            // server state.
            if (1 == serverState) {
                switch (state) {
                    // 扫码成功
                    case QRCODE_STATUS_1:
                        // On scan success the confirm screen is opened with the qrcode extra. The
                        // capture screen is then finished and its static reference cleared, so
                        // later calls skip it.
                        if (CaptureActivity.sCaptureActivity != null) {
                            LYAliyunSLS.qrcode_status_upload_success(CaptureActivity.sCaptureActivity, qrcode, String.valueOf(QRCODE_STATUS_1));
                            // 进入二维码确认页
                            Intent intent = new Intent(CaptureActivity.sCaptureActivity, QrCodeConfirmActivity.class);
                            intent.putExtra("qrcode", qrcode);
                            CaptureActivity.sCaptureActivity.startActivity(intent);
                            CaptureActivity.sCaptureActivity.finish();
                            CaptureActivity.sCaptureActivity = null;
                        }
                        break;
                    // 确认成功
                    case QRCODE_STATUS_2:
                        // Confirm success closes the confirm screen and clears its reference, and
                        // nothing further is opened.
                        if (QrCodeConfirmActivity.sQrCodeConfirmActivity != null) {
                            LYAliyunSLS.qrcode_status_upload_success(QrCodeConfirmActivity.sQrCodeConfirmActivity, qrcode, String.valueOf(QRCODE_STATUS_2));
                            QrCodeConfirmActivity.sQrCodeConfirmActivity.finish();
                            QrCodeConfirmActivity.sQrCodeConfirmActivity = null;
                        }
                        break;
                    // 登录成功
                    case QRCODE_STATUS_3:
                        // Login success needs no screen change. States 0 and 5 with server state 1
                        // also fall through without any action.
                        break;
                    // 取消登录
                    case QRCODE_STATUS_4:
                        // Logged against LYSDK's context because neither scan screen is expected
                        // to be open at this point.
                        LYAliyunSLS.qrcode_status_upload_success(LYSDK.getInstance().getContext(), qrcode, String.valueOf(QRCODE_STATUS_4));
                        break;
                }
            } else {
                // The two screens are checked separately, so if both are open each gets the toast
                // and its own failure log.
                if (CaptureActivity.sCaptureActivity != null) {
                    ToastUtils.show(CaptureActivity.sCaptureActivity, serverMsg);
                    LYAliyunSLS.qrcode_status_upload_fail(CaptureActivity.sCaptureActivity, qrcode, String.valueOf(state), String.valueOf(serverState), serverMsg);
                }
                if (QrCodeConfirmActivity.sQrCodeConfirmActivity != null) {
                    ToastUtils.show(QrCodeConfirmActivity.sQrCodeConfirmActivity, serverMsg);
                    LYAliyunSLS.qrcode_status_upload_fail(QrCodeConfirmActivity.sQrCodeConfirmActivity, qrcode, String.valueOf(state), String.valueOf(serverState), serverMsg);
                }
            }
        } catch (Exception e) {
            Log.e("LYSDK", "test log ", e);
        }

    }

    /**
     * Returns the listener stored by the most recent showScanQrCodeView call, or null before any
     * call.
     */
    public IScanQrCodeListener getScanQrCodeListener() {
        return mIScanQrCodeListener;
    }

}
