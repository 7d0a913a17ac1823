/*
 * Builds the notice request from appId and appKey at the top level plus a nested NoticeDataParams
 * holding the account, server, role, language, region, scene, platform and channel identifiers.
 * Setters on both classes return this, so a request can be assembled in one chained expression,
 * e.g. new NoticeParams().setAppId(id).setAppKey(key).setData(new
 * NoticeParams.NoticeDataParams().setSceneId(NoticeSceneId.AFTER_SDK_LOGIN)).
 * AnnouncementParams.generateNoticeParams is the other path and fills everything through the
 * three-argument constructor. The outer object holds the data object by reference, so changes made
 * through getData() show up in the request.
 */
package com.torrevan.tools.params;

public class NoticeParams {
    private String appId = "";
    /**
     * Starts as a fresh NoticeDataParams with empty strings, so getData() is non-null after the
     * no-argument constructor. The constructors and setData store whatever they receive, including
     * null.
     */
    private NoticeDataParams data = new NoticeDataParams();
    private String appKey = "";

    public NoticeParams() {
    }

    /**
     * Leaves appKey at its empty-string default; the three-argument form or setAppKey supplies it.
     */
    public NoticeParams(String appId, NoticeDataParams data) {
        this.appId = appId;
        this.data = data;
    }

    public NoticeParams(String appId, NoticeDataParams data, String appKey) {
        this.appId = appId;
        this.data = data;
        this.appKey = appKey;
    }

    /**
     * 设置 AppId
     *
     * @param appId SDK接入时会有个ID
     * @return this
     */
    public NoticeParams setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * 设置 NoticeDataParams
     *
     * @param data NoticeDataParams
     * @see NoticeDataParams
     * @return this
     */
    public NoticeParams setData(NoticeDataParams data) {
        // Stores the caller's object rather than a copy, so chained setter calls made later on
        // that same NoticeDataParams still change this request.
        this.data = data;
        return this;
    }

    /**
     * 设置 AppKey
     *
     * @param appKey SDK接入时会有个KEY
     * @return this
     */
    public NoticeParams setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public NoticeDataParams getData() {
        return data;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Declared static, so it is created without an outer instance as new
     * NoticeParams.NoticeDataParams(). All eight fields are strings that start empty.
     */
    public static class NoticeDataParams {
        private String sdkAccountId = "";
        private String serverId = "";
        private String roleId = "";
        private String gameLanguage = "";
        private String gameRegion = "";
        private String sceneId = "";
        private String platform = "";
        private String channelSortId = "";

        public NoticeDataParams() {
        }

        /**
         * All eight parameters are Strings, so a call with two arguments swapped compiles and
         * stores each value in the other's field. A null argument replaces the empty-string
         * default.
         */
        public NoticeDataParams(String sdkAccountId,
                                String serverId,
                                String roleId,
                                String gameLanguage,
                                String gameRegion,
                                String sceneId,
                                String platform,
                                String channelSortId) {
            this.sdkAccountId = sdkAccountId;
            this.serverId = serverId;
            this.roleId = roleId;
            this.gameLanguage = gameLanguage;
            this.gameRegion = gameRegion;
            this.sceneId = sceneId;
            this.platform = platform;
            this.channelSortId = channelSortId;
        }

        /**
         * 设置 SdkAccountId
         *
         * @param sdkAccountId SDK返回的账号ID，通常不会为空
         * @return this
         */
        public NoticeDataParams setSdkAccountId(String sdkAccountId) {
            this.sdkAccountId = sdkAccountId;
            return this;
        }

        /**
         * 设置 ServerId
         *
         * @param serverId 虚拟服务器Id
         * @return this
         */
        public NoticeDataParams setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        /**
         * 设置 RoleId
         *
         * @param roleId 游戏玩家的账号ID
         * @return this
         */
        public NoticeDataParams setRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        /**
         * 设置 GameLanguage
         * 游戏语言
         *
         * @param gameLanguage 游戏语言
         * @return this
         */
        public NoticeDataParams setGameLanguage(String gameLanguage) {
            this.gameLanguage = gameLanguage;
            return this;
        }

        /**
         * 设置 GameRegion
         * 渠道版本
         *
         * @param gameRegion 渠道版本
         * @return this
         */
        public NoticeDataParams setGameRegion(String gameRegion) {
            this.gameRegion = gameRegion;
            return this;
        }

        /**
         * 设置 SceneId
         * 弹出公告的场景
         *
         * @param sceneId 弹出公告的场景
         * @return this
         * @see NoticeSceneId
         */
        public NoticeDataParams setSceneId(String sceneId) {
            // Any string is accepted without a check; NoticeSceneId holds the defined scene codes.
            this.sceneId = sceneId;
            return this;
        }

        /**
         * 设置 Platform
         * 公告平台
         * 1: ios
         * 2: android
         * 3: pc
         *
         * @param platform 公告平台
         * @return this
         */
        public NoticeDataParams setPlatform(String platform) {
            // Any string is accepted without a check; NoticePlatform defines the codes "1" to "4",
            // where "4" stands for all platforms.
            this.platform = platform;
            return this;
        }

        /**
         * 设置 ChannelSortId
         * 管理后台渠道分配  注意是“渠道分类ID”
         *
         * @param channelSortId 渠道分类ID
         * @return this
         */
        public NoticeDataParams setChannelSortId(String channelSortId) {
            this.channelSortId = channelSortId;
            return this;
        }

        public String getSdkAccountId() {
            return sdkAccountId;
        }

        public String getServerId() {
            return serverId;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getGameLanguage() {
            return gameLanguage;
        }

        public String getGameRegion() {
            return gameRegion;
        }

        public String getSceneId() {
            return sceneId;
        }

        public String getPlatform() {
            return platform;
        }

        public String getChannelSortId() {
            return channelSortId;
        }
    }
}
