/*
 * Shows a two-button confirm dialog and sends the press to one of two listeners. It compares the
 * clicked button's text with the confirm string, and any other text counts as cancel.
 */
package com.talrovio.onesdk.view.dialog;

import android.app.Activity;

import com.talrovio.onesdk.R;

/**
 * Confirm dialog: a title, a text, cancel on the left and confirm on the right. Back does not
 * close it, so one of the two listeners always hears the answer.
 */
public class ButtonDialog extends CommonInfoDialog {

    public interface onDefineListener {
        void onClick();
    }

    public interface onCancelListener {
        void onClick();
    }

    public static void show(Activity activity, String title, String content, final onDefineListener defineListener, final onCancelListener cancelListener) {
        final String confirm = activity.getResources().getString(R.string.confirm);
        ButtonDialog dialog = new ButtonDialog();
        dialog.setCancelable(false);
        dialog.show(activity.getFragmentManager(), title, content, activity.getResources().getString(R.string.cancel), confirm, new onClickListener() {
            @Override
            public void onButtonClick(String text) {
                // Matching is by label text, so if the cancel and confirm strings were the same,
                // every press would go to defineListener.
                if (confirm.equals(text)) {
                    defineListener.onClick();
                } else {
                    cancelListener.onClick();
                }
            }

            // Content clicks are ignored.
            @Override
            public void onContentClick(String url) {
            }
        });
    }
}
