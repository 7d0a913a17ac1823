/*
 * Loads a bitmap from the APK's assets by path. When the file cannot be opened, it logs a warning
 * and returns null instead of throwing.
 */
package com.talrovio.android.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talrovio.android.framework.common.util.IOUtil;
import com.talrovio.android.framework.common.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * An image file in assets; null when it is missing or not an image.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            // decodeStream returns null rather than throwing when the bytes are not an image.
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            LogUtils.w("no asset image " + fileName + ": " + e.getMessage());
            return null;
        } finally {
            // is is still null when open throws, and it is passed to closeQuietly either way.
            IOUtil.closeQuietly(is);
        }
    }
}
