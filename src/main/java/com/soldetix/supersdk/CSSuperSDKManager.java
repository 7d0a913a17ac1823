/*
 * Bridges LYSDK's channel calls to the GP access SDK. Each entry point (init, login, logout,
 * player-info upload, pay, exit) builds or forwards a GP request, and a matching observer field
 * turns GP result codes back into LYSDK onResult, onLoginResult, onLogout, onSwitchAccount or
 * onExit calls. init stores the IGPApi delivered by the marshmallow callback in mIGPApi, reads the
 * APP_* fields from SDKParams and starts initSdk, whose observer sets the mIsInitSuc flag that
 * login checks. Login success and account switch both go through encodeLoginResult, so LYSDK
 * receives one JSON shape for both.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.util.Log;

import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.ly.sdk.ActivityCallbackAdapter;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.SDKParams;
import com.ly.sdk.UserExtraData;

import org.json.JSONException;
import org.json.JSONObject;

public class CSSuperSDKManager {
    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from each
     * building one.
     */
    private static CSSuperSDKManager instance = null;

    /**
     * Activity callback registered with LYSDK in the constructor; its onCreate does nothing.
     */
    private ActivityCallbackAdapter activityAdapter = null;

    /**
     * Assigned only inside the Callback passed to getGPApiForMarshmellow in init. The user
     * observer and the switch-account handler read uin, account name and login token from it.
     */
    private IGPApi mIGPApi;

    /**
     * Filled by init from CHANNEL_APPID and CHANNEL_APPKEY and passed straight to initSdk.
     */
    private String APP_ID = null;
    private String APP_KEY = null;
    /**
     * Fallback exchange ratio read from CHANNEL_RATE by init; pay uses it when PayParams gives a
     * ratio of zero or below, and it stays 0 until init runs.
     */
    private float APP_RATE = 0;

    /**
     * Set true only when initSdk reports code 0; nothing in this class sets it back to false.
     */
    private boolean mIsInitSuc = false;


    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        @Override
        public void onInitFinish(GPSDKInitResult result) {
            Log.i("GPSDKInitResult", "GPSDKInitResult mInitErrCode: " + result.mInitErrCode);
            Log.i("GPSDKInitResult", "loginToken" + GPApiFactory.getGPApi().getLoginToken());
            // GP codes 1, 2 and 3 report LYSDK result 2; only code 0 succeeds and sets mIsInitSuc.
            // Any other code reports nothing.
            switch (result.mInitErrCode) {
                case 2:
                    LYSDK.getInstance().onResult(2, "初始化回调:初始化配置错误");
                    break;
                case 3:
                    LYSDK.getInstance().onResult(2, "初始化回调:游戏需要更新");
                    //提示更新
                    break;
                case 0:
                    LYSDK.getInstance().onResult(1, "init success");
                    mIsInitSuc = true;
                    break;
                case 1:
                    LYSDK.getInstance().onResult(2, "初始化回调:游戏需要更新");
                    break;
            }
        }
    };

    /**
     * Handles the login outcome. Code 0 collects uin, account name and token from mIGPApi and
     * sends them as JSON through onLoginResult. Code 1 reports result 5 as a cancel, and any other
     * code reports nothing.
     */
    private IGPUserObsv mUserObsv = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult userResult) {
            switch (userResult.mErrCode) {
                case 0: {
                    String loginToken = mIGPApi.getLoginToken();
                    String accountName = mIGPApi.getAccountName();
                    String uin = mIGPApi.getLoginUin();
                    String data = encodeLoginResult(uin, accountName, loginToken);
                    LYSDK.getInstance().onLoginResult(data);
                }
                break;
                case 1:
                    LYSDK.getInstance().onResult(5, "login cancel");
                    break;
            }
        }
    };

    /**
     * Builds the JSON that LYSDK receives for login and account switch, e.g. uin "123", name
     * "bob", token "t" gives userId "123", userName "bob", token "t". JSONObject.put drops a key
     * whose value is null. A JSONException only prints a trace, and the keys already put are still
     * returned.
     */
    private String encodeLoginResult(String uin, String userName, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", uin);
            json.put("userName", userName);
            json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Only prints whether uploadPlayerInfo succeeded (result code 0) or failed; nothing is
     * forwarded to LYSDK.
     */
    private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {
        @Override
        public void onUploadFinish(GPUploadPlayerInfoResult result) {
            if (result.mResultCode == 0) {
                System.out.println("上报数据回调:成功");
            } else {
                System.out.println("上报数据回调:失败");
            }
        }
    };

    /**
     * Maps GP exit codes to LYSDK onExit: 1 and 6 both give 36, 7 gives 37, and any other code
     * calls nothing.
     */
    private IGPExitObsv mExitObsv = new IGPExitObsv() {
        @Override
        public void onExitFinish(GPExitResult result) {
            switch (result.mResultCode) {
                case 1:
                    LYSDK.getInstance().onExit(36);
                    break;
                case 6:
                    LYSDK.getInstance().onExit(36);
                    break;
                case 7:
                    LYSDK.getInstance().onExit(37);
                    break;
            }
        }
    };

    private IGPPayObsv mPayObsv = new IGPPayObsv() {
        @Override
        public void onPayFinish(GPPayResult payResult) {
            // A null result is reported as pay failure (11) here, because showPayResult reads
            // payResult.mErrCode without a check.
            if (payResult == null) {
                LYSDK.getInstance().onResult(11,"pay fail");
                return;
            }
            CSSuperSDKManager.this.showPayResult(payResult);
        }
    };

    public static synchronized CSSuperSDKManager getInstance() {
        if (instance == null) {
            instance = new CSSuperSDKManager();
        }
        return instance;
    }

    /**
     * The adapter is installed with LYSDK as a side effect of construction, so the first
     * getInstance call registers it.
     */
    public CSSuperSDKManager() {
        activityAdapter = new ActivityCallbackAdapter() {
            @Override
            public void onCreate() {
            }

        };
        LYSDK.getInstance().setActivityCallback(activityAdapter);

    }

    /**
     * Goes ahead only after the init observer has seen code 0. Otherwise it reports result 5
     * without calling GP. The login outcome arrives later in mUserObsv.
     */
    public void login() {
        Activity activity = LYSDK.getInstance().getContext();
        if (mIsInitSuc) {
            GPApiFactory.getGPApi().login(activity.getApplication(), mUserObsv);
        } else {
            LYSDK.getInstance().onResult(5, "no init");
        }

    }

    /**
     * 初始化
     */
    void init() {
        final Activity activity = LYSDK.getInstance().getContext();
        // The IGPApi arrives asynchronously through this callback, so mIGPApi is not set until it
        // fires. Its onCreate call and the logout and switch-account observer are both set up at
        // that point.
        GPApiFactory.getGPApiForMarshmellow(activity, new Callback() {
            @Override
            public void onCallBack(IGPApi panObj) {
                mIGPApi = panObj;
                mIGPApi.onCreate(activity);
                /**
                 * 设置账号切换或注销事件监听器
                 */
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                    @Override
                    public void onSdkLogout() {
                        LYSDK.getInstance().onLogout();
                    }

                    @Override
                    public void onSdkSwitchAccount() {
                        // Re-reads uin, token and account name for the new account and sends the
                        // same JSON shape as a fresh login.
                        String uin = mIGPApi.getLoginUin();
                        String loginToken = mIGPApi.getLoginToken();
                        String accountName = mIGPApi.getAccountName();
                        String loginResult = encodeLoginResult(uin, accountName, loginToken);
                        LYSDK.getInstance().onSwitchAccount(loginResult);
                    }
                });
            }
        });
        // The channel credentials and rate are read after the API request is issued. initSdk goes
        // through GPApiFactory.getGPApi(), and its outcome arrives in mInitObsv.
        SDKParams params = LYSDK.getInstance().getSDKParams();
        APP_ID = params.getString("CHANNEL_APPID");
        APP_KEY = params.getString("CHANNEL_APPKEY");
        APP_RATE = params.getFloat("CHANNEL_RATE");
        GPApiFactory.getGPApi().initSdk(activity, APP_ID, APP_KEY, mInitObsv);
    }

    public void loginOut() {
        // LYSDK is told of the logout straight after the GP logout call, without waiting for any
        // GP callback.
        GPApiFactory.getGPApi().logout();
        LYSDK.getInstance().onLogout();
    }

    /**
     * 上报角色登录/等级上升/升级/退出
     */
    public void submitExtraData(UserExtraData data) {
        GPSDKPlayerInfo playerInfo = new GPSDKPlayerInfo();
        // Maps LYSDK data types to GP player-info types: 2 to 102, 3 to 100, 4 to 101 and 5 to
        // 103. Any other type returns without uploading anything.
        switch (data.getDataType()) {
            case 2:
                playerInfo.mType = 102;
                break;
            case 3:
                playerInfo.mType = 100;
                break;
            case 4:
                playerInfo.mType = 101;
                break;
            case 5:
                playerInfo.mType = 103;
                break;
            default:
                return;
        }
        playerInfo.mGameLevel = data.getRoleLevel();
        playerInfo.mPlayerId = data.getRoleID();
        playerInfo.mPlayerNickName = data.getRoleName();
        // Server ID becomes its decimal text, e.g. 7 becomes "7".
        playerInfo.mServerId = data.getServerID() + "";
        playerInfo.mServerName = data.getServerName();
        playerInfo.mBalance = data.getMoneyNum();
        playerInfo.mGameVipLevel = data.getVip();
        playerInfo.mPartyName = data.getPartyName();
        GPApiFactory.getGPApi().uploadPlayerInfo(playerInfo, mGPUploadPlayerInfoObsv);
    }

    public void pay(PayParams data) {
        GPSDKGamePayment gamePayment = new GPSDKGamePayment();
        gamePayment.mItemName = data.getProductName(); //商品名称
        gamePayment.mPaymentDes = data.getProductDesc();//商品描述
        // Divides the price by 100.0 to get the unit the comment names, then reparses the text as
        // float, e.g. 600 becomes "6.0" and then 6.0f.
        gamePayment.mItemPrice = Float.valueOf((data.getPrice() / 100.0) + "");//商品价格（单位：元）
        // Any exception from the count conversion is only printed, and the payment continues with
        // mItemCount left at its default.
        try {
            gamePayment.mItemCount = Integer.valueOf(data.getBuyNum());//商品数量
        } catch (Exception e) {
            e.printStackTrace();
        }
        gamePayment.mCurrentActivity = LYSDK.getInstance().getContext();//当前Activity
        gamePayment.mSerialNumber = data.getOrderID();//游戏订单ID
        gamePayment.mItemId = data.getProductId();//商品ID
        gamePayment.mReserved = data.getExtension();//透传参数
        gamePayment.mPlayerId = data.getRoleId();//角色ID
        gamePayment.mPlayerNickName = data.getRoleName();//角色昵称
        gamePayment.mServerId = data.getServerId();//服务器ID
        gamePayment.mServerName = data.getServerName();//服务器名称

        // A positive ratio from PayParams wins, e.g. 10 stays 10. A ratio of 0 or below falls back
        // to APP_RATE.
        if (data.getRatio() > 0) {
            gamePayment.mRate = data.getRatio();
        } else {
            gamePayment.mRate = APP_RATE;
        } //兑换比例
        Log.e("LYSDK", "mRate:" + gamePayment.mRate);
        // Only an exception thrown synchronously by buy is reported here, as result 11; normal
        // outcomes arrive through mPayObsv.
        try {
            GPApiFactory.getGPApi().buy(gamePayment, mPayObsv);
        } catch (Exception e) {
            e.printStackTrace();
            LYSDK.getInstance().onResult(11, "pay fail");
        }
    }

    public void exit() {
        // The outcome is delivered to mExitObsv, which decides whether LYSDK hears about it.
        GPApiFactory.getGPApi().exit(mExitObsv);
    }


    /**
     * Maps GP pay error codes to LYSDK results. Codes 0, 3, 6, 7 and 8 report success (10). Codes
     * 1000, -2, -1, 1, 2, 4, 5, 9 and any unlisted code report failure (11).
     */
    void showPayResult(GPPayResult payResult) {
        switch (payResult.mErrCode) {
            case 1000:
                LYSDK.getInstance().onResult(11, "pay fail");
                break;
            case -2:
                LYSDK.getInstance().onResult(11, "pay fail");
                break;
            case -1:
                LYSDK.getInstance().onResult(11, "pay fail");
                break;
            case 0:
                LYSDK.getInstance().onResult(10, "pay success");
                break;
            case 1:
                LYSDK.getInstance().onResult(11, "pay fail");
                break;
            case 2:
                LYSDK.getInstance().onResult(11, "pay fail");
                break;
            case 3:
                LYSDK.getInstance().onResult(10, "pay success");
                break;
            case 4:
                LYSDK.getInstance().onResult(11, "pay fail");
                break;
            case 5:
                LYSDK.getInstance().onResult(11, "pay fail");
                break;
            case 6:
                LYSDK.getInstance().onResult(10, "pay success");
                break;
            case 7:
                LYSDK.getInstance().onResult(10, "pay success");
                break;
            case 8:
                LYSDK.getInstance().onResult(10, "pay success");
                break;
            case 9:
                LYSDK.getInstance().onResult(11, "pay fail");
                break;
            // 未知错误
            default:
                LYSDK.getInstance().onResult(11, "pay fail");
                break;
        }
    }
}
