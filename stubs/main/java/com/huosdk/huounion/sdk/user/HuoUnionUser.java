/*
 * Stand-in for the login/pay SDK's HuoUnionUser (a sign-in service, not rebuilt): logout,
 * switching account (logout, then a new login) and role events, each answered through the
 * callback given to HuoUnionHelper.init.
 */
package com.huosdk.huounion.sdk.user;

import com.huosdk.huounion.sdk.HuoUnionHelper;

public class HuoUnionUser {
	private static final HuoUnionUser sUser = new HuoUnionUser();

	public static HuoUnionUser getInstance() {
		return sUser;
	}

	public void logout() {
		HuoUnionHelper.getInstance().getCallback().onLogoutFinished(1);
	}

	public void switchLogin() {
		logout();
		HuoUnionHelper.getInstance().login();
	}

	public void submitRoleEvent(HuoUnionUserInfo info) {
		HuoUnionHelper.getInstance().getCallback().submitRoleEventResult(1, "event " + info.getEvent()
				+ ", server " + info.getServerId() + ", role " + info.getRoleId() + " " + info.getRoleName()
				+ ", level " + info.getRoleLevel() + ", vip " + info.getRoleVip());
	}
}
