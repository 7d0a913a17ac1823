/*
 * Looks resource ids up by name at run time instead of through compiled constants. Each public
 * method fixes the resource type and calls one shared lookup that logs misses.
 */
package com.talrovio.android.framework.common.util;

import android.content.Context;

/**
 * Resource ids looked up by name in the context's package; 0 when there is none.
 */
public class ResourceIdUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Searches only the application's own package name, so the resource must be among this
        // app's resources to be found.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        // getIdentifier returns 0 for a miss; the warning makes the miss visible while the caller
        // still gets 0.
        if (id == 0) {
            LogUtils.w("no " + type + " named " + name);
        }
        return id;
    }
}
