/*
 * Builds temporary APK files, with and without a signing block holding JSON, and points the app's
 * ApplicationInfo.sourceDir at each. It then checks the channel and ad channel that ChannelUtils
 * reads back. setUp keeps the real sourceDir and tearDown restores it. tearDown also clears the
 * two static fields ChannelUtils fills, so file swaps stay within one test.
 */
package com.talrovio.android.framework;

import static org.junit.Assert.assertEquals;

import android.content.pm.ApplicationInfo;

import com.talrovio.android.framework.common.util.ChannelUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The channel is read from the signing block of the installed APK; the test builds such APKs.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {
    private static final String COMMENT = "zip comment";
    private ApplicationInfo info;
    private String sourceDir;

    @Before
    public void setUp() {
        info = os.app().getApplicationInfo();
        sourceDir = info.sourceDir;
    }

    @After
    public void tearDown() throws Exception {
        info.sourceDir = sourceDir;
        // ChannelUtils keeps what it read for the process; later tests start without it.
        for (String name : new String[]{"mChannelId", "adChannel"}) {
            Field field = ChannelUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void channelAndExtraInfoComeFromTheSigningBlock() throws IOException {
        info.sourceDir = apk(null);
        // With no signing block the channel is "0". The next call still reads the newly pointed
        // file.
        assertEquals("0", ChannelUtils.getChannelId());

        info.sourceDir = apk("{\"channel\":\"gp_1042\",\"AdChannel\":\"ad_7\"}");
        assertEquals("gp_1042", ChannelUtils.getChannelId());
        assertEquals("ad_7", ChannelUtils.getAdChannelId());
    }

    /** A zip with a comment, and with a signing block before its central directory when json is given. */
    private static String apk(String json) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.setComment(COMMENT);
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        byte[] bytes = zip.toByteArray();
        if (json != null) {
            byte[] value = json.getBytes(StandardCharsets.UTF_8);
            // size counts everything after the leading size field: the 16-byte first pair, the
            // 12-byte header of the second pair plus the JSON, the 8-byte trailing size and the
            // 16-byte magic. For the 40-byte JSON in the test, size is 92 and the whole block is
            // 100 bytes.
            int size = 12 + 4 + 12 + value.length + 8 + 16;
            ByteBuffer block = ByteBuffer.allocate(size + 8).order(ByteOrder.LITTLE_ENDIAN);
            // Each pair is an 8-byte length followed by a 4-byte id. The first pair's length of 8
            // covers its id and a 4-byte value.
            block.putLong(size).putLong(8).putInt(0x7109871a).putInt(0); // a signature pair, skipped
            // The second pair's length, 4 + value.length, covers its id and the JSON bytes.
            block.putLong(4 + value.length).putInt(0x71777777).put(value);
            block.putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
            // The end-of-central-directory record is the last 22 bytes plus the comment, and the
            // central directory's offset sits 16 bytes into it.
            int cdOffsetAt = bytes.length - COMMENT.length() - 22 + 16;
            int cd = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt(cdOffsetAt);
            ByteBuffer signed = ByteBuffer.allocate(bytes.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
            // The block is placed directly before the central directory, as the APK signing format
            // requires. Everything from the central directory onward shifts back by the block's
            // size.
            signed.put(bytes, 0, cd).put(block.array()).put(bytes, cd, bytes.length - cd);
            // The offset field itself moved with the record, hence cdOffsetAt + capacity. It must
            // now point past the block, or the central directory would not be found.
            signed.putInt(cdOffsetAt + block.capacity(), cd + block.capacity());
            bytes = signed.array();
        }
        File file = File.createTempFile("channel", ".apk");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file.getPath();
    }
}
