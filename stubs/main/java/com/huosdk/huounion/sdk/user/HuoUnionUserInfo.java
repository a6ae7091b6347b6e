/*
 * Stand-in for the login/pay SDK's HuoUnionUserInfo (not rebuilt): one role event.
 */
package com.huosdk.huounion.sdk.user;

/**
 * Holds one role event; HuoUnionUser.submitRoleEvent echoes every field but server name and online
 * time, which are only stored.
 */
public class HuoUnionUserInfo {
	private String event;
	private String serverId;
	private String serverName;
	private long onlineTime;
	private String roleId;
	private String roleName;
	private int roleLevel;
	private int roleVip;

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setOnlineTime(long onlineTime) {
		this.onlineTime = onlineTime;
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

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getRoleVip() {
		return roleVip;
	}

	public void setRoleVip(int roleVip) {
		this.roleVip = roleVip;
	}
}
