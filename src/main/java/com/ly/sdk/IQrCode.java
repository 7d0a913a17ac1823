/*
 * Every call takes the activity explicitly, and the scan result returns through the
 * IScanQrCodeListener given to showScanQrCodeView, not as a return value.
 */
package com.ly.sdk;

import android.app.Activity;

import com.ly.sdk.qrcode.IScanQrCodeListener;

/**
 * The channel's QR-code login scan plugin.
 */
public interface IQrCode {
    boolean isSupportMethod(String method);

    void initScanQrCode(Activity activity);

    void showScanQrCodeView(Activity activity, IScanQrCodeListener listener);

    void refreshUIState(int state, String qrcode, String data);
}
