/*
 * Holds the process-wide state that every request needs: init stores the app id, key, SDK id, sdk
 * value and listener, creates a main-looper Handler and registers a foreground listener, so init
 * has to succeed before the other methods are used. Each query builds a request object, fills it
 * from those fields and the call's arguments, signs it and sends it through ASHttpManager. Async
 * variants report through the listener, while sync variants return the response serialized to
 * JSON, or null. Successful query and set responses refresh mLevel and the cached JSON.
 * startHeartBeat posts a self-rescheduling runnable that quit removes.
 */
package com.talrovio.aassdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talrovio.aassdk.callback.ForegroundCallbacks;
import com.talrovio.aassdk.http.ASHttpManager;
import com.talrovio.aassdk.http.AasBaseParamsBuilder;
import com.talrovio.aassdk.http.HttpBackListener;
import com.talrovio.aassdk.http.request.ReqCanPayParams;
import com.talrovio.aassdk.http.request.ReqGetRealNameLevelParams;
import com.talrovio.aassdk.http.request.ReqHeatBeat;
import com.talrovio.aassdk.http.request.ReqQueRealNameParams;
import com.talrovio.aassdk.http.request.ReqSetRealNameParams;
import com.talrovio.aassdk.http.response.AsRespDTO;
import com.talrovio.aassdk.http.response.AsSyncRespDTO;
import com.talrovio.aassdk.http.response.bean.AsQueRealNameBean;
import com.talrovio.aassdk.http.response.bean.HeatBeatBean;
import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;

public class AasSDKHandler {

    private static volatile AasSDKHandler mInstance = null;
    /**
     * Static and set only by a successful init; its Application is what ForegroundCallbacks
     * observes.
     */
    private static Activity mActivity;

    private String mAppId;
    private String mAppKey;
    private String mSdkId;
    private String mUserId;
    private String mLevel;
    private String mSdk;
    /**
     * Guest flag sent with every heartbeat, stored by startHeartBeat.
     */
    private String is_guest;
    private AasSDKListener mAasSDKListener;

