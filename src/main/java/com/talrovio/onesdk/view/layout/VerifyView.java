/*
 * Inflates its layout into itself and takes the user name through setText. On every attach to a
 * window it schedules its own removal from the parent after SHOW_TIME.
 */
package com.talrovio.onesdk.view.layout;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrovio.onesdk.R;

/**
 * Overlay naming the verified user while the migration login goes on. Touches pass through it,
 * and it removes itself a few seconds after it is shown.
 */
public class VerifyView extends FrameLayout {

    /**
     * Milliseconds, so 3 s.
     */
    private static final int SHOW_TIME = 3000;

    private TextView mTvContent;

    public VerifyView(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.lovesdk_verify_view, this);
        mTvContent = (TextView) findViewById(R.id.tv_verify_content);
    }

    public void setText(String userName) {
        // The name comes first, followed by a fixed suffix.
        mTvContent.setText(userName + "，正在登录...");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The parent check skips removal when the view was already taken out before the
                // timer fired.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(VerifyView.this);
                }
            }
        }, SHOW_TIME);
    }
}
