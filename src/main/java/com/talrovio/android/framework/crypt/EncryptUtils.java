/*
 * Builds the hashes and Base64 strings for the SDK's requests, always from UTF-8 bytes. The digest
 * methods return hex built by toHex; on failure they log an error and return null instead of
 * throwing.
 */
package com.talrovio.android.framework.crypt;

import android.util.Base64;

import com.talrovio.android.framework.common.util.LogUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs and encodings of the SDK's requests. Text is UTF-8; digests are lower-case hex.
 */
public class EncryptUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * HMAC-SHA256 of data keyed with key; null when it cannot be made.
     */
    public static String SHA256(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key text's UTF-8 bytes become the MAC key; a null key or null data throws inside
            // the try, so the result is null.
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA256"));
            return toHex(mac.doFinal(data.getBytes(UTF_8)));
        } catch (Exception e) {
            // Logged at error level, which shows even with debug off.
            LogUtils.e("SHA256 failed: " + e);
            return null;
        }
    }

    public static String MD5(String data) {
        try {
            // A null data argument also ends in the catch and returns null.
            return toHex(MessageDigest.getInstance("MD5").digest(data.getBytes(UTF_8)));
        } catch (Exception e) {
            LogUtils.e("MD5 failed: " + e);
            return null;
        }
    }

    /**
     * Base64 of the text on one line; null for null.
     */
    public static String toBase64fromString(String data) {
        if (data == null) {
            return null;
        }
        // NO_WRAP keeps the output on one line with no trailing newline, so "hi" becomes "aGk=".
        return Base64.encodeToString(data.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /**
     * Text of Base64 data; null for null or data that is not Base64.
     */
    public static String deBase64fromString(String data) {
        if (data == null) {
            return null;
        }
        try {
            // DEFAULT decoding ignores line breaks; malformed input throws
            // IllegalArgumentException, which is caught below.
            return new String(Base64.decode(data, Base64.DEFAULT), UTF_8);
        } catch (IllegalArgumentException e) {
            LogUtils.e("deBase64 failed: " + e);
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        // Two characters per byte, so the 32 bytes of HMAC-SHA256 become 64 characters.
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first, then low nibble, each masked so a byte's sign does not leak in:
            // byte -85 (0xab) gives 'a' then 'b'.
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
