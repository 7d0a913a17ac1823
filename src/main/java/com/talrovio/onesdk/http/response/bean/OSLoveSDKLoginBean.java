/*
 * Reply of the lovesdk check: a user id, a user name, a sign and an integer type. The type only
 * tells how to read user_name. A bean with no type set reads 0, which is not 7.
 */
package com.talrovio.onesdk.http.response.bean;

/**
 * lovesdk 验证结果；type 7 表示 user_name 为手机号
 */
public class OSLoveSDKLoginBean {
    private String user_id;
    private String user_name;
    private String sign;
    private int type;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
