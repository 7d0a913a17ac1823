/*
 * Holder for appId, appKey and a PatchData, filled through chained setters. Until they are called
 * it holds empty strings and a PatchData with an empty client id.
 */
package com.torrevan.tools.params;

/**
 * Request wrapper for the patch check, holding appId, appKey and the nested data. Its setters
 * return this so calls can be chained.
 */
public class PatchParams {
    private String appId = "";
    private PatchData data = new PatchData("");
    private String appKey = "";

    public PatchParams() {
    }

    /**
     * @param appId SDK接入时会有个ID
     * @return this
     */
    public PatchParams setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public PatchParams setData(PatchData data) {
        // Stored as given; null is accepted, and getData then returns null.
        this.data = data;
        return this;
    }

    /**
     * @param appKey SDK接入时会有个KEY
     * @return this
     */
    public PatchParams setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public PatchData getData() {
        return data;
    }

    public String getAppKey() {
        return appKey;
    }
}
