/*
 * Puts a WebView in place of UserPrivacyDialog's policy text; the buttons and the listener work as
 * in the parent.
 */
package com.talrovio.onesdk.view.dialog;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Dialog for a newer privacy policy: the page at the "url" argument, with agree and refuse.
 */
public class UpdatePrivacyDialog extends UserPrivacyDialog {

    @Override
    protected View createContent() {
        WebView webView = new WebView(mContext);
        // Keeps followed links inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
