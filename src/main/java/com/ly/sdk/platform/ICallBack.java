/*
 * One-method callback; LYPlatform.openReviewInTapTap answers through it on the calling thread.
 */
package com.ly.sdk.platform;

/**
 * A result as JSON text.
 */
public interface ICallBack {
    void onResult(String result);
}
