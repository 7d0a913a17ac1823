/*
 * Keeps at most one loading dialog, in a static field. show does nothing while a dialog is up,
 * even for another activity. hide dismisses the dialog and clears the field, so the next show
 * builds a new one.
 */
package com.talrovio.onesdk.utils;

import android.app.Activity;

import com.talrovio.onesdk.view.dialog.ProgressBarDialog;

/**
 * One loading spinner at a time, over the given activity.
 */
public class ProgressBarUtil {

    private static ProgressBarDialog mProgressBarDialog;

    public static void showProgressBar(Activity activity) {
        if (mProgressBarDialog != null) {
            return;
        }
        mProgressBarDialog = new ProgressBarDialog();
        mProgressBarDialog.show(activity, mProgressBarDialog, "ProgressBarDialog");
    }

    public static void hideProgressBar() {
        if (mProgressBarDialog != null) {
            mProgressBarDialog.dismissLoading();
            mProgressBarDialog = null;
        }
    }
}
