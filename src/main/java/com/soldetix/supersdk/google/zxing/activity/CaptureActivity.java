package com.soldetix.supersdk.google.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The QR-code scan screen; sCaptureActivity is the open one, for CSSuperSDKQrCode. The camera
 * preview and the decoding are not written yet (the QR-code scan job).
 */
public class CaptureActivity extends Activity {
    public static CaptureActivity sCaptureActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCaptureActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sCaptureActivity == this) {
            sCaptureActivity = null;
        }
    }
}
