/*
 * Holds the message what-codes exchanged between the capture screen and the decoding thread's
 * handler.
 */
package com.soldetix.supersdk.google.zxing.common;

/**
 * 相关常量
 */

public class ZxingGlobal {

    // 收到 message 时，我们通过判断 what 来确定操作
    public static final int auto_focus = 1000;
    /**
     * DecodeHandler acts only on decode and quit and replies with decode_succeeded or
     * decode_failed. Each value differs from the others, so a switch on what cannot match two
     * cases.
     */
    public static final int decode = 1001;
    public static final int decode_failed = 1002;
    public static final int decode_succeeded = 1003;
    public static final int encode_failed = 1004;
    public static final int encode_succeeded = 1005;
    public static final int launch_product_query = 1006;
    public static final int quit = 1007;
    public static final int restart_preview = 1008;
    public static final int return_scan_result = 1009;
    public static final int search_book_contents_failed = 10010;
    public static final int search_book_contents_succeeded = 10011;
}
