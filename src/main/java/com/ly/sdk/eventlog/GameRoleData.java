/*
 * Holds one process-wide copy of the game role's details, handed out by getRoleDataInstance and
 * filled field by field through setters. Every reader sees the last value written for each field
 * rather than a snapshot taken at one moment. Nothing here validates or clears the data: fields
 * start as null or 0 and keep their old value until set again. toString renders every field for
 * logs.
 */
package com.ly.sdk.eventlog;

/**
 * The role the game last reported through GameEvent, kept for the channel role upload.
 */
public class GameRoleData {
    /**
     * Created lazily on the first getRoleDataInstance; the implicit public constructor would still
     * allow separate copies, which readers of the shared one never see.
     */
    private static GameRoleData instance;

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * moneyNum and roleCreateTime are primitives, so an unset value reads 0 rather than null,
     * while level, VIP and power are kept as text.
     */
    private int moneyNum;
    private long roleCreateTime;
    private String vip;
    private String power;
    private String partyID;
    private String partyName;
    private String partyMasterID;
    private String partyMasterName;

    /**
     * synchronized so two threads asking first still get the same instance; the setters are not
     * guarded by it.
     */
    public static synchronized GameRoleData getRoleDataInstance() {
        if (instance == null) {
            instance = new GameRoleData();
        }
        return instance;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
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

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getPartyID() {
        return partyID;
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

    public String getPartyMasterID() {
        return partyMasterID;
    }

    public void setPartyMasterID(String partyMasterID) {
        this.partyMasterID = partyMasterID;
    }

    public String getPartyMasterName() {
        return partyMasterName;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }

    @Override
    public String toString() {
        // Null fields print as "null"; for example, with only roleId "1001" and moneyNum 50 set,
        // the text starts GameRoleData{roleId=1001, roleName=null and shows moneyNum=50,
        // roleCreateTime=0.
        return "GameRoleData{roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId
                + ", serverName=" + serverName
                + ", moneyNum=" + moneyNum
                + ", roleCreateTime=" + roleCreateTime
                + ", vip=" + vip
                + ", power=" + power
                + ", partyID=" + partyID
                + ", partyName=" + partyName
                + ", partyMasterID=" + partyMasterID
                + ", partyMasterName=" + partyMasterName
                + "}";
    }
}
