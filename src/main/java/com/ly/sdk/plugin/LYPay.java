/*
 * Wraps the pay plugin created by init; pay forwards the order to it, or reports a failure through
 * LYSDK.
 */
package com.ly.sdk.plugin;

import com.ly.sdk.IPay;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;

/**
 * Facade of the channel's pay plugin (LY config LY_PLUGIN_PAY).
 */
public class LYPay {
    private static LYPay instance;
    private IPay payPlugin;

    private LYPay() {
    }

    public static synchronized LYPay getInstance() {
        if (instance == null) {
            instance = new LYPay();
        }
        return instance;
    }

    public void init() {
        // Only the first successful creation counts; later init calls keep that plugin.
        if (payPlugin == null) {
            payPlugin = (IPay) LYSDK.getInstance().newPlugin(LYSDK.PLUGIN_PAY);
        }
    }

    /**
     * Without a pay plugin the pay fails at once (11).
     */
    public void pay(PayParams data) {
        if (payPlugin == null) {
            // The failure goes through LYSDK.onResult instead of being dropped, so it reaches the
            // game like any other pay result.
            LYSDK.getInstance().onResult(11, "no pay plugin");
            return;
        }
        payPlugin.pay(data);
    }
}
