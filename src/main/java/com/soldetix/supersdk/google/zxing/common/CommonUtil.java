/*
 * Camera availability check made by trying to open the default camera.
 */
package com.soldetix.supersdk.google.zxing.common;

import android.hardware.Camera;

public class CommonUtil {

    /**
     * True when the camera can be opened now (it is released again at once).
     */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            // Camera.open() gives null on a device with no back-facing camera, which counts as
            // unusable.
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            // The finally block also runs after the success return, so the check never keeps the
            // camera from the scan screen.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
