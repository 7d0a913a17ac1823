/*
 * Unchecked, so JSON parse errors need no throws clause.
 */
package com.talrovio.android.framework.json;

public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }
}
