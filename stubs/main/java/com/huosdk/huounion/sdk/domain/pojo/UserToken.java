/*
 * Stand-in for the login/pay SDK's UserToken (not rebuilt): the signed-in member id and token.
 */
package com.huosdk.huounion.sdk.domain.pojo;

public class UserToken {
	public String cp_mem_id;
	public String cp_user_token;
}
