/*
 * Defines the int timing codes 0, 1 and 2 carried by facePhotoLocation and
 * FacePhotoDataParams.location.
 */
package com.torrevan.tools.params;

public class FacePhotoLocation {
    /**
     * 在SDK登录前请求接口
     */
    public static final int BEFORE_SDK_LOGIN = 0;
    /**
     * 在平台登录后请求接口
     */
    public static final int AFTER_SDK_LOGIN = 1;
    /**
     * 进入游戏后请求接口
     */
    public static final int AFTER_ENTER_GAME = 2;
}
