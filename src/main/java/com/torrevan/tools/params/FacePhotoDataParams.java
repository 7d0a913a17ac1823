/*
 * Carries the identifiers and int timing code passed as the data argument of FacePhotoParams,
 * either built by AnnouncementParams.generateFacePhotoParams or filled field by field through
 * setters.
 */
package com.torrevan.tools.params;

public class FacePhotoDataParams {
    private String serverId = "";
    private String roleId = "";
    /**
     * Holds the value that AnnouncementParams keeps as gameRegion; the field has a different name
     * here, so a search for gameRegion will not find it.
     */
    private String regionCode = "";
    private String sdkAccountId = "";
    private String channelSortId = "";
    /**
     * Int timing code from FacePhotoLocation. It defaults to 0, which is BEFORE_SDK_LOGIN, and
     * setLocation stores any int without checking it against the three defined values.
     */
    private int location;

    public FacePhotoDataParams() {
    }

    /**
     * AnnouncementParams.generateFacePhotoParams depends on this exact argument order.
     */
    public FacePhotoDataParams(
            String serverId,
            String roleId,
            String regionCode,
            String sdkAccountId,
            String channelSortId,
            int location
    ) {
        // Null arguments are stored as given and replace the empty-string defaults declared on the
        // fields.
        this.serverId = serverId;
        this.roleId = roleId;
        this.regionCode = regionCode;
        this.sdkAccountId = sdkAccountId;
        this.channelSortId = channelSortId;
        this.location = location;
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

    public String getRegionCode() {
        return regionCode;
    }

    /**
     * 渠道版本
     *
     * @param regionCode 渠道版本
     */
    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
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

    public int getLocation() {
        return location;
    }

    /**
     * @param location 请求时机 {@link FacePhotoLocation}
     */
    public void setLocation(int location) {
        this.location = location;
    }
}
