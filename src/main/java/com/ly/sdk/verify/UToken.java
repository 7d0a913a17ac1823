/*
 * Immutable value built from the verify answer's data object with JSONObject's opt getters, so a
 * missing key never throws. It carries the LY and channel ids, the token and the scan code type.
 * When the answer has a realName object, it also carries an LRealNameInfo built from it.
 */
package com.ly.sdk.verify;

import org.json.JSONObject;

/**
 * A login the LY server verified: its LY user id and token, the channel account it came from, and
 * the real-name state when the server knows it.
 */
public class UToken {
    private final long userID;
    private final String sdkUserID;
    private final String token;
    private final String accountChannelID;
    private final String accountChannelSortId;
    private final int scanCodeType;
    private final LRealNameInfo realNameInfo;

    /**
     * From the "data" of the LY verify answer.
     */
    public UToken(JSONObject data) {
        // A missing or non-numeric userID reads as 0.
        userID = data.optLong("userID");
        // optString without a fallback gives "" for a missing key, so sdkUserID and token are
        // never null.
        sdkUserID = data.optString("sdkUserID");
        token = data.optString("token");
        // These two pass null as the fallback, so a missing channel reads as null rather than "",
        // unlike sdkUserID and token.
        accountChannelID = data.optString("accountChannelID", null);
        accountChannelSortId = data.optString("accountChannelSortId", null);
        // A missing scanCodeType reads as 0.
        scanCodeType = data.optInt("scanCodeType");
        JSONObject realName = data.optJSONObject("realName");
        // Null when the answer has no realName object, so callers check it before reading age or
        // ageType.
        realNameInfo = realName == null ? null : new LRealNameInfo(realName);
    }

    public long getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getToken() {
        return token;
    }

    public String getAccountChannelID() {
        return accountChannelID;
    }

    public String getAccountChannelSortId() {
        return accountChannelSortId;
    }

    public int getScanCodeType() {
        return scanCodeType;
    }

    public LRealNameInfo getRealNameInfo() {
        return realNameInfo;
    }
}
