/*
 * A mutable role snapshot that the game fills through setters and hands to the user plugin's
 * submitExtraData. No setter validates its argument, so unset strings stay null and unset numbers
 * stay 0. toString prints every field, including those that have only a setter, so the whole
 * snapshot shows on one line.
 */
package com.ly.sdk;

import java.util.HashMap;

/**
 * A snapshot of the role, handed to the channel with its event type (dataType).
 */
public class UserExtraData {
    /**
     * The event kind, stored as a plain int with no range check here.
     */
    private int dataType;
    private String action;
    private String roleID;
    private String roleName;
    /**
     * A String here, unlike PayParams' int roleLevel, so any text is kept as given.
     */
    private String roleLevel;
    private String serverID;
    private String serverName;
    /**
     * An int count with no bounds check; negative values are kept as given.
     */
    private int moneyNum;
    /**
     * Stored as a long exactly as given; no unit conversion happens in this class.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;
    private String vip;
    private String power;
    private String partyID;
    private String partyName;
    private String partyMasterID;
    private String partyMasterName;
    private HashMap<String, Object> originalData;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyMasterID(String partyMasterID) {
        this.partyMasterID = partyMasterID;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }

    public void setOriginalData(HashMap<String, Object> originalData) {
        // The map is kept, not copied, so changes the caller makes after this call show up in the
        // snapshot and in toString.
        this.originalData = originalData;
    }

    @Override
    public String toString() {
        // Null fields print as "null" and originalData in the map's {key=value} form; with
        // dataType 2, roleID "r1" and no action set, the text starts "UserExtraData{dataType=2,
        // action=null, roleID=r1, ...".
        return "UserExtraData{dataType=" + dataType + ", action=" + action + ", roleID=" + roleID
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", serverID=" + serverID
                + ", serverName=" + serverName + ", moneyNum=" + moneyNum + ", roleCreateTime=" + roleCreateTime
                + ", roleLevelUpTime=" + roleLevelUpTime + ", vip=" + vip + ", power=" + power
                + ", partyID=" + partyID + ", partyName=" + partyName + ", partyMasterID=" + partyMasterID
                + ", partyMasterName=" + partyMasterName + ", originalData=" + originalData + "}";
    }
}
