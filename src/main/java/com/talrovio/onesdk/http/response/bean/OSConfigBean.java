/*
 * Flat holder of the server configuration reply: agreement links, migration fields, privacy policy
 * data and the splash update text. All of it is exposed through plain getters and setters with no
 * checks or conversions. Only pp_v and expired are numbers, and they read 0 when unset; every
 * other field is text and reads null. GameParams carries fields with the same names for the links
 * and the migration data. There, a non-empty url puts it in migration mode.
 */
package com.talrovio.onesdk.http.response.bean;

/**
 * 服务端配置：协议链接、迁移、隐私协议与开屏更新（upgrade 为 JSON 文本 {"splash":[..]}）
 */
public class OSConfigBean {
    private String license_url;
    private String policy_url;
    private String children_policy_url;
    /**
     * GameParams.needMigrate() is true when its own url field of the same name is non-empty text.
     */
    private String url;
    private String migrate_content;
    private String url_content;
    private String migrate_config_id;
    private String pp_intro;
    /**
     * An int here, while ReqConfigParams sends the local version as the text field pp_v; nothing
     * in this class compares the two.
     */
    private int pp_v;
    private String pp_upgrade_h5;
    private int expired;
    /**
     * Kept as a plain string, so callers must parse this JSON text themselves to reach the splash
     * list.
     */
    private String upgrade;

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

    public String getChildren_policy_url() {
        return children_policy_url;
    }

    public void setChildren_policy_url(String children_policy_url) {
        this.children_policy_url = children_policy_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMigrate_content() {
        return migrate_content;
    }

    public void setMigrate_content(String migrate_content) {
        this.migrate_content = migrate_content;
    }

    public String getUrl_content() {
        return url_content;
    }

    public void setUrl_content(String url_content) {
        this.url_content = url_content;
    }

    public String getMigrate_config_id() {
        return migrate_config_id;
    }

    public void setMigrate_config_id(String migrate_config_id) {
        this.migrate_config_id = migrate_config_id;
    }

    public String getPp_intro() {
        return pp_intro;
    }

    public void setPp_intro(String pp_intro) {
        this.pp_intro = pp_intro;
    }

    public int getPp_v() {
        return pp_v;
    }

    public void setPp_v(int pp_v) {
        this.pp_v = pp_v;
    }

    public String getPp_upgrade_h5() {
        return pp_upgrade_h5;
    }

    public void setPp_upgrade_h5(String pp_upgrade_h5) {
        this.pp_upgrade_h5 = pp_upgrade_h5;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }
}
