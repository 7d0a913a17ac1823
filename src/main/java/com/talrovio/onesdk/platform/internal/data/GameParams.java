/*
 * Mutable holder of the session state for one game account. It keeps the login identifiers and
 * tokens, the current role and server, and the server's real-name and addiction switches. It also
 * keeps the user's real-name status and the links and migration fields from the server config.
 * Other key-value data lives in BaseData. Every field has plain accessors with no checks; the one
 * derived value is needMigrate(), which reads url. Booleans start false, strings null and
 * realNameLevel -1 until a caller sets them.
 */
package com.talrovio.onesdk.platform.internal.data;

import android.text.TextUtils;

/**
 * 游戏与账号数据：登录票据、角色、实名与服务端配置；其余键值存于 BaseData
 */
public class GameParams extends BaseData {
    private String accountId;
    /**
     * uuid and realUuid are stored separately; neither is ever derived from the other in this
     * class.
     */
    private String uuid;
    private String realUuid;
    /**
     * 防沉迷服务的用户标识
     */
    private String aasToken;
    private String userToken;
    /**
     * 游客标识，空时为 "2"
     */
    private String isGuest;
    /**
     * The role and server fields are all text, roleLevel included, so callers must parse a level
     * before comparing it numerically.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String spServerId;
    /**
     * sOpenTime is stored exactly as given, with no format check.
     */
    private String sOpenTime;
    /**
     * 服务端开关
     */
    private boolean loginRealNameSwitch;
    /**
     * Like the other three switches, this starts false and changes only through its setter. The
     * four switches are independent of one another.
     */
    private boolean loginAddictionSwitch;
    private boolean payRealNameSwitch;
    private boolean payAddictionSwitch;
    /**
     * 实名状态，来自防沉迷服务
     */
    private boolean realName;
    /**
     * The must-real-name flags are stored apart from the switches and from realName, and nothing
     * in this class keeps them in step.
     */
    private boolean loginMustRealName;
    private boolean payMustRealName;
    /**
     * 实名等级，-1 为未知（尚未查询）
     */
    private int realNameLevel = -1;
    private int userAge;
    /**
     * 协议链接，来自服务端配置
     */
    private String license_url;
    private String policy_url;
    private String child_url;
    /**
     * 迁移登录页，有值即为迁移模式
     */
    private String url;
    private String url_content;
    private String migrate_content;
    private String migrate_config_id;

    /**
     * True when the server config set a migration url.
     */
    public boolean needMigrate() {
        // TextUtils.isEmpty is true for both null and "". So a url of null or "" gives false,
        // while any other text, even " ", gives true.
        return !TextUtils.isEmpty(url);
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRealUuid() {
        return realUuid;
    }

    public void setRealUuid(String realUuid) {
        this.realUuid = realUuid;
    }

    public String getAasToken() {
        return aasToken;
    }

    public void setAasToken(String aasToken) {
        this.aasToken = aasToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getIsGuest() {
        // Returns the stored text as is, which is null until setIsGuest runs.
        return isGuest;
    }

    public void setIsGuest(String isGuest) {
        this.isGuest = isGuest;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSpServerId(String spServerId) {
        this.spServerId = spServerId;
    }

    public String getsOpenTime() {
        return sOpenTime;
    }

    public void setsOpenTime(String sOpenTime) {
        this.sOpenTime = sOpenTime;
    }

    public boolean isLoginRealNameSwitch() {
        return loginRealNameSwitch;
    }

    public void setLoginRealNameSwitch(boolean loginRealNameSwitch) {
        this.loginRealNameSwitch = loginRealNameSwitch;
    }

    public boolean isLoginAddictionSwitch() {
        return loginAddictionSwitch;
    }

    public void setLoginAddictionSwitch(boolean loginAddictionSwitch) {
        this.loginAddictionSwitch = loginAddictionSwitch;
    }

    public boolean isPayRealNameSwitch() {
        return payRealNameSwitch;
    }

    public void setPayRealNameSwitch(boolean payRealNameSwitch) {
        this.payRealNameSwitch = payRealNameSwitch;
    }

    public boolean isPayAddictionSwitch() {
        return payAddictionSwitch;
    }

    public void setPayAddictionSwitch(boolean payAddictionSwitch) {
        this.payAddictionSwitch = payAddictionSwitch;
    }

    /**
     * Starts false, so an account whose status was never fetched reads as not real-named.
     */
    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public boolean isLoginMustRealName() {
        return loginMustRealName;
    }

    public void setLoginMustRealName(boolean loginMustRealName) {
        this.loginMustRealName = loginMustRealName;
    }

    public boolean isPayMustRealName() {
        return payMustRealName;
    }

    public void setPayMustRealName(boolean payMustRealName) {
        this.payMustRealName = payMustRealName;
    }

    public int getRealNameLevel() {
        return realNameLevel;
    }

    /**
     * Passing -1 puts the level back to its not-queried state. Any other value is stored as given,
     * with no range check.
     */
    public void setRealNameLevel(int realNameLevel) {
        this.realNameLevel = realNameLevel;
    }

    public int getUserAge() {
        return userAge;
    }

    public String getLicense_url() {
        return license_url;
    }

    public void setLicense_url(String license_url) {
        this.license_url = license_url;
    }

    public String getPolicy_url() {
        return policy_url;
    }

    public void setPolicy_url(String policy_url) {
        this.policy_url = policy_url;
    }

    public String getChild_url() {
        return child_url;
    }

    public void setChild_url(String child_url) {
        this.child_url = child_url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * This is the only setter that changes needMigrate(): setting url to null or "" turns
     * migration mode off.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_content() {
        return url_content;
    }

    public void setUrl_content(String url_content) {
        this.url_content = url_content;
    }

    public String getMigrate_content() {
        return migrate_content;
    }

    public void setMigrate_content(String migrate_content) {
        this.migrate_content = migrate_content;
    }

    public String getMigrate_config_id() {
        return migrate_config_id;
    }

    public void setMigrate_config_id(String migrate_config_id) {
        this.migrate_config_id = migrate_config_id;
    }
}
