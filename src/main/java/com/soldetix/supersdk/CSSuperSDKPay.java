/*
 * Channel payment entry: the IPay call goes straight to the CSSuperSDKManager singleton, which
 * does the work.
 */
package com.soldetix.supersdk;

import com.ly.sdk.IPay;
import com.ly.sdk.PayParams;

/**
 * 支付相关功能的渠道实现
 */
public class CSSuperSDKPay implements IPay {

    /**
     * The result comes back through LYSDK.onResult (10 paid, 11 failed).
     */
    @Override
    public void pay(PayParams data) {
        CSSuperSDKManager.getInstance().pay(data);
    }
}
