/*
 * Compresses the text once in the constructor, so every writeTo call sends the same bytes.
 */
package com.talrovio.android.framework.http.body;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Text gzipped in the given charset. The Content-Encoding header is the builder's to set.
 */
public class GzipBody implements RequestBody {
    private final byte[] content;

    /**
     * An unknown charset name makes getBytes throw UnsupportedEncodingException, which is an
     * IOException.
     */
    public GzipBody(String content, String charset) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the gzip stream before toByteArray writes its trailer; reading the bytes earlier
        // would give incomplete data.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(content.getBytes(charset));
        }
        this.content = bytes.toByteArray();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }
}
