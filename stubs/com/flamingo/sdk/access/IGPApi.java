/*
 * Stand-in for the Guopan channel SDK (outside code, no registry serves it): the API the game calls.
 */
package com.flamingo.sdk.access;

import android.app.Activity;
import android.app.Application;

public interface IGPApi {
    String getLoginToken();

    String getAccountName();

    String getLoginUin();

    void onCreate(Activity activity);

    void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer);

    void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv observer);

    void login(Application application, IGPUserObsv observer);

    void logout();

    void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv observer);

    void buy(GPSDKGamePayment payment, IGPPayObsv observer);

    void exit(IGPExitObsv observer);
}
