/*
 * Shared base of the SDK dialogs: onCreate takes the activity as context, drops the title and
 * derives mRate from the screen, then onCreateView clears the window background and shows what a
 * subclass returns from onDialogCreate. The context and the scale are ready only once onCreate has
 * run.
 */
package com.talrovio.onesdk.view.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrovio.android.framework.common.util.AssetsUtils;

/**
 * Base of the SDK dialogs: a framework DialogFragment with no title and a clear window, whose
 * content comes from onDialogCreate. The fields hold the look the dialogs share.
 */
public class BaseDialog extends DialogFragment {

    /**
     * The hosting activity; null until onCreate.
     */
    protected Context mContext;
    /**
     * Scale of the dialog sizes, which are given in dp for a screen whose short side is 400 dp;
     * smaller screens get a smaller dialog, larger ones keep 1.
     */
    protected float mRate = 1.0f;
    /**
     * Colours as "#RRGGBB" text for Color.parseColor.
     */
    protected String mBtnLightColor = "#FFFFFF";
    protected String mTitleColor = "#333333";
    protected String mInputColor = "#333333";
    /**
     * Font names for TypefaceUtil.create; null keeps the default font.
     */
    protected String mBtnTypeface;
    protected String mInputTypeface;
    protected String mOtherTypeface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // setStyle only counts before the dialog is created, so it must stay in onCreate.
        setStyle(STYLE_NO_TITLE, 0);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Example: a 1080 px side at density 3 is 360 dp, so mRate is 0.9; an 800 dp short side
        // gives 2, which is capped to 1.
        mRate = Math.min(1f, Math.min(dm.widthPixels, dm.heightPixels) / dm.density / 400f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the content's own background show instead of the window's default frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return onDialogCreate();
    }

    /**
     * The dialog's content. Null here, for a dialog that builds it in onCreateView.
     */
    public View onDialogCreate() {
        return null;
    }

    /**
     * An image in assets, by its file name without ".png".
     */
    protected Drawable getAssetsDrawableByName(String name) {
        return AssetsUtils.getDrawable(mContext, name + ".png");
    }

    /**
     * Adds the dialog to the activity; it shows once the main thread runs the transaction, also
     * after the activity's state was saved.
     */
    public void show(Activity activity, BaseDialog dialog, String tag) {
        // Adds the dialog argument, which need not be this instance.
        activity.getFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }
}
