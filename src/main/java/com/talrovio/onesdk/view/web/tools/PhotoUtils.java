/*
 * Starts the system image picker through a chooser.
 */
package com.talrovio.onesdk.view.web.tools;

import android.app.Activity;
import android.content.Intent;

public class PhotoUtils {

    /**
     * Lets the user pick an image; the activity gets its uri as the result's data.
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits results to uris that can be opened as streams.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "请选择图片"), requestCode);
    }
}
