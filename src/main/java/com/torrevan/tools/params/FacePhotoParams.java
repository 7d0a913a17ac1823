/*
 * Holds appId, appKey and a FacePhotoDataParams, with getters only. The no-arg constructor leaves
 * empty strings and a new data object; the other takes all three as given.
 */
package com.torrevan.tools.params;

/**
 * Request wrapper for face photos, holding appId, appKey and the nested data; the twin of
 * NoticeParams.
 */
public class FacePhotoParams {
    private String appId = "";
    private FacePhotoDataParams data = new FacePhotoDataParams();
    private String appKey = "";

    public FacePhotoParams() {
    }

    /**
     * This is the constructor AnnouncementParams.generateFacePhotoParams uses.
     */
    public FacePhotoParams(String appId, FacePhotoDataParams data, String appKey) {
        this.appId = appId;
        // Stored as passed, so a null stays null and getData returns the caller's own object.
        this.data = data;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public FacePhotoDataParams getData() {
        return data;
    }

    public String getAppKey() {
        return appKey;
    }
}
