/*
 * Looper thread whose DecodeHandler is created inside run. The latch lets the activity call
 * getHandler before run has reached that point and still get the handler once it exists.
 */
package com.soldetix.supersdk.google.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.soldetix.supersdk.google.zxing.activity.CaptureActivity;

import java.util.concurrent.CountDownLatch;

/**
 * The thread the preview frames are decoded on: its looper runs a DecodeHandler, which answers to
 * the activity's handler.
 */
public final class DecodeThread extends Thread {
    private final CaptureActivity activity;
    /**
     * Counted down once, right after handler is assigned, so getHandler never reads the field
     * before it is written.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * Waits until the thread's looper is running.
     */
    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored, and the handler returned may still be null.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // Looper.prepare has to come before a Handler is built on this thread, so that
        // DecodeHandler binds to this thread's queue.
        Looper.prepare();
        handler = new DecodeHandler(activity);
        handlerInitLatch.countDown();
        // Blocks until the looper is quit, keeping the thread alive to take decode messages.
        Looper.loop();
    }
}
