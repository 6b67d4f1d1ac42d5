/*
 * Mutable bean describing a player's role: id, name, level, server, power and an int type, each
 * read and written through a plain getter and setter pair. All strings start null and type starts
 * at 0, so a caller cannot tell an unset type from one explicitly set to 0.
 */
package com.elbeto.sdk.union.api;

public class RoleInfo {
    private String roleId, roleName, roleLevel, serverId, serverName, roleLevelExt, rolePower;
    /**
     * Stored as a bare int; this class gives its values no meaning.
     */
    private int type;

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleLevelExt() { return roleLevelExt; }
    public void setRoleLevelExt(String roleLevelExt) { this.roleLevelExt = roleLevelExt; }
    public String getRolePower() { return rolePower; }
    public void setRolePower(String rolePower) { this.rolePower = rolePower; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
