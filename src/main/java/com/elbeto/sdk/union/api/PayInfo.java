/*
 * Mutable holder for one payment request: the amount, the order id, server and role identity, an
 * ext string, and a second group of server-side fields for pay data, order id, ext and a flag
 * message. Every field starts null and is set only through its setter, with no validation of any
 * value.
 */
package com.elbeto.sdk.union.api;

import java.math.BigDecimal;

public class PayInfo {
    /**
     * Amount is a BigDecimal, so a value such as 6.01 is kept exactly rather than rounded as a
     * double would be.
     */
    private BigDecimal money;
    private String orderId, serverId, serverName, roleId, roleName, roleLevel, ext, roleLevelExt, rolePower;
    private String serverPayData, serverOrderId, serverExt, flagMsg;

    public BigDecimal getMoney() { return money; }
    public void setMoney(BigDecimal money) { this.money = money; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public void setRoleLevelExt(String roleLevelExt) { this.roleLevelExt = roleLevelExt; }
    public void setRolePower(String rolePower) { this.rolePower = rolePower; }
    public String getServerPayData() { return serverPayData; }
    public void setServerPayData(String serverPayData) { this.serverPayData = serverPayData; }
    public void setServerOrderId(String serverOrderId) { this.serverOrderId = serverOrderId; }
    public void setServerExt(String serverExt) { this.serverExt = serverExt; }
    public String getFlagMsg() { return flagMsg; }
    public void setFlagMsg(String flagMsg) { this.flagMsg = flagMsg; }

    @Override
    public String toString() {
        // The text includes only money, orderId, serverId, roleId and ext; role and server names,
        // levels, server-side fields and flagMsg are left out.
        return "PayInfo{money=" + money + ", orderId=" + orderId + ", serverId=" + serverId + ", roleId=" + roleId + ", ext=" + ext + "}";
    }
}
