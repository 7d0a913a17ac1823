/*
 * Login verification reply holding the user id and the ticket string. Decoding the ticket from
 * base64 and reading its JSON is left to the caller.
 */
package com.talrovio.onesdk.http.response.bean;

/**
 * 登录验证结果；osdk_ticket 为 base64 的票据 JSON
 */
public class OSLoginBean {
    private String user_id;
    private String osdk_ticket;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOsdk_ticket() {
        return osdk_ticket;
    }

    public void setOsdk_ticket(String osdk_ticket) {
        this.osdk_ticket = osdk_ticket;
    }
}
