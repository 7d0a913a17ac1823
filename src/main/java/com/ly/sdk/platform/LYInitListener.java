/*
 * Implemented by the game and given to LYPlatform.init, which forwards it to LYSDK.init; the LY
 * layer then reports each flow's outcome back through it.
 */
package com.ly.sdk.platform;

import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

/**
 * Results of the LY layer, all on the main thread: init 1 ok / 2 failed; login 4 ok (with the
 * verified token) / 5 failed; pay 10 ok, 11 failed, 33 waiting for confirmation, 34 cancelled;
 * exit 36 exit / 37 stay.
 */
public interface LYInitListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken token);

    void onSwitchAccount(UToken token);

    void onRealNameResult(LRealNameInfo realNameInfo);

    void onPayResult(int code, String msg);

    void onLogout();

    void onExit(int code);
}
