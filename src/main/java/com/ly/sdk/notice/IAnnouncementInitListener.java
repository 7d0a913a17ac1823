/*
 * Gets the code and message the announcement plugin's init reports.
 */
package com.ly.sdk.notice;

public interface IAnnouncementInitListener {
    void onInitResult(int code, String msg);
}
