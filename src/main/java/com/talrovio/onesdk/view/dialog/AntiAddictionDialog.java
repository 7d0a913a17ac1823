/*
 * Builds the notice card in code, not from a layout: a vertical column of title, body and one
 * action button. Every size is given in dp and scaled by mRate. The button's text is compared with
 * string resources to pick the action, and the dialog then closes.
 */
package com.talrovio.onesdk.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovio.android.framework.common.util.ConvertUtils;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.platform.PlatformCallback;

/**
 * Anti-addiction notice from the heartbeat: a title, a text and one button, whose text says what
 * it does: confirm closes, quit exits the game, conf_certify opens the real-name form, and
 * exit_certify opens it too, where going back exits the game. Back does not close it.
 */
public class AntiAddictionDialog extends BaseDialog {

    public static void showDialog(Activity activity, Bundle data) {
        AntiAddictionDialog dialog = new AntiAddictionDialog();
        // The bundle must be non-null and carry title, content and btn_content, which
        // onDialogCreate reads.
        dialog.setArguments(data);
        dialog.setCancelable(false);
        dialog.show(activity, dialog, "AntiAddictionDialog");
    }

    @Override
    public View onDialogCreate() {
        Bundle data = getArguments();
        LinearLayout card = new LinearLayout(mContext);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundResource(R.drawable.background_short);
        int padding = ConvertUtils.dip2px(mContext, 24 * mRate);
        // Top padding is 0 because every child added by addText brings its own 24 dp top margin.
        card.setPadding(padding, 0, padding, padding);
        addText(card, data.getString("title"), 20, mTitleColor, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addText(card, data.getString("content"), 14, "#666666", ConvertUtils.dip2px(mContext, 280 * mRate), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Declared final so the click listener can capture it; the same text sets both the button
        // label and the action.
        final String btnContent = data.getString("btn_content");
        TextView button = addText(card, btnContent, 16, mBtnLightColor, ConvertUtils.dip2px(mContext, 240 * mRate), ConvertUtils.dip2px(mContext, 50 * mRate));
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.btn_short_light);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs first and reads getActivity() before the dismiss is asked for.
                // The dialog then closes whatever the action was.
                onButton(btnContent);
                dismissAllowingStateLoss();
            }
        });
        return card;
    }

    private TextView addText(LinearLayout card, String text, int size, String color, int width, int height) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        // Color.parseColor throws IllegalArgumentException for malformed text, so every color
        // passed in must be a valid color string such as "#666666".
        textView.setTextColor(Color.parseColor(color));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.topMargin = ConvertUtils.dip2px(mContext, 24 * mRate);
        card.addView(textView, lp);
        return textView;
    }

    private void onButton(String btnContent) {
        Activity activity = getActivity();
        // The text is matched against localized resources, so btn_content must equal the string
        // for the current locale. Text that matches none of the three only closes the dialog.
        if (getString(R.string.quit).equals(btnContent)) {
            quitGame();
        } else if (getString(R.string.conf_certify).equals(btnContent)) {
            // Passes no DialogResult, so the form's outcome never comes back to this dialog.
            CertifyDialog.showDialog(activity, null, null);
        } else if (getString(R.string.exit_certify).equals(btnContent)) {
            // Success and failure are ignored; only backing out of the form ends the game.
            CertifyDialog.showDialog(activity, null, new CertifyDialog.DialogResult() {
                @Override
                public void onCertifySuccess(String data) {
                }

                @Override
                public void onCertifyFailed(String msg) {
                }

                @Override
                public void onBack() {
                    quitGame();
                }
            });
        }
    }

    /**
     * Exits the platform and tells the game "exit" 200, as a confirmed quit does.
     */
    private static void quitGame() {
        PlatformCallback.getInstance().exitResult("anti-addiction quit", 103);
    }
}
