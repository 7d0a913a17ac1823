/*
 * Implementations write the raw body bytes to the given stream and may throw IOException.
 */
package com.talrovio.android.framework.http.body;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An explicit POST body; it replaces the body built from the request's fields.
 */
public interface RequestBody {
    void writeTo(OutputStream out) throws IOException;
}
