/*
 * Defines the string scene codes for noticeDialogSceneId and NoticeDataParams.sceneId. The values
 * are neither consecutive nor in declaration order. BEFORE_SDK_LOGIN here is "1", while
 * FacePhotoLocation's constant of the same name is the int 0, so the two sets are not
 * interchangeable.
 */
package com.torrevan.tools.params;

public class NoticeSceneId {
    /**
     * SDK登录前
     */
    public static final String BEFORE_SDK_LOGIN = "1";
    /**
     * SDK登录后
     */
    public static final String AFTER_SDK_LOGIN = "2";

    /**
     * 进入账号前
     */
    public static final String BEFORE_ACCOUNT_LOGIN = "6";

    /**
     * 进入账号后
     */
    public static final String AFTER_ACCOUNT_LOGIN = "13";

    /**
     * 系统维护公告
     */
    public static final String SYSTEM_MAINTENANCE_ANNOUNCEMENT = "12";

    /**
     * 固定位置
     */
    public static final String FIXED_NOTICE = "10";
    /**
     * 问卷场景
     */
    public static final String QUESTIONNAIRE = "20";
    /**
     * 面板弹窗
     */
    public static final String PANEL_ALERT = "21";

}
