/*
 * Immutable value passed to LYNotice.showAnnouncement: the constructor sets all eight fields once,
 * and the getters return them unchanged.
 */
package com.ly.sdk.notice;

/**
 * What the game tells the announcement plugin: where the player is, the scene that asks and the
 * platform.
 */
public class NoticeDataParams {
    private final String serverId;
    private final String roleId;
    private final String sdkAccountId;
    private final String gameLanguage;
    private final String gameRegion;
    /**
     * This is the only primitive field; its codes are interpreted by the plugin, not here.
     */
    private final int facePhotoLocation;
    private final String sceneId;
    private final String platform;

    /**
     * Seven of the eight parameters are Strings in a fixed order, so swapped arguments still
     * compile; check the order against the getters when calling. Nulls are stored as given, with
     * no check.
     */
    public NoticeDataParams(String serverId, String roleId, String sdkAccountId, String gameLanguage,
                            String gameRegion, int facePhotoLocation, String sceneId, String platform) {
        this.serverId = serverId;
        this.roleId = roleId;
        this.sdkAccountId = sdkAccountId;
        this.gameLanguage = gameLanguage;
        this.gameRegion = gameRegion;
        this.facePhotoLocation = facePhotoLocation;
        this.sceneId = sceneId;
        this.platform = platform;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getSdkAccountId() {
        return sdkAccountId;
    }

    public String getGameLanguage() {
        return gameLanguage;
    }

    public String getGameRegion() {
        return gameRegion;
    }

    public int getFacePhotoLocation() {
        return facePhotoLocation;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getPlatform() {
        return platform;
    }
}
