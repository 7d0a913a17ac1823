/*
 * Exposes methods to JavaScript in a WebView and turns each call into a Handler message with a
 * fixed what code: 0, 4, 2 or 3. These methods run on a WebView thread, and the Handler passes the
 * work to its own thread. Only the first array element is used.
 */
package com.talrovio.onesdk.view.web.forjs;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.talrovio.android.framework.common.util.LogUtils;

public class JSWebObject {
    Handler mHandler;

    public JSWebObject(Handler handler) {
        this.mHandler = handler;
    }

    @JavascriptInterface
    public void goOpenH5(String[] url) {
        if (mHandler != null && url != null && url.length > 0) {
            // The URL is the message obj; any further elements are ignored.
            mHandler.obtainMessage(0, url[0]).sendToTarget();
            LogUtils.d("goOpenH5  url" + url[0]);

        }
    }

    @JavascriptInterface
    public void goBroswer(final String[] url) {
        if (url.length > 0) {
            LogUtils.d("JSWebObject,goBroswer：" + url[0]);
            // Same payload shape as goOpenH5, with what code 4.
            mHandler.obtainMessage(4, url[0]).sendToTarget();
        } else {
            LogUtils.d("传入的数组大小不对");
        }
    }

    @JavascriptInterface
    public void closeH5View() {
        //发送关闭的提示
        mHandler.obtainMessage(2).sendToTarget();
    }

    @JavascriptInterface
    public void loginSuccess(String[] result) {
        if (result == null || result.length <= 0) {
            return;
        }
        // The result goes in the message's Bundle under key "result", not in obj.
        Message msg = mHandler.obtainMessage(3);
        msg.getData().putString("result", result[0]);
        msg.sendToTarget();

    }

}
