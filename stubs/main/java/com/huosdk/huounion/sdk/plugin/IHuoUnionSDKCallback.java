/*
 * Stand-in for the login/pay SDK's IHuoUnionSDKCallback (not rebuilt): the SDK's answers.
 */
package com.huosdk.huounion.sdk.plugin;

import com.huosdk.huounion.sdk.domain.pojo.UserToken;

public interface IHuoUnionSDKCallback {
	void onInitResult(int code, String msg);

	void submitRoleEventResult(int result, String resultDesc);

	void onLoginFail(int code, String msg);

	void onLoginSuccess(UserToken userToken);

	void onLogoutFinished(int code);

	void onPaySuccess();

	void onPayFail(int code, String msg);

	void onExitGameResult(int result);
}
