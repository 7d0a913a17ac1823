/*
 * Resource ids looked up by name: layout and view ids go through the framework's ResourceIdUtil,
 * and string ids go straight through Resources.getIdentifier.
 */
package com.ly.sdk.rating.realname;

import android.content.Context;

import com.talrovio.android.framework.common.util.ResourceIdUtil;

/**
 * Looks resources up by name in the app's package.
 */
public class ResUtil {

    public static int getLayoutId(Context context, String name) {
        return ResourceIdUtil.getLayout(context, name);
    }

    public static int getId(Context context, String name) {
        return ResourceIdUtil.getId(context, name);
    }

    public static int getStringId(Context context, String name) {
        // getIdentifier returns 0 when the app's package has no string of that name, so a wrong
        // name gives 0 rather than an exception.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
