/*
 * A plain mutable holder for one order: the game fills it through setters and the pay plugin reads
 * it through getters. No setter checks its argument, so unset fields stay null, 0 or 0f, and any
 * value set, negative or null, is kept as given.
 */
package com.ly.sdk;

/**
 * One purchase handed to the pay plugin; the price is in fen.
 */
public class PayParams {
    private String orderID;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Whole fen as an int: 6.00 yuan is 600, and amounts smaller than one fen cannot be expressed.
     */
    private int price;
    private int buyNum;
    private int coinNum;
    private float ratio;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String vip;
    private String payNotifyUrl;
    private String extension;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        // Stores any int, negative values included; nothing here converts from yuan.
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        // Stored separately from price; nothing in this class multiplies the two or checks them
        // against each other.
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    /**
     * The exchange rate of this order; 0 leaves the plugin's configured rate.
     */
    public float getRatio() {
        return ratio;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        // Returned unchanged by getExtension; this class neither parses nor checks it.
        this.extension = extension;
    }
}
