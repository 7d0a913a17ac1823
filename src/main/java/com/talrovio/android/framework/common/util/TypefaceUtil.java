/*
 * Loads a Typeface from the assets folder and falls back to the default face.
 */
package com.talrovio.android.framework.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

public class TypefaceUtil {

    /**
     * A font file in assets by its path; the default typeface when the name is empty.
     */
    public static Typeface create(Context context, String name) {
        // TextUtils.isEmpty treats null as empty, so a null name also gives the default.
        return TextUtils.isEmpty(name) ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), name);
    }
}
