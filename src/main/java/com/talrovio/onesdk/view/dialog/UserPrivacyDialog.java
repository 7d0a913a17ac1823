/*
 * Inflates a layout whose ll_content slot receives createContent(), which subclasses override. Its
 * two buttons report agree or refuse to the listener set by setmPrivacyListener. That listener
 * must be set before either button can be pressed, and it is called only after the dialog has been
 * dismissed.
 */
package com.talrovio.onesdk.view.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrovio.onesdk.R;
import com.talrovio.onesdk.openapi.OneSDKHandler;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.data.GameParams;

/**
 * First-time privacy dialog: the policy text with agree and refuse. Back does not close it; each
 * button closes it and tells the listener.
 */
public class UserPrivacyDialog extends BaseDialog {

    private PrivacyListener mPrivacyListener;

    public void setmPrivacyListener(PrivacyListener privacyListener) {
        this.mPrivacyListener = privacyListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public View onDialogCreate() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_privacy_sv, null);
        ((ViewGroup) view.findViewById(R.id.ll_content)).addView(createContent(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // bnt_read answers true, bnt_exit false.
        view.findViewById(R.id.bnt_read).setOnClickListener(answer(true));
        view.findViewById(R.id.bnt_exit).setOnClickListener(answer(false));
        return view;
    }

    private View.OnClickListener answer(final boolean isAgree) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is gone before the listener runs, even if the
                // activity's state was already saved.
                dismissAllowingStateLoss();
                mPrivacyListener.onClickResult(isAgree);
            }
        };
    }

    /**
     * The server's policy intro, else the default text with links to the three documents the
     * server config named. Links open in the browser.
     */
    protected View createContent() {
        String intro = OneSDKHandler.getInstance().getPpIntro();
        // A null or empty intro falls back to the bundled string, with the three game URLs filled
        // in the order license, policy, child.
        if (TextUtils.isEmpty(intro)) {
            GameParams gameParams = PlatformData.getInstance().getGameData();
            intro = mContext.getString(R.string.user_privacy_policy_content, gameParams.getLicense_url(), gameParams.getPolicy_url(), gameParams.getChild_url());
        }
        TextView textView = new TextView(mContext);
        // The text is parsed as HTML, so its anchors become links.
        textView.setText(Html.fromHtml(intro));
        textView.setTextColor(Color.parseColor(mTitleColor));
        // Without LinkMovementMethod the links would render but not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The ScrollView lets long policy text scroll inside the dialog's slot.
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.addView(textView);
        return scrollView;
    }
}
