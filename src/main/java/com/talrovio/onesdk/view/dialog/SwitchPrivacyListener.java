package com.talrovio.onesdk.view.dialog;

/**
 * The three cases PrivacyManager.showPrivacy tells apart.
 */
public interface SwitchPrivacyListener {
    /**
     * The user agreed before and the policy has not changed since.
     */
    void agreePrivacy();

    /**
     * The user has not agreed yet.
     */
    void defaultPrivacy();

    /**
     * The server has a newer policy version; url is the page that shows it.
     */
    void updatePrivacy(String url, int version);
}
