package com.talrovio.onesdk.view.dialog;

/**
 * Dialog that OneSDKHandler's openH5View builds; nothing calls openH5View, so it has no content
 * of its own.
 */
public class AccountTransDialog extends BaseDialog {
}
