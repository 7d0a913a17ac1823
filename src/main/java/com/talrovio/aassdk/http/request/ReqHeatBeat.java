/*
 * Params for the AAS heartBeat path, filled through setters instead of public fields. Every value
 * is a string, so the caller turns numbers into text before setting them. Because sign covers the
 * field values, setSign goes after the last setter.
 */
package com.talrovio.aassdk.http.request;

import com.talrovio.aassdk.http.AasBaseParamsBuilder;
import com.talrovio.android.framework.http.annotation.HttpRequest;

/**
 * 防沉迷心跳；seq 回传上次应答的 seq，timestamp 为秒
 */
@HttpRequest(builder = AasBaseParamsBuilder.class, host = "ass_url", path = "heartBeat")
public class ReqHeatBeat extends AasSignParams {
    private String app_id;
    private String user_id;
    private String level;
    private String sdk_id;
    /**
     * is_guest is sent as text like every other param here.
     */
    private String is_guest;
    /**
     * seq is a long in HeatBeatBean but a String here, so it is turned into text before being sent
     * back.
     */
    private String seq;
    /**
     * Seconds, so a value taken from System.currentTimeMillis() is divided by 1000 first.
     */
    private String timestamp;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSdk_id(String sdk_id) {
        this.sdk_id = sdk_id;
    }

    public void setIs_guest(String is_guest) {
        this.is_guest = is_guest;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
