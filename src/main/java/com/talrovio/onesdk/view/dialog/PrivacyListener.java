/*
 * Gets true from the agree button and false from the refuse button.
 */
package com.talrovio.onesdk.view.dialog;

/**
 * Answer of a privacy dialog.
 */
public interface PrivacyListener {
    void onClickResult(boolean isAgree);
}
