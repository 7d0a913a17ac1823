/*
 * Opens the installed APK on disk and finds the zip end-of-central-directory record. From there it
 * steps back to the signing block in front of the central directory and scans its id-value pairs
 * for the channel id. The matched value is decoded as UTF-8 JSON and split into the channel plus
 * every other key as extra info. All reads are little-endian through one RandomAccessFile, which
 * getChannelInfo opens and closes in finally; any failure becomes null.
 */
package com.talrovio.android.framework.common.util.readchannel;

import android.content.Context;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.IOUtil;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the channel written into the installed APK's signing block: the value under id
 * 0x71777777 is UTF-8 JSON, {"channel": "...", other keys as extra info}.
 */
public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String CHANNEL_KEY = "channel";
    /**
     * The fixed part of the end-of-central-directory record, before its variable-length comment;
     * the comment length is stored in the record's last two bytes.
     */
    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    /**
     * The last 16 bytes of the signing block, checked before any stored size is trusted.
     */
    private static final byte[] BLOCK_MAGIC = "APK Sig Block 42".getBytes(Charset.forName("US-ASCII"));

    /**
     * Null when the APK has no channel block or cannot be read.
     */
    public static ChannelInfo getChannelInfo(Context context) {
        // sourceDir is the path of the base APK the app was installed from.
        String apkPath = context.getApplicationInfo().sourceDir;
        RandomAccessFile apk = null;
        try {
            apk = new RandomAccessFile(apkPath, "r");
            ByteBuffer value = findBlockValue(apk, CHANNEL_BLOCK_ID);
            if (value == null) {
                return null;
            }
            // value is a slice of a larger array, so its arrayOffset and position are added to
            // read only this pair's value bytes.
            String json = new String(value.array(), value.arrayOffset() + value.position(), value.remaining(), "UTF-8");
            JSONObject object = JsonUtils.parseObject(json);
            Map<String, String> extraInfo = new HashMap<>();
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                if (!CHANNEL_KEY.equals(entry.getKey())) {
                    // Non-string values keep their text form through String.valueOf, so a number 3
                    // becomes "3"; a JSON null stays null.
                    extraInfo.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
            }
            return new ChannelInfo(object.getString(CHANNEL_KEY), extraInfo);
        } catch (Exception e) {
            // Every failure lands here: file access, a broken layout, or JSON that cannot be used.
            // All of them mean no channel.
            LogUtils.w("read channel from " + apkPath + " failed: " + e);
            return null;
        } finally {
            IOUtil.closeQuietly(apk);
        }
    }

    /**
     * The value of one id-value pair of the signing block, which sits right before the zip's
     * central directory: size (8), pairs of {length (8), id (4), value}, size (8), magic (16).
     */
    private static ByteBuffer findBlockValue(RandomAccessFile apk, int id) throws IOException {
        long centralDirOffset = findCentralDirOffset(apk);
        // The 24-byte footer plus the 8-byte leading size need at least 32 bytes before the
        // central directory.
        if (centralDirOffset < 32) {
            return null;
        }
        // These 24 bytes hold the trailing size at 0 and the magic at 8, ending exactly where the
        // central directory starts.
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        for (int i = 0; i < BLOCK_MAGIC.length; i++) {
            // A mismatch means there is no signing block, which is a plain no-channel result, not
            // an error.
            if (footer.get(8 + i) != BLOCK_MAGIC[i]) {
                return null;
            }
        }
        long blockSize = footer.getLong(0);
        // The size counts everything after the leading size field, so it must at least hold the
        // footer, fit before the central directory with the leading field, and leave room for the
        // +8 int read below.
        if (blockSize < 24 || blockSize > centralDirOffset - 8 || blockSize > Integer.MAX_VALUE - 8) {
            throw new IOException("bad signing block size " + blockSize);
        }
        // Starting at centralDirOffset - blockSize - 8 takes in the leading size too; for example,
        // blockSize 4096 at offset 100000 reads 4104 bytes from 95896.
        ByteBuffer block = read(apk, centralDirOffset - blockSize - 8, (int) blockSize + 8);
        // The leading and trailing copies of the size must agree, which catches a wrongly placed
        // start.
        if (block.getLong(0) != blockSize) {
            throw new IOException("signing block sizes differ");
        }
        // The position skips the leading size and the limit stops before the footer, so the loop
        // sees only the pairs.
        block.position(8);
        block.limit(block.capacity() - 24);
        // 12 bytes is the smallest pair header: length (8) plus id (4).
        while (block.remaining() >= 12) {
            long length = block.getLong();
            // length covers both the id and the value, so it is at least 4 and cannot run past the
            // pairs.
            if (length < 4 || length > block.remaining()) {
                throw new IOException("bad signing block pair length " + length);
            }
            // next is worked out before the id is read, so a pair that does not match is skipped
            // whole.
            int next = block.position() + (int) length;
            if (block.getInt() == id) {
                // The slice starts right after the id, and length - 4 leaves the id out; a length
                // of 20 gives a 16-byte value.
                ByteBuffer value = block.slice();
                value.limit((int) length - 4);
                return value;
            }
            block.position(next);
        }
        return null;
    }

    /**
     * Central directory offset from the end-of-central-directory record, found from the end of
     * the file past a zip comment of any length.
     */
    private static long findCentralDirOffset(RandomAccessFile apk) throws IOException {
        long fileSize = apk.length();
        if (fileSize < EOCD_SIZE) {
            throw new IOException("not a zip file");
        }
        // The comment is at most 0xffff bytes, so the record lies within the last 22 + 65535
        // bytes; a smaller file is read whole.
        int tailSize = (int) Math.min(fileSize, EOCD_SIZE + 0xffff);
        ByteBuffer tail = read(apk, fileSize - tailSize, tailSize);
        // Comment lengths are tried from 0 up, which means candidate records from the end
        // backward; with no comment, the record starts 22 bytes before the end.
        for (int commentLength = 0; commentLength <= tailSize - EOCD_SIZE; commentLength++) {
            int eocd = tailSize - EOCD_SIZE - commentLength;
            // The stored comment length must equal the distance to the end, which rejects
            // signature bytes that turn up by chance inside a comment.
            if (tail.getInt(eocd) == EOCD_SIGNATURE && (tail.getShort(eocd + 20) & 0xffff) == commentLength) {
                // The offset field at byte 16 is unsigned 32-bit, so it is masked into a long to
                // keep large offsets positive.
                return tail.getInt(eocd + 16) & 0xffffffffL;
            }
        }
        throw new IOException("no end of central directory");
    }

    /**
     * Seeks and fills exactly size bytes (readFully throws EOFException if the file ends first),
     * then returns a little-endian view as the zip format uses.
     */
    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Result holder; getExtraInfo returns the map built in getChannelInfo itself.
     */
    public static class ChannelInfo {
        private final String channel;
        private final Map<String, String> extraInfo;

        ChannelInfo(String channel, Map<String, String> extraInfo) {
            this.channel = channel;
            this.extraInfo = extraInfo;
        }

        public String getChannel() {
            return channel;
        }

        public Map<String, String> getExtraInfo() {
            return extraInfo;
        }
    }
}
