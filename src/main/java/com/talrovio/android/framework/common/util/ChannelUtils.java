/*
 * Returns the app's channel id and ad channel read through WalleChannelReader, caching each in a
 * static field so later calls skip the read.
 */
package com.talrovio.android.framework.common.util;

import android.text.TextUtils;

import com.talrovio.android.framework.common.util.readchannel.WalleChannelReader;
import com.talrovio.android.framework.os;

public class ChannelUtils {
    private static String mChannelId;

    private static String adChannel;

    public static String getAdChannelId() {
        try {
            if (!TextUtils.isEmpty(adChannel)) {
                LogUtils.d("getAdChannelId: " + adChannel);
                return adChannel;
            }
            // A missing AdChannel entry is stored and returned as null; only an exception falls
            // through to "0".
            adChannel = WalleChannelReader.getChannelInfo(os.app()).getExtraInfo().get("AdChannel");
            return adChannel;
        } catch (Exception e) {
        }
        return "0";
    }

    public static String getChannelId() {
        LogUtils.d("getChannelId start");
        try {
            if (!TextUtils.isEmpty(mChannelId)) {
                LogUtils.d("getChannelId" + mChannelId);
                return mChannelId;
            }

            String channel = WalleChannelReader.getChannelInfo(os.app()).getChannel();
            // The literal string "null" maps to "0" without being cached, so the next call reads
            // the channel again.
            if (channel.equals("null")) {
                channel = "0";
            } else {
                mChannelId = channel;
            }
            return channel;
        } catch (Exception e) {
        }
        return "0";
    }
}
