package com.talrovio.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.talrovio.android.framework.crypt.EncryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The servers check these signs and decode these fields.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {

    @Test
    public void signsAreLowerCaseHex() {
        String text = "The quick brown fox jumps over the lazy dog";
        assertEquals("f7bc83f430538424b13298e6aa6fb143ef4d59a14946175997479dbc2d1a3cd8",
                EncryptUtils.SHA256(text, "key"));
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", EncryptUtils.MD5(text));
    }

    @Test
    public void base64IsOneLineOfUtf8() {
        String text = "用户&12345678901234567890123456789012345678901234567890123456789012345678901234567890";
        String encoded = EncryptUtils.toBase64fromString(text);
        assertFalse(encoded.contains("\n"));
        assertEquals(text, EncryptUtils.deBase64fromString(encoded));
    }
}
