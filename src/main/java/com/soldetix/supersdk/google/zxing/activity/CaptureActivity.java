/*
 * onCreate starts the DecodeThread before the preview surface exists. surfaceCreated then opens
 * the camera and asks for the first frame. Each frame goes to the decode thread's handler. The
 * decode thread answers on mHandler with decode_succeeded or decode_failed, and either answer asks
 * for one more frame, so at most one frame is in flight. Listener calls and camera calls all run
 * on the main thread. onDestroy releases the camera and tells the decode thread to quit.
 */
package com.soldetix.supersdk.google.zxing.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.Result;
import com.ly.sdk.log.Log;
import com.ly.sdk.qrcode.IScanQrCodeListener;
import com.ly.sdk.rating.realname.ResUtil;
import com.soldetix.supersdk.CSSuperSDKQrCode;
import com.soldetix.supersdk.google.zxing.common.ZxingGlobal;
import com.soldetix.supersdk.google.zxing.decoding.DecodeThread;

/**
 * The QR-code scan screen; sCaptureActivity is the open one, for CSSuperSDKQrCode. The camera
 * hands one preview frame at a time to the decode thread; a frame without a code asks for the
 * next one, and a code read goes to the scan listener as state 1 (once per code). The close
 * button reports state 6, whose answer closes the screen.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback,
        View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
     * older screen's teardown cannot clear a newer screen.
     */
    public static CaptureActivity sCaptureActivity;

    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private DecodeThread mDecodeThread;
    /**
     * Last code handed to the listener; reading the same code again is not reported, and this code
     * goes out with state 6 on close.
     */
    private String mQrCode;

    /**
     * Bound to the main looper, so the decode results posted from DecodeThread are handled on the
     * UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == ZxingGlobal.decode_succeeded) {
                String text = ((Result) message.obj).getText();
                IScanQrCodeListener listener = CSSuperSDKQrCode.getInstance().getScanQrCodeListener();
                // mQrCode changes only when a listener exists, so a code read while no listener is
                // set is reported once one is set.
                if (!text.equals(mQrCode) && listener != null) {
                    mQrCode = text;
                    listener.onScanQrCodeStatus(CSSuperSDKQrCode.QRCODE_STATUS_1, text);
                }
                // The next frame is requested even after a success, so a different code can still
                // be read.
                requestFrame();
            } else if (message.what == ZxingGlobal.decode_failed) {
                requestFrame();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCaptureActivity = this;
        setContentView(ResUtil.getLayoutId(this, "ly_activity_scanner"));
        SurfaceView surfaceView = findViewById(ResUtil.getId(this, "scanner_view"));
        // The camera is opened only in surfaceCreated, once this surface exists.
        surfaceView.getHolder().addCallback(this);
        findViewById(ResUtil.getId(this, "scanner_toolbar_close")).setOnClickListener(this);
        // The thread is started before any frame can arrive; DecodeThread.getHandler blocks until
        // its handler exists anyway.
        mDecodeThread = new DecodeThread(this);
        mDecodeThread.start();
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opens the first back-facing camera; it throws when the camera is in use or camera
            // access is denied.
            mCamera = Camera.open();
            // the screen is portrait; DecodeHandler turns the frames the same way
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            // The size is read once, and onPreviewFrame sends it with each frame so the decoder
            // knows the buffer's width and height.
            mPreviewSize = mCamera.getParameters().getPreviewSize();
            mCamera.startPreview();
            // Only one frame is asked for, and the next one is asked for when the decoder answers,
            // so frames never queue behind a slow decode.
            requestFrame();
        } catch (Exception e) {
            Log.e("LYSDK", "camera can't be opened", e);
            // On failure the camera is released and mCamera cleared, so requestFrame does nothing
            // and no frames are decoded.
            closeCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released whenever the surface goes away, for example when the screen
        // leaves the foreground.
        closeCamera();
    }

    private void requestFrame() {
        if (mCamera != null) {
            // A one-shot callback delivers a single frame and then clears itself, so every frame
            // has to be asked for here.
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame travels as obj with width and height as arg1 and arg2, and getHandler waits if
        // the decode thread's looper is not running yet.
        mDecodeThread.getHandler().obtainMessage(ZxingGlobal.decode, mPreviewSize.width, mPreviewSize.height, data)
                .sendToTarget();
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is cleared before stopping, so no frame is delivered while the camera
            // is being released.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onClick(View view) {
        IScanQrCodeListener listener = CSSuperSDKQrCode.getInstance().getScanQrCodeListener();
        if (listener != null) {
            // A null mQrCode is sent as "", so the listener always gets a non-null code, and the
            // screen stays open until the listener acts.
            listener.onScanQrCodeStatus(CSSuperSDKQrCode.QRCODE_STATUS_6, mQrCode == null ? "" : mQrCode);
        } else {
            // Without a listener, nothing would act on state 6, so the screen closes itself.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeCamera();
        // Sent after the camera is closed, so no new frame reaches the decode thread once it is
        // told to quit.
        mDecodeThread.getHandler().sendEmptyMessage(ZxingGlobal.quit);
        if (sCaptureActivity == this) {
            sCaptureActivity = null;
        }
    }
}
