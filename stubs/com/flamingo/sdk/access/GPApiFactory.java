/*
 * Stand-in for the Guopan channel SDK (outside code, no registry serves it): a plain sign-in and
 * billing service. Init accepts any non-empty app id and key, with the code a test may set (3: the
 * game needs an update); login signs in a new channel account with a fresh token, which isSignedIn
 * confirms (the check the channel's server makes for the LY server); buy answers unpaid unless a
 * test's own call sets it paid; exit always exits. Each answer is posted to the main looper, as the
 * SDK's own UI would give it. Tests raise the SDK's inner logout and account switch events.
 */
package com.flamingo.sdk.access;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GPApiFactory {
    private static final StandInApi API = new StandInApi();
    /** Channel account id -> token of its current sign-in. */
    private static final Map<String, String> SIGN_INS = new ConcurrentHashMap<>();
    private static int lastUin = 800000;
    private static boolean paid;
    private static int initErrCode;

    private GPApiFactory() {
    }

    public static IGPApi getGPApi() {
        return API;
    }

    public static void getGPApiForMarshmellow(Activity activity, Callback callback) {
        callback.onCallBack(API);
    }

    /** For a test: later buys are paid (true) or answered unpaid (false, the default). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** For a test: later inits of a valid app answer this code (0, the default, accepts). */
    public static void setInitErrCode(int code) {
        initErrCode = code;
    }

    /** For a test: the user logs out from the SDK's own UI. */
    public static void raiseLogout() {
        API.signOut();
        final IGPSDKInnerEventObserver observer = API.observer;
        post(new Runnable() {
            @Override
            public void run() {
                observer.onSdkLogout();
            }
        });
    }

    /** For a test: the user switches to another account from the SDK's own UI. */
    public static void raiseSwitchAccount() {
        API.signIn();
        final IGPSDKInnerEventObserver observer = API.observer;
        post(new Runnable() {
            @Override
            public void run() {
                observer.onSdkSwitchAccount();
            }
        });
    }

    /** The channel server's answer to "is this the token of this account's sign-in for this app?". */
    public static boolean isSignedIn(String appId, String uin, String token) {
        return appId != null && appId.equals(API.appId) && token != null && token.equals(SIGN_INS.get(uin));
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static class StandInApi implements IGPApi {
        private String appId;
        private String uin;
        private String name;
        private IGPSDKInnerEventObserver observer;

        synchronized void signIn() {
            uin = String.valueOf(++lastUin);
            name = "gp_" + uin;
            SIGN_INS.put(uin, UUID.randomUUID().toString().replace("-", ""));
        }

        synchronized void signOut() {
            if (uin != null) {
                SIGN_INS.remove(uin);
            }
            uin = null;
            name = null;
        }

        @Override
        public String getLoginToken() {
            return uin == null ? null : SIGN_INS.get(uin);
        }

        @Override
        public String getAccountName() {
            return name;
        }

        @Override
        public String getLoginUin() {
            return uin;
        }

        @Override
        public void onCreate(Activity activity) {
        }

        @Override
        public void setSDKInnerEventObserver(IGPSDKInnerEventObserver innerEventObserver) {
            observer = innerEventObserver;
        }

        @Override
        public void initSdk(Activity activity, String id, String key, final IGPSDKInitObsv initObsv) {
            final GPSDKInitResult result = new GPSDKInitResult();
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key)) {
                result.mInitErrCode = 2;
            } else {
                appId = id;
                result.mInitErrCode = initErrCode;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    initObsv.onInitFinish(result);
                }
            });
        }

        @Override
        public void login(Application application, final IGPUserObsv userObsv) {
            signIn();
            final GPUserResult result = new GPUserResult();
            post(new Runnable() {
                @Override
                public void run() {
                    userObsv.onFinish(result);
                }
            });
        }

        @Override
        public void logout() {
            signOut();
        }

        @Override
        public void uploadPlayerInfo(GPSDKPlayerInfo info, final IGPUploadPlayerInfoObsv uploadObsv) {
            final GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
            result.mResultCode = uin == null || TextUtils.isEmpty(info.mPlayerId) ? 1 : 0;
            post(new Runnable() {
                @Override
                public void run() {
                    uploadObsv.onUploadFinish(result);
                }
            });
        }

        @Override
        public void buy(GPSDKGamePayment payment, final IGPPayObsv payObsv) {
            final GPPayResult result = new GPPayResult();
            // Paid needs a signed-in account, an order serial number and a test that set it paid.
            result.mErrCode = paid && uin != null && !TextUtils.isEmpty(payment.mSerialNumber) ? 0 : 1;
            post(new Runnable() {
                @Override
                public void run() {
                    payObsv.onPayFinish(result);
                }
            });
        }

        @Override
        public void exit(final IGPExitObsv exitObsv) {
            final GPExitResult result = new GPExitResult();
            result.mResultCode = 1;
            post(new Runnable() {
                @Override
                public void run() {
                    exitObsv.onExitFinish(result);
                }
            });
        }
    }
}
