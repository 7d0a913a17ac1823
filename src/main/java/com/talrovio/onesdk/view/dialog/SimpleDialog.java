/*
 * Wraps a caller-supplied view in a non-cancelable AlertDialog, centred, with a width from
 * ViewTools.getLayoutWidth, wrap-content height, and the bottom navigation hidden by DialogUtil.
 */
package com.talrovio.onesdk.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.talrovio.android.framework.common.util.DialogUtil;
import com.talrovio.onesdk.view.layout.ViewTools;

public class SimpleDialog extends AlertDialog {

    private View view = null;
    private Context mContext = null;

    public SimpleDialog(Context context, View view) {
        super(context);
        this.view = view;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null view leaves the AlertDialog's own content in place.
        if (this.view != null) {
            setContentView(this.view);
        }

        // The back key does not close the dialog, so only the supplied view's own controls can
        // close it.
        setCancelable(false);

        // The window size is set after the content, with a width from ViewTools and a height that
        // wraps the view.
        getWindow().setLayout(ViewTools.getLayoutWidth(mContext), LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);


        DialogUtil.hideBottomNav(this);
    }

    @Override
    public void setView(View view) {
        // Kept for onCreate, which otherwise lays the alert layout over a view set before show.
        this.view = view;
        setContentView(view);
    }
}
