/*
 * Thin MD5 helper that hands the text to the framework's crypt EncryptUtils.
 */
package com.ly.sdk.utils;

public class EncryptUtils {

    /**
     * MD5 of the UTF-8 bytes, as 32 lowercase hex digits.
     */
    public static String md5(String text) {
        return com.talrovio.android.framework.crypt.EncryptUtils.MD5(text);
    }
}
