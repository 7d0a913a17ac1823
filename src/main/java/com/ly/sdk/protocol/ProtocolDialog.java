/*
 * Shows the agreement in a dialog and runs a two-state click flow. The mConfirming flag says
 * whether the confirm layout is up, and onClick picks the next step from that flag and the button
 * pressed. The stored agreed flag lets show skip the dialog on later starts.
 */
package com.ly.sdk.protocol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.ly.sdk.rating.realname.ResUtil;

/**
 * The LY agreement screen. Agree is kept, so later starts go straight on; refuse asks again on the
 * confirm screen, which goes back to the agreement or leaves the game.
 */
public class ProtocolDialog extends Dialog implements View.OnClickListener {
    private static final String SP_NAME = "ly_protocol";
    private static final String KEY_AGREED = "agreed";

    private final Activity mActivity;
    private final IProtocolListener mListener;
    /**
     * False while the agreement layout shows, true while the confirm layout shows.
     */
    private boolean mConfirming;

    private ProtocolDialog(Activity activity, IProtocolListener listener) {
        super(activity);
        // A transparent window background leaves the layout to draw the dialog's look.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // This must come before setContentView in showLayout, because Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the buttons close it.
        setCancelable(false);
        mActivity = activity;
        mListener = listener;
        showLayout("ly_protocol_dialog_layout");
    }

    /**
     * Goes on at once when the user agreed before, else asks.
     */
    public static void show(Activity activity, IProtocolListener listener) {
        if (prefs(activity).getBoolean(KEY_AGREED, false)) {
            listener.onAgreed();
            return;
        }
        new ProtocolDialog(activity, listener).show();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private void showLayout(String layout) {
        // Both layouts must contain ly_protocol_ok and ly_protocol_cancel. The listeners are bound
        // again after each setContentView because the new views replace the old ones.
        setContentView(ResUtil.getLayoutId(mActivity, layout));
        findViewById(ResUtil.getId(mActivity, "ly_protocol_ok")).setOnClickListener(this);
        findViewById(ResUtil.getId(mActivity, "ly_protocol_cancel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        boolean ok = view.getId() == ResUtil.getId(mActivity, "ly_protocol_ok");
        if (mConfirming) {
            mConfirming = false;
            if (ok) {
                showLayout("ly_protocol_dialog_layout");
            } else {
                dismiss();
                // Finishing the activity that opened the dialog is how leaving the game happens;
                // the listener is not told.
                mActivity.finish();
            }
        } else if (ok) {
            // Saved before onAgreed so the next show skips the dialog; apply writes in the
            // background.
            prefs(mActivity).edit().putBoolean(KEY_AGREED, true).apply();
            dismiss();
            mListener.onAgreed();
        } else {
            mConfirming = true;
            showLayout("ly_protocol_confirm_layout");
        }
    }
}
