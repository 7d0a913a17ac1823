/*
 * Shrinks an activity's first content view to the visible window height while the soft keyboard is
 * up, and restores MATCH_PARENT when the keyboard goes. One instance is kept in a static field.
 * init() attaches a global-layout listener to the content view, and setDestroy() detaches it and
 * drops the instance. mVisibleHeight remembers the last seen visible bottom between layout passes.
 */
package com.talrovio.onesdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps a full-screen activity's content above the soft keyboard. A full-screen window is not
 * resized for the keyboard, so the content is given the height the keyboard leaves visible.
 */
public class KeyBoardUtils {

    private static KeyBoardUtils mInstance;
    private final Activity mActivity;
    private View mContent;
    private int mVisibleHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            mContent.getWindowVisibleDisplayFrame(visible);
            // The requestLayout below starts another global layout pass. Without this check, each
            // pass would resize the view and request yet another pass.
            if (visible.bottom == mVisibleHeight) {
                return;
            }
            mVisibleHeight = visible.bottom;
            int fullHeight = mContent.getRootView().getHeight();
            // A keyboard takes more than a quarter of the screen; smaller changes are bars.
            mContent.getLayoutParams().height = fullHeight - mVisibleHeight > fullHeight / 4 ? mVisibleHeight : ViewGroup.LayoutParams.MATCH_PARENT;
            mContent.requestLayout();
        }
    };

    private KeyBoardUtils(Activity activity) {
        mActivity = activity;
    }

    public static KeyBoardUtils getInstance(Activity activity) {
        // Asking with a different activity replaces the stored instance with a new one for that
        // activity.
        if (mInstance == null || mInstance.mActivity != activity) {
            mInstance = new KeyBoardUtils(activity);
        }
        return mInstance;
    }

    /**
     * Call after setContentView.
     */
    public void init() {
        // Before setContentView, the content frame has no child and getChildAt(0) is null.
        mContent = ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    public void setDestroy() {
        if (mContent != null) {
            mContent.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mContent = null;
        }
        mInstance = null;
    }
}
