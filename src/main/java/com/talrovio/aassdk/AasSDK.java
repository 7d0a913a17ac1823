package com.talrovio.aassdk;

import android.app.Activity;

/**
 * Facade over the AasSDKHandler singleton. Every method forwards its arguments unchanged, and all
 * state lives in the handler.
 */
public class AasSDK {

    private static volatile AasSDK mInstance = null;

    private AasSDK() {
    }

    public static AasSDK getInstance() {
        // Double-checked locking. The volatile field keeps another thread from seeing a partly
        // built instance.
        if (mInstance == null) {
            synchronized (AasSDK.class) {
                if (mInstance == null) {
                    mInstance = new AasSDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * 同步校验是否可以支付
     */
    public String canPaySync(String amount) {
        return AasSDKHandler.getInstance().canPaySync(amount);
    }

    /**
     * 异步校验，结果通过监听回调
     */
    public void canPay(String amount) {
        AasSDKHandler.getInstance().canPay(amount);
    }

    /**
     * 同步获取实名等级
     */
    public String getRealNameLevelSync(int age) {
        return AasSDKHandler.getInstance().getRealNameLevelSync(age);
    }

    /**
     * 异步拉取，结果通过监听回调
     */
    public void getRealNameLevel(int age) {
        AasSDKHandler.getInstance().getRealNameLevel(age);
    }

    /**
     * 返回本地缓存的实名信息
     */
    public String queryLastRealNameState() {
        return AasSDKHandler.getInstance().queryLocalRealNameInfo();
    }

    /**
     * 同步查询实名信息
     */
    public String queryRealNameStateSync(String userId, String isGuest) {
        return AasSDKHandler.getInstance().queryRealNameInfoSync(userId, isGuest);
    }

    /**
     * 异步拉取，结果通过监听回调
     */
    public void queryRealNameState(String userId, String isGuest) {
        AasSDKHandler.getInstance().queryRealNameInfo(userId, isGuest);
    }


    /**
     * 初始化SDK
     *
     * @param activity 上下文
     * @param appId    应用ID
     * @param appKey   应用key
     * @param sdkId    SDKid
     * @param host     域名&端口
     * @param listener 结果回调
     */
    public boolean init(Activity activity, String appId, String appKey, String sdkId, String host, String sdk, AasSDKListener listener) {
        // Returns false and stores nothing if activity or listener is null, or if host, appId,
        // appKey or sdkId is empty. sdk may be empty.
        return AasSDKHandler.getInstance().init(activity, appId, appKey, sdkId, host, sdk, listener);
    }

    /**
     * 退出登录或者退出游戏时使用
     */
    public void quit() {
        AasSDKHandler.getInstance().quit();
    }

    /**
     * 修改心跳间隔
     *
     * @param time 毫秒
     */
    public void setPerHeartTime(long time) {
        // The new interval applies from the next reschedule; a beat already posted keeps its old
        // delay.
        AasSDKHandler.getInstance().setPerHeartTime(time);
    }

    /**
     * 设置用户的实名信息，结果通过监听回调
     *
     * @param userId    用户ID
     * @param name      名字
     * @param id_card   身份证
     * @param version   为"1"时同时上传is_second，否则按"0"处理
     * @param is_second 仅在version为"1"时上传
     */
    public void setRealNameState(String userId, String name, String id_card, String version, String is_second) {
        AasSDKHandler.getInstance().setRealNameInfo(userId, name, id_card, version, is_second);
    }

    /**
     * 开始心跳
     *
     * @param is_guest 用户是否是游客
     * @param level    用户实名等级
     * @param userId   用户ID
     */
    public void startHeartBeat(String is_guest, String level, String userId) {
        // Needs a successful init first. While a loop is running the call is ignored, new values
        // included, until quit.
        AasSDKHandler.getInstance().startHeartBeat(is_guest, level, userId);
    }

}
