/*
 * Encodes the text once in the constructor; each writeTo writes those same bytes unchanged.
 */
package com.talrovio.android.framework.http.body;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text sent as it is, in UTF-8. The Content-Type header is the caller's to set.
 */
public class StringBody implements RequestBody {
    private final byte[] content;

    public StringBody(String content) {
        // A null content throws NullPointerException here.
        this.content = content.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }
}
