/*
 * Makes exactly one SwitchPrivacyListener call each time. It reads the stored agreement flag, then
 * OneSDKHandler's policy versions and upgrade page.
 */
package com.talrovio.onesdk.view.dialog;

import android.text.TextUtils;

import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.onesdk.openapi.OneSDKHandler;

/**
 * Decides which privacy step the user needs, from the stored agreement and the policy versions.
 */
public class PrivacyManager {

    public static void showPrivacy(SwitchPrivacyListener listener) {
        // No stored flag means the user has not agreed yet, whatever the versions.
        if (!SPUtils.getInstance("ONESDK_EXPIRED").getBoolean("have_agree_privacy_1.0.0", false)) {
            listener.defaultPrivacy();
            return;
        }
        // The server's version against the one stored when the user last agreed to an update.
        OneSDKHandler handler = OneSDKHandler.getInstance();
        // Example: server version 3 over current 2 with a page url gives updatePrivacy(url, 3);
        // with an empty url it falls through to agreePrivacy.
        if (handler.getPpVersion() > handler.getmCurPPVer() && !TextUtils.isEmpty(handler.getmPpUpgradeH5())) {
            listener.updatePrivacy(handler.getmPpUpgradeH5(), handler.getPpVersion());
        } else {
            listener.agreePrivacy();
        }
    }
}
