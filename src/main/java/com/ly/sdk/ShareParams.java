/*
 * A share request: an int share type and a Bitmap, each stored by its setter.
 */
package com.ly.sdk;

import android.graphics.Bitmap;

public class ShareParams {
    private int shareType;
    private Bitmap bmp;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }
}
