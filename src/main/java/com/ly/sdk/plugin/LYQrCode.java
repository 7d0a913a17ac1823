/*
 * Keeps the QR-code plugin and passes show and refresh calls to it. LYPlatform.scanQRCode drives
 * it, first showing the scan view and then feeding back each server reply.
 */
package com.ly.sdk.plugin;

import android.app.Activity;

import com.ly.sdk.IQrCode;
import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.qrcode.IScanQrCodeListener;

/**
 * Facade of the channel's QR-code login scan plugin (LY config LY_PLUGIN_QRCODE).
 */
public class LYQrCode {
    private static LYQrCode instance;
    private IQrCode qrPlugin;

    private LYQrCode() {
    }

    public static synchronized LYQrCode getInstance() {
        if (instance == null) {
            instance = new LYQrCode();
        }
        return instance;
    }

    public void init(Activity activity) {
        if (qrPlugin == null) {
            qrPlugin = (IQrCode) LYSDK.getInstance().newPlugin(LYSDK.PLUGIN_QRCODE);
            // The plugin's scan setup runs once, right after creation; a null plugin skips it and
            // leaves the next init to retry.
            if (qrPlugin != null) {
                qrPlugin.initScanQrCode(activity);
            }
        }
    }

    public void showScanQrCodeView(Activity activity, IScanQrCodeListener listener) {
        if (qrPlugin == null) {
            Log.e("LYSDK", "no QR-code plugin");
            return;
        }
        qrPlugin.showScanQrCodeView(activity, listener);
    }

    public void refreshUIState(int state, String qrcode, String data) {
        // Without a plugin a refresh is silently ignored; no scan view can have been shown in that
        // case anyway.
        if (qrPlugin != null) {
            qrPlugin.refreshUIState(state, qrcode, data);
        }
    }
}
