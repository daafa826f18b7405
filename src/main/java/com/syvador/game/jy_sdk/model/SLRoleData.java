/*
 * Holds one role's details for SLHttpManager.updateRoleData, which reads each getter into a form
 * field of the role report. Setters store values unchanged, and nothing is checked here.
 */
package com.syvador.game.jy_sdk.model;

/**
 * 角色数据
 */
public class SLRoleData {

    /**
     * All values are strings, so the caller must turn numeric levels into text. A field left null
     * is posted as an empty value, because request passes values through SLCommonUtils.text.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String serverid;
    private String serverName;
    private String eventName;
    private String extraInfo;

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

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
