/*
 * Order creation reply: an order id, an integer amount, the real product id and resp_extra.
 * resp_extra is a string that callers must parse as JSON themselves to reach the pay page address.
 * Nothing here validates or converts the fields.
 */
package com.talrovio.onesdk.http.response.bean;

/**
 * 下单结果；resp_extra 为 JSON 文本，其中 u 为支付页地址
 */
public class OSCreateOrderBean {
    private String order_id;
    private int amount;
    private String real_pid;
    private String resp_extra;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getReal_pid() {
        return real_pid;
    }

    public void setReal_pid(String real_pid) {
        this.real_pid = real_pid;
    }

    public String getResp_extra() {
        return resp_extra;
    }

    public void setResp_extra(String resp_extra) {
        this.resp_extra = resp_extra;
    }
}
