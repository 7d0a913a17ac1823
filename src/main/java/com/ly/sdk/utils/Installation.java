/*
 * Per-install id: on the first call a random UUID is written to a file in the app's files
 * directory. The file is then read back, and its text is cached in a static field for the rest of
 * the process. Later calls return the cached text without touching the file.
 */
package com.ly.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * An id made once per install and kept in the app's files.
 */
public class Installation {
    private static final String INSTALLATION = "INSTALLATION";
    /**
     * Null until the first id call; once set, it is never reset in this process.
     */
    private static String sID = null;

    /**
     * Synchronized so that two first calls cannot both create the file, each with a different
     * UUID.
     */
    public static synchronized String id(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    FileOutputStream out = new FileOutputStream(installation);
                    out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                    out.close();
                }
                FileInputStream in = new FileInputStream(installation);
                // The buffer is sized to the file, so the 36-character UUID string gives a 36-byte
                // buffer that one read fills.
                byte[] bytes = new byte[(int) installation.length()];
                int read = in.read(bytes);
                in.close();
                sID = new String(bytes, 0, read, StandardCharsets.UTF_8);
            } catch (IOException e) {
                // An I/O failure is rethrown unchecked, so getDeviceID callers get a
                // RuntimeException, not an empty id.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }
}
