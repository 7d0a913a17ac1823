/*
 * Changes a dialog window's system UI flags so the navigation bar stays hidden.
 */
package com.talrovio.android.framework.common.util;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

public class DialogUtil {

    /**
     * Hides the navigation bar while the dialog shows; the window's other flags stay.
     */
    public static void hideBottomNav(Dialog dialog) {
        Window window = dialog.getWindow();
        // With no window there is nothing to change, so the method returns quietly.
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // IMMERSIVE_STICKY lets a swipe show the bar briefly before it hides again, instead of
        // clearing the hide flag.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
