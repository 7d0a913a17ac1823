/*
 * Defines the int result codes 1 through 13, one per outcome, declared in ascending order with no
 * gaps.
 */
package com.torrevan.tools.params;

/**
 * The PARAMS_WRONG note names appId, appKey, serverId and roleId. AnnouncementParams starts all
 * four as empty strings, so each must be set before a request is generated.
 */
public class ResponseCode {
    /**
     * 关闭弹窗
     */
    public static final int DISMISS = 1;
    /**
     * 请求超时失败
     */
    public static final int REQUEST_TIMEOUT = 2;
    /**
     * 参数错误失败（必须全部正确）
     * <p>
     * 报参错误请检查AppId/AppKey、ServerId/RoleId必填项
     */
    public static final int PARAMS_WRONG = 3;
    /**
     * 请求URL为空
     */
    public static final int EMPTY_LOAD_BASE_URL = 4;
    /**
     * 展示URL为空
     */
    public static final int EMPTY_SHOW_BASE_URL = 5;
    /**
     * 请求失败
     */
    public static final int REQUEST_FAILED = 6;

    /**
     * 当前没有可见的公告列表
     */
    public static final int EMPTY_NOTICE_LIST = 7;
    /**
     * 当前公告正在展示中
     */
    public static final int IS_SHOWING = 8;
    /**
     * 跳过
     */
    public static final int SKIP = 9;
    /**
     * 补丁初始化成功
     */
    public static final int PATCH_INIT_SUCCESS = 10;

    /**
     * 获取不到图片
     */
    public static final int EMPTY_FACE_PHOTO = 11;

    /**
     * SDK补丁未下载或加载失败
     */
    public static final int SDK_PATCH_NOT_FOUND =12;

    /**
     * 公告跳过
     */
    public static final int ANNOUNCEMENT_SKIP = 13;
}
