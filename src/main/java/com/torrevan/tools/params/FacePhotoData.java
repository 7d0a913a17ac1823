/*
 * Mutable record of one face-photo entry's image addresses, link, display flags and version,
 * filled through setters and read through getters, with toString rendering all of them on one
 * line.
 */
package com.torrevan.tools.params;

import java.util.Arrays;

public class FacePhotoData {

    /**
     * 名称
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into the returned array changes this
     * object's contents. The setter likewise keeps the caller's array rather than copying it.
     */
    public String[] getAuxiliaryImageUrl() {
        return auxiliaryImageUrl;
    }

    public void setAuxiliaryImageUrl(String[] auxiliaryImageUrl) {
        this.auxiliaryImageUrl = auxiliaryImageUrl;
    }

    /**
     * Both int flags default to 0 when never set, and their setters store any int without a range
     * check.
     */
    public int getAllowCloseSwitch() {
        return allowCloseSwitch;
    }

    public void setAllowCloseSwitch(int allowCloseSwitch) {
        this.allowCloseSwitch = allowCloseSwitch;
    }

    public String getCloseButtonImage() {
        return closeButtonImage;
    }

    public void setCloseButtonImage(String closeButtonImage) {
        this.closeButtonImage = closeButtonImage;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public int getFirstLoginShow() {
        return firstLoginShow;
    }

    public void setFirstLoginShow(int firstLoginShow) {
        this.firstLoginShow = firstLoginShow;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * 主图地址
     */
    private String mainImageUrl;
    /**
     * 辅助图地址
     */
    private String[] auxiliaryImageUrl;
    /**
     * 是否允许关闭
     */
    private int allowCloseSwitch;
    /**
     * 关闭按钮图地址
     */
    private String closeButtonImage;
    /**
     * 跳转地址
     */
    private String jumpLink;
    /**
     * 登录限制
     */
    private int firstLoginShow;
    /**
     * 公告版本
     */
    private String sdkVersion;

    @Override
    public String toString() {
        // Arrays.toString prints the auxiliary URLs element by element rather than as an array
        // identity. A null string field still prints inside quotes, e.g. name='null', while a null
        // array prints as null without quotes.
        return "FacePhotoData{" +
                "name='" + name + '\'' +
                ", mainImageUrl='" + mainImageUrl + '\'' +
                ", auxiliaryImageUrl=" + Arrays.toString(auxiliaryImageUrl) +
                ", allowCloseSwitch=" + allowCloseSwitch +
                ", closeButtonImage='" + closeButtonImage + '\'' +
                ", jumpLink='" + jumpLink + '\'' +
                ", firstLoginShow=" + firstLoginShow +
                ", sdkVersion='" + sdkVersion + '\'' +
                '}';
    }
}
