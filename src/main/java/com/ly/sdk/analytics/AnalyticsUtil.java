/*
 * Exposes the analytics library's session id for LYSDK's current context, so LY code reports that
 * same session.
 */
package com.ly.sdk.analytics;

import com.ly.sdk.LYSDK;
import com.tormerel.jtlyanalyticsV2.utils.InitUtils;

public class AnalyticsUtil {

    /**
     * The session of this process, the same one the analytics library reports.
     */
    public static String getSessionId() {
        return InitUtils.getSessionId(LYSDK.getInstance().getContext());
    }
}
