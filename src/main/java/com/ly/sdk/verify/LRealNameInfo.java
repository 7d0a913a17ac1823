/*
 * Immutable holder read once from the realName object of a login answer; UToken builds it and
 * returns it from getRealNameInfo.
 */
package com.ly.sdk.verify;

import org.json.JSONObject;

/**
 * The real-name state the LY server gives with a login: realname or not, the age and its class
 * (0 unknown, 1-4 minors by age band, 5 adult).
 */
public class LRealNameInfo {
    private final boolean realname;
    private final int age;
    private final int realNameAgeType;

    public LRealNameInfo(JSONObject json) {
        // The opt getters never throw: a missing or mistyped key gives false or 0, so a missing
        // ageType reads as 0, the unknown class.
        realname = json.optBoolean("realname");
        age = json.optInt("age");
        realNameAgeType = json.optInt("ageType");
    }

    public boolean isRealname() {
        return realname;
    }

    public int getAge() {
        return age;
    }

    public int getRealNameAgeType() {
        return realNameAgeType;
    }

    @Override
    public String toString() {
        return "LRealNameInfo{realname=" + realname + ", age=" + age + ", realNameAgeType=" + realNameAgeType + "}";
    }
}
