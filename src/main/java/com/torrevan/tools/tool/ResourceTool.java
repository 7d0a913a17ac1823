/*
 * Splits a dotted name and asks Resources.getIdentifier for it.
 */
package com.torrevan.tools.tool;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK needs no R class of its own.
 */
public class ResourceTool {

    /**
     * @param name "R.type.name", for example "R.layout.dialog_face_photo"
     * @return the id in the app's package, or 0 when there is none
     */
    public static int getIdentifier(Context context, String name) {
        // The name needs at least three parts: the first is ignored, the second is the type and
        // the third the entry.
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
