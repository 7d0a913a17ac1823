/*
 * Collects the announcement settings in one mutable holder and splits them into the two request
 * shapes built from it. Callers fill fields through the constructor or setters, then call
 * generateFacePhotoParams for the face-photo request or generateNoticeParams for the notice
 * request. Each generate call builds new objects from the current field values, so later setter
 * calls do not change objects already produced. Both requests carry appId and appKey at the top
 * level and the other identifiers inside a nested data object. gameLanguage, noticeDialogSceneId
 * and noticePlatform go only to the notice request, and facePhotoLocation goes only to the
 * face-photo request.
 */
package com.torrevan.tools.params;

public class AnnouncementParams {
    private String appId = "";
    private String appKey = "";
    private String serverId = "";
    private String roleId = "";
    private String sdkAccountId = "";
    private String channelSortId = "";
    private String gameLanguage = "";
    private String gameRegion = "";
    /**
     * Defaults to 0, which equals FacePhotoLocation.BEFORE_SDK_LOGIN, so if no setter call changes
     * it, generateFacePhotoParams passes BEFORE_SDK_LOGIN as the location.
     */
    private int facePhotoLocation;
    /**
     * Unlike the string fields above, these two start as null, and generateNoticeParams copies
     * that null into NoticeDataParams, where it replaces the empty-string defaults for sceneId and
     * platform.
     */
    private String noticeDialogSceneId;
    private String noticePlatform;

    public AnnouncementParams() {
    }

    /**
     * Copies arguments into fields by position. Ten of them are Strings, so a call site with two
     * arguments swapped still compiles, and a null argument replaces the field's empty-string
     * default.
     */
    public AnnouncementParams(
            String appId,
            String appKey,
            String serverId,
            String roleId,
            String sdkAccountId,
            String channelSortId,
            String gameLanguage,
            String gameRegion,
            int facePhotoLocation,
            String noticeDialogSceneId,
            String noticePlatform
    ) {
        this.appId = appId;
        this.appKey = appKey;
        this.serverId = serverId;
        this.roleId = roleId;
        this.sdkAccountId = sdkAccountId;
        this.channelSortId = channelSortId;
        this.gameLanguage = gameLanguage;
        this.gameRegion = gameRegion;
        this.facePhotoLocation = facePhotoLocation;
        this.noticeDialogSceneId = noticeDialogSceneId;
        this.noticePlatform = noticePlatform;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * @param appId SDK接入时会有个ID
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * @param appKey SDK接入时会有个KEY
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * @param serverId 虚拟服务器Id
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * @param roleId 游戏玩家的账号ID
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getSdkAccountId() {
        return sdkAccountId;
    }

    /**
     * @param sdkAccountId SDK返回的账号ID，通常不会为空
     */
    public void setSdkAccountId(String sdkAccountId) {
        this.sdkAccountId = sdkAccountId;
    }

    public String getChannelSortId() {
        return channelSortId;
    }

    /**
     * @param channelSortId 管理后台渠道分配  注意是“渠道分类ID”
     */
    public void setChannelSortId(String channelSortId) {
        this.channelSortId = channelSortId;
    }

    public String getGameLanguage() {
        return gameLanguage;
    }

    /**
     * 游戏语言
     *
     * @param gameLanguage 游戏语言
     */
    public void setGameLanguage(String gameLanguage) {
        this.gameLanguage = gameLanguage;
    }

    public String getGameRegion() {
        return gameRegion;
    }

    /**
     * 渠道版本
     *
     * @param gameRegion 渠道版本
     */
    public void setGameRegion(String gameRegion) {
        this.gameRegion = gameRegion;
    }

    public int getFacePhotoLocation() {
        return facePhotoLocation;
    }

    public void setFacePhotoLocation(int facePhotoLocation) {
        this.facePhotoLocation = facePhotoLocation;
    }

    public String getNoticeDialogSceneId() {
        return noticeDialogSceneId;
    }

    public String getNoticePlatform() {
        return noticePlatform;
    }

    /**
     * 设置公告平台
     *
     * @param noticePlatform {@link NoticePlatform}
     */
    public void setNoticePlatform(String noticePlatform) {
        this.noticePlatform = noticePlatform;
    }


    /**
     * 设置公告弹出场景
     *
     * @param noticeDialogSceneId 对应的场景Id
     * @see NoticeSceneId
     */
    public void setNoticeDialogSceneId(String noticeDialogSceneId) {
        this.noticeDialogSceneId = noticeDialogSceneId;
    }

    /**
     * gameRegion goes into the regionCode slot, the third argument. The data arguments follow
     * FacePhotoDataParams' order (serverId, roleId, regionCode, sdkAccountId, channelSortId,
     * location), not this class's field order, and appId and appKey sit on either side of the data
     * object.
     */
    public FacePhotoParams generateFacePhotoParams() {
        return new FacePhotoParams(
                appId,
                new FacePhotoDataParams(
                        serverId,
                        roleId,
                        gameRegion,
                        sdkAccountId,
                        channelSortId,
                        facePhotoLocation
                ),
                appKey
        );
    }

    /**
     * NoticeDataParams takes sdkAccountId first and channelSortId last, an order that differs from
     * both this class's fields and the face-photo call. noticeDialogSceneId maps to sceneId and
     * noticePlatform to platform.
     */
    public NoticeParams generateNoticeParams() {
        return new NoticeParams(
                appId,
                new NoticeParams.NoticeDataParams(
                        sdkAccountId,
                        serverId,
                        roleId,
                        gameLanguage,
                        gameRegion,
                        noticeDialogSceneId,
                        noticePlatform,
                        channelSortId
                ),
                appKey
        );
    }

}