    /**
     * Created in init on the main looper, so the heartbeat runnable and its rescheduling run on
     * the main thread; startHeartBeat and quit rely on it existing.
     */
    private Handler mHeartHandler;
    /**
     * Starts true, so heartbeats go out before any lifecycle callback arrives; afterwards the
     * listener registered in init keeps it current.
     */
    private boolean mIsForeground = true;
    /**
     * Default period of 300,000 ms (5 × 60 × 1000, five minutes); setPerHeartTime replaces it.
     */
    private long mPerHeartTime = 5 * 60 * 1000;
    /**
     * Sequence echoed to the server in each heartbeat, taken from each successful response and
     * reset to 0 by quit.
     */
    private long mLastHeartSeq = 0;
    /**
     * 1 while the heartbeat loop is posted; startHeartBeat checks it so no second loop is started.
     */
    private int isRunning = 0;
    /**
     * One tick of the heartbeat loop: sends a signed heartbeat while in the foreground, forwards
     * certain response types to the listener, then reposts itself after mPerHeartTime.
     */
    private Runnable heartRunnable = new Runnable() {
        @Override
        public void run() {
            // Set by startHeartBeat before the first run and on each run; quit clears it.
            isRunning = 1;
            // In the background the request is skipped but the loop keeps rescheduling, so
            // heartbeats resume on the first tick after the app returns to the foreground.
            if (mIsForeground) {
                LogUtils.d("请求了心跳");
                ReqHeatBeat mReqHeatBeat = new ReqHeatBeat();

                mReqHeatBeat.setApp_id(mAppId);
                mReqHeatBeat.setUser_id(mUserId);
                mReqHeatBeat.setLevel(mLevel);
                mReqHeatBeat.setSdk_id(mSdkId);
                mReqHeatBeat.setIs_guest(is_guest);
                mReqHeatBeat.setSeq(String.valueOf(mLastHeartSeq));
                // Timestamp in whole seconds, e.g. 123,456 ms becomes 123.
                mReqHeatBeat.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
                mReqHeatBeat.setSign();

                ASHttpManager.getInstance().sendPost(mReqHeatBeat, new HttpBackListener<AsRespDTO<HeatBeatBean>>() {
                    @Override
                    public void onResultSuc(AsRespDTO<HeatBeatBean> respDTO) {
                        LogUtils.v(respDTO.toString());
                        if (respDTO.code == 200) {
                            HeatBeatBean respBean = respDTO.data;
                            String respDTOStr = JsonUtils.toJSONString(respBean);
                            // Stored before the type switch, so the next heartbeat echoes it even
                            // when no callback fires.
                            mLastHeartSeq = respBean.getSeq();
                            int type = respBean.getType();
                            // oneDay is 86,400 seconds; e.g. last reminder at 1,000 and now 90,000
                            // gives gap 89,000 and haveTime 2,600, which is above 0, so a reminder
                            // fires.
                            long oneDay = 24 * 60 * 60;
                            long nowTime = System.currentTimeMillis() / 1000;
                            long gap = nowTime - lastEnForceTime;
                            long haveTime = gap - oneDay;
                            switch (type) {
                                case 1:
                                case 3:
                                case 5://距上次提醒超过一天（或从未提醒）才再次提醒
                                    // && binds tighter than ||, so this reads as (haveTime > 0 and
                                    // a previous reminder exists) or no reminder yet; types 1, 3
                                    // and 5 share this one throttle timestamp.
                                    if (haveTime > 0 && lastEnForceTime > 0 || lastEnForceTime == 0) {
                                        lastEnForceTime = System.currentTimeMillis() / 1000;
                                        mAasSDKListener.onHeartBeatResult(200, respDTO.msg, respDTOStr);
                                    }
                                    break;
                                // These types reach the listener on every heartbeat without
                                // throttling; any type not listed here is ignored.
                                case 2:
                                case 4:
                                case 6:
                                case 7:
                                case 8:
                                    mAasSDKListener.onHeartBeatResult(200, respDTO.msg, respDTOStr);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    // Failed heartbeats are dropped silently; the rescheduling below does not
                    // depend on this callback.
                    @Override
                    public void onResultFail(AsRespDTO respDTO) {

                    }
                });
            }

            // Reposted on every run, so the loop only stops through removeCallbacks in quit.
            mHeartHandler.postDelayed(this, mPerHeartTime);
        }
    };

    public String getmAppId() {
        return mAppId;
    }

    public String getmAppKey() {
        return mAppKey;
    }

    public String getmSdkId() {
        return mSdkId;
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static AasSDKHandler getInstance() {
        if (mInstance == null) {
            synchronized (AasSDKHandler.class) {
                if (mInstance == null) {
                    mInstance = new AasSDKHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化
     */
    public boolean init(Activity activity, String appId, String appKey, String sdkId, String host, String sdk, AasSDKListener listener) {
        // Each precondition failure logs and returns false before any field is written, so a
        // failed init leaves earlier values in place.
        boolean result = false;
        if (null == activity) {
            LogUtils.w("activity is null");
            return result;
        }
        if (TextUtils.isEmpty(host)) {
            LogUtils.w("host is null");
            return result;
        }
        if (null == listener) {
            LogUtils.w("listener is null");
            return result;
        }
        // Empty appId, appKey or sdkId also returns false; sdk is not checked and may be null or
        // empty.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(sdkId)) {
            // The host is stored in AasBaseParamsBuilder, not in this class.
            AasBaseParamsBuilder.setURL(host);
            mAppId = appId;
            mAppKey = appKey;
            mSdkId = sdkId;
            mSdk = sdk;
            mActivity = activity;
            mAasSDKListener = listener;
            mHeartHandler = new Handler(Looper.getMainLooper());
            // The listener keeps mIsForeground in step with the app's visibility, which the
            // heartbeat runnable checks on each tick.
            ForegroundCallbacks.init(mActivity.getApplication()).addListener(new ForegroundCallbacks.Listener() {
                @Override
                public void onBecameForeground() {
                    mIsForeground = true;
                    LogUtils.d("is foreground" + mIsForeground);
                }

                @Override
                public void onBecameBackground() {
                    mIsForeground = false;
                    LogUtils.d("is foreground" + mIsForeground);
                }
            });
            return true;
        } else {
            LogUtils.w("app_id is null or app_key is null");
            return false;
        }
    }

    private String localRealNameInfo = "";//由查询和设置实名信息成功的回调更新

    /**
     * 本地缓存的实名信息
     */
    public String queryLocalRealNameInfo() {
        // Returns an empty string until a query or set succeeds.
        return localRealNameInfo;
    }

    /**
     * 查询用户的实名信息，用于异步调用
     */
    public void queryRealNameInfo(String userId, String is_guest) {
        // The remembered user id is what canPay and canPaySync later send.
        this.mUserId = userId;
        ReqQueRealNameParams reqQueRealNameParams = new ReqQueRealNameParams();
        reqQueRealNameParams.app_id = mAppId;
        reqQueRealNameParams.user_id = userId;
        reqQueRealNameParams.is_guest = is_guest;
        reqQueRealNameParams.sdk_id = mSdkId;
        reqQueRealNameParams.sdk = mSdk;
        reqQueRealNameParams.setSign();

        ASHttpManager.getInstance().sendGet(reqQueRealNameParams, new HttpBackListener<AsRespDTO<AsQueRealNameBean>>() {
            @Override
            public void onResultSuc(AsRespDTO<AsQueRealNameBean> respDTO) {
                LogUtils.v(respDTO.toString());
                // On a non-200 code the listener still gets onQueryRealNameStateSuccess but with
                // empty data, and mLevel and the cache keep their earlier values.
                if (respDTO.code == 200) {
                    AsQueRealNameBean respBean = respDTO.data;
                    mLevel = String.valueOf(respBean.getLevel());
                    localRealNameInfo = JsonUtils.toJSONString(respBean);
                    mAasSDKListener.onQueryRealNameStateSuccess(respDTO.code, respDTO.msg, localRealNameInfo);
                } else {
                    mAasSDKListener.onQueryRealNameStateSuccess(respDTO.code, respDTO.msg, "");
                }
            }

            @Override
            public void onResultFail(AsRespDTO respDTO) {
                // On failure the response data is passed on after a cast to String.
                mAasSDKListener.onQueryRealNameStateSuccess(respDTO.code, respDTO.msg, (String) respDTO.data);
            }
        });
    }

    /**
     * 同步通道
     */
    public String queryRealNameInfoSync(String userId, String is_guest) {
        LogUtils.d("queryRealNameInfoSync");
        this.mUserId = userId;
        ReqQueRealNameParams reqQueRealNameParams = new ReqQueRealNameParams();
        reqQueRealNameParams.app_id = mAppId;
        reqQueRealNameParams.user_id = userId;
        reqQueRealNameParams.is_guest = is_guest;
        reqQueRealNameParams.sdk_id = mSdkId;
        reqQueRealNameParams.sdk = mSdk;
        reqQueRealNameParams.setSign();

        // The calling thread waits for sendGetSync's result; unlike the async query, this path
        // updates neither mLevel nor the cache.
        AsSyncRespDTO respDTO = ASHttpManager.getInstance().sendGetSync(reqQueRealNameParams);
        if (respDTO != null) {
            LogUtils.v(respDTO.toString());
            // Any non-200 code is rewritten to -1 before serializing, so callers see only 200 or
            // -1; canPaySync and getRealNameLevelSync pass codes through unchanged.
            if (respDTO.code != 200) {
                respDTO.code = -1;
            }
            return JsonUtils.toJSONString(respDTO);
        } else {
            return null;
        }
    }

    /**
     * 设置用户的实名信息，结果通过监听回调
     *
     * @param version   为"1"时同时上传is_second，否则按"0"处理
     * @param is_second 仅在version为"1"时上传
     */
    public void setRealNameInfo(String userId, final String name, String id_card, String version, String is_second) {
        LogUtils.d("setRealNameState");
        this.mUserId = userId;
        ReqSetRealNameParams reqSetRealNameParams = new ReqSetRealNameParams();
        reqSetRealNameParams.app_id = mAppId;
        reqSetRealNameParams.name = name;
        reqSetRealNameParams.id_card = id_card;
        reqSetRealNameParams.user_id = userId;
        reqSetRealNameParams.sdk = mSdk;
        // Only "1" sends is_second; null, empty or any other value sends version "0" and leaves
        // is_second unset.
        if (!TextUtils.isEmpty(version) && version.equals("1")) {
            reqSetRealNameParams.version = version;
            reqSetRealNameParams.is_second = is_second;
        } else {
            reqSetRealNameParams.version = "0";
        }
        reqSetRealNameParams.setSign();

        ASHttpManager.getInstance().sendPost(reqSetRealNameParams, new HttpBackListener<AsRespDTO<AsQueRealNameBean>>() {
            @Override
            public void onResultSuc(AsRespDTO<AsQueRealNameBean> respDTO) {
                LogUtils.v(respDTO.toString());
                // Same handling as the async query: a 200 updates mLevel and the cache, anything
                // else leaves them and reports empty data.
                if (respDTO.code == 200) {
                    AsQueRealNameBean respBean = respDTO.data;
                    mLevel = String.valueOf(respBean.getLevel());
                    localRealNameInfo = JsonUtils.toJSONString(respBean);
                    mAasSDKListener.onSetRealNameStateSuccess(respDTO.code, respDTO.msg, localRealNameInfo);
                } else {
                    mAasSDKListener.onSetRealNameStateSuccess(respDTO.code, respDTO.msg, "");
                }
            }

            @Override
            public void onResultFail(AsRespDTO respDTO) {
                mAasSDKListener.onSetRealNameStateSuccess(respDTO.code, respDTO.msg, (String) respDTO.data);
            }
        });
    }

    /**
     * 开始周期性发送心跳，已在运行时忽略
     */
    public void startHeartBeat(String is_guest, String level, String userId) {
        // Only is_guest is checked; level and userId may be null.
        if (is_guest == null) {
            LogUtils.e("is_guest is null");
            return;
        }
        // While a loop is running, new is_guest, level and userId are ignored until quit and a
        // fresh start.
        if (isRunning == 1) {
            return;
        }
        this.is_guest = is_guest;
        mLevel = level;
        mUserId = userId;
        // Set before the post, so a second call before the first run posts no second loop.
        isRunning = 1;
        // post rather than postDelayed, so the first heartbeat goes out at once.
        mHeartHandler.post(heartRunnable);
    }

    /**
     * Seconds of the last throttled reminder, 0 meaning none yet; quit does not reset it, so the
     * once-per-day throttle carries over to the next user.
     */
    private long lastEnForceTime = 0;

    /**
     * 退出帐号，并暂停心跳
     */
    public void quit() {
        // Before init there is no handler and quit does nothing.
        if (mHeartHandler != null && heartRunnable != null) {
            // Resetting seq and isRunning lets the next startHeartBeat begin a fresh loop starting
            // at seq 0.
            mLastHeartSeq = 0;
            isRunning = 0;
            mHeartHandler.removeCallbacks(heartRunnable);
        }
    }

    /**
     * No range check; the value is read at each postDelayed, so a running loop picks it up after
     * its current wait.
     */
    public void setPerHeartTime(long time) {
        this.mPerHeartTime = time;
    }

    /**
     * 是否可以继续支付
     *
     * @param amount 要充值的金额
     */
    public void canPay(String amount) {
        LogUtils.d("canPay");
        ReqCanPayParams reqCanPayParams = new ReqCanPayParams();
        reqCanPayParams.app_id = mAppId;
        // Level and user id come from the latest query, set, level lookup or heartbeat start
        // rather than from arguments; e.g. after getRealNameLevel reports level 2, canPay sends
        // "2".
        reqCanPayParams.level = mLevel;
        reqCanPayParams.user_id = mUserId;
        reqCanPayParams.amount = amount;
        reqCanPayParams.sdk = mSdk;
        reqCanPayParams.setSign();
        ASHttpManager.getInstance().sendGet(reqCanPayParams, new HttpBackListener<AsRespDTO<String>>() {
            @Override
            public void onResultSuc(AsRespDTO<String> respDTO) {
                LogUtils.v(respDTO.toString());
                if (respDTO.code == 200) {
                    mAasSDKListener.onCanPayStateSuccess(respDTO.code, respDTO.msg, respDTO.data);
                } else {
                    mAasSDKListener.onCanPayStateSuccess(respDTO.code, respDTO.msg, "");
                }
            }

            @Override
            public void onResultFail(AsRespDTO respDTO) {
                // Failure data is forwarded after a cast to String, as in the other async calls.
                mAasSDKListener.onCanPayStateSuccess(respDTO.code, respDTO.msg, (String) respDTO.data);
            }
        });
    }

    /**
     * 是否可以继续支付(同步方式)
     *
     * @param amount 要充值的金额
     */
    public String canPaySync(String amount) {
        LogUtils.d("canPaySync");
        ReqCanPayParams reqCanPayParams = new ReqCanPayParams();
        reqCanPayParams.app_id = mAppId;
        reqCanPayParams.level = mLevel;
        reqCanPayParams.user_id = mUserId;
        reqCanPayParams.amount = amount;
        reqCanPayParams.sdk = mSdk;
        reqCanPayParams.setSign();
        // Response codes pass through unchanged, unlike queryRealNameInfoSync.
        AsSyncRespDTO respDTO = ASHttpManager.getInstance().sendGetSync(reqCanPayParams);
        if (respDTO != null) {
            return JsonUtils.toJSONString(respDTO);
        } else {
            return null;
        }
    }

    /**
     * 同步获取实名等级，返回json数据
     *
     * @param age 年龄
     */
    public String getRealNameLevelSync(int age) {
        LogUtils.d("getRealNameLevelSync");
        ReqGetRealNameLevelParams reqGetRealNameLevelParams = new ReqGetRealNameLevelParams();
        reqGetRealNameLevelParams.app_id = mAppId;
        // The age is sent as decimal text, e.g. 18 becomes "18".
        reqGetRealNameLevelParams.age = String.valueOf(age);
        reqGetRealNameLevelParams.sdk = mSdk;
        reqGetRealNameLevelParams.setSign();
        // Does not update mLevel; only the async getRealNameLevel below does.
        AsSyncRespDTO respDTO = ASHttpManager.getInstance().sendGetSync(reqGetRealNameLevelParams);
        if (respDTO != null) {
            return JsonUtils.toJSONString(respDTO);
        } else {
            return null;
        }
    }

    /**
     * 异步获取实名等级，结果通过监听回调
     *
     * @param age 年龄
     */
    public void getRealNameLevel(int age) {
        LogUtils.d("getRealNameLevel");
        ReqGetRealNameLevelParams mReqGetRealNameLevelParams = new ReqGetRealNameLevelParams();
        mReqGetRealNameLevelParams.app_id = mAppId;
        mReqGetRealNameLevelParams.age = String.valueOf(age);
        mReqGetRealNameLevelParams.sdk = mSdk;
        mReqGetRealNameLevelParams.setSign();

        ASHttpManager.getInstance().sendGet(mReqGetRealNameLevelParams, new HttpBackListener<AsRespDTO<AsQueRealNameBean>>() {
            @Override
            public void onResultSuc(AsRespDTO<AsQueRealNameBean> respDTO) {
                LogUtils.v(respDTO.toString());
                if (respDTO.code == 200) {
                    // A successful lookup overwrites mLevel, which later heartbeats and canPay
                    // requests then send.
                    mLevel = String.valueOf(respDTO.data.getLevel());
                    mAasSDKListener.onGetRealNameLevelStateSuccess(respDTO.code, respDTO.msg, mLevel);
                } else {
                    mAasSDKListener.onGetRealNameLevelStateSuccess(respDTO.code, respDTO.msg, "");
                }
            }

            @Override
            public void onResultFail(AsRespDTO respDTO) {
                mAasSDKListener.onGetRealNameLevelStateSuccess(respDTO.code, respDTO.msg, (String) respDTO.data);
            }
        });
    }
}
