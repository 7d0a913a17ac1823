package com.talrovio.android.framework.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TypefaceUtil {
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    /**
     * A font file in assets by its path, else a system font family by that name; the default
     * typeface when the name is empty. Each font is loaded once.
     */
    public static synchronized Typeface create(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = TYPEFACES.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), name);
            } catch (RuntimeException e) {
                typeface = Typeface.create(name, Typeface.NORMAL);
            }
            TYPEFACES.put(name, typeface);
        }
        return typeface;
    }
}
