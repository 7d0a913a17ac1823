/*
 * Scan-progress callback: CaptureActivity calls it with a state constant and the code it read.
 */
package com.ly.sdk.qrcode;

/**
 * Told each step of a QR-code login scan: the state (1 scanned, 2 confirmed, 4 cancelled, ...) and
 * the code.
 */
public interface IScanQrCodeListener {
    void onScanQrCodeStatus(int state, String qrcode);
}
