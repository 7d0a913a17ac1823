package com.talrovio.onesdk.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrovio.onesdk.R;

/**
 * Web page in a dialog, from the "url" argument. Back goes to the previous page, and closes the
 * dialog on the first one.
 */
public class AccountTransDialog extends BaseDialog {

    @Override
    public View onDialogCreate() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.onesdk_webview_activity, null);
        final WebView webView = (WebView) view.findViewById(R.id.bcore_webAv_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        view.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        return view;
    }
}
