/*
 * Plain holder of an order id, a price and real_id with getters and setters; no value is checked.
 */
package com.talrovio.onesdk.framework.data;

/**
 * 订单信息，随支付结果回调给游戏
 */
public class OneSdkOrderInfo {
    private String order_id;
    /**
     * 0 until setPrice is called; the strings stay null until they are set.
     */
    private int price;
    private String real_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getReal_id() {
        return real_id;
    }

    public void setReal_id(String real_id) {
        this.real_id = real_id;
    }
}
