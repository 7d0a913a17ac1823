package com.ly.sdk.protocol;

/**
 * Told about the user's choices on the user plugin's privacy settings page.
 */
public interface IPrivacySettingListener {
}
