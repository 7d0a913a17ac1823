/*
 * Shows short toasts with the application context, so callers need no Context of their own.
 */
package com.talrovio.android.framework.view.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talrovio.android.framework.os;

public class ToastUtils {
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Shows a short toast from any thread.
     */
    public static void show(final String msg) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(os.app(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        // From other threads, the toast is posted to the main thread instead of being shown
        // directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
