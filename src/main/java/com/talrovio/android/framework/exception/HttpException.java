/*
 * Checked exception that carries an HTTP status code and the response body along with the status
 * message.
 */
package com.talrovio.android.framework.exception;

/**
 * An answer with an error status; result holds the error body.
 */
public class HttpException extends Exception {
    private final int code;
    private final String result;

    public HttpException(int code, String detailMessage, String result) {
        super(detailMessage);
        this.code = code;
        this.result = result;
    }

    @Override
    public String toString() {
        // Includes the code and the body, so logging the exception shows what the server sent.
        return "HttpException{code=" + code + ", message=" + getMessage() + ", result=" + result + "}";
    }
}
