/*
 * Computes dialog sizes from the display metrics.
 */
package com.talrovio.onesdk.view.layout;

import android.content.Context;
import android.util.DisplayMetrics;

public class ViewTools {

    /**
     * Width of a dialog in px: nine tenths of the screen's short side, in either orientation.
     */
    public static int getLayoutWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Multiplying before dividing keeps precision: a 1080 by 2340 screen gives 972 px.
        return Math.min(dm.widthPixels, dm.heightPixels) * 9 / 10;
    }
}
