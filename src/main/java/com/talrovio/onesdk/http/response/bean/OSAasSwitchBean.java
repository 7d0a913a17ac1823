/*
 * Holds four independent on/off flags: two for login and two for pay, each split into a real-name
 * check and an addiction check. Nothing links one flag to another. A bean built without values
 * reads all four as off, because boolean fields start false. GameParams keeps four switches with
 * matching names in camel case.
 */
package com.talrovio.onesdk.http.response.bean;

/**
 * 登录/支付的实名与防沉迷开关
 */
public class OSAasSwitchBean {
    private boolean open_login_real_name;
    private boolean open_login_addiction;
    private boolean open_pay_real_name;
    private boolean open_pay_addiction;

    public boolean isOpen_login_real_name() {
        return open_login_real_name;
    }

    public void setOpen_login_real_name(boolean open_login_real_name) {
        this.open_login_real_name = open_login_real_name;
    }

    public boolean isOpen_login_addiction() {
        return open_login_addiction;
    }

    public void setOpen_login_addiction(boolean open_login_addiction) {
        this.open_login_addiction = open_login_addiction;
    }

    public boolean isOpen_pay_real_name() {
        return open_pay_real_name;
    }

    public void setOpen_pay_real_name(boolean open_pay_real_name) {
        this.open_pay_real_name = open_pay_real_name;
    }

    public boolean isOpen_pay_addiction() {
        return open_pay_addiction;
    }

    public void setOpen_pay_addiction(boolean open_pay_addiction) {
        this.open_pay_addiction = open_pay_addiction;
    }
}
