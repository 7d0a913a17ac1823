/*
 * Closes a resource and swallows any failure; a null resource is skipped.
 */
package com.talrovio.android.framework.common.util;

import java.io.Closeable;

public class IOUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
