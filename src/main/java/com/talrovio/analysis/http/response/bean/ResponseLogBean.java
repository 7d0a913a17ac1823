/*
 * Single-field bean for a report answer's data; expired is an int, so the seconds value is whole.
 */
package com.talrovio.analysis.http.response.bean;

/**
 * 上报应答的 data：服务端与本机的时间差（秒）
 */
public class ResponseLogBean {
    private int expired;

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }
}
