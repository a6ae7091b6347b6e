/*
 * Stand-in for the login/pay SDK's HuoUnionPay (a billing service, not rebuilt). It answers
 * unpaid: every order comes back through onPayFail(-1, ...) naming what was asked.
 */
package com.huosdk.huounion.sdk.pay;

import com.huosdk.huounion.sdk.HuoUnionHelper;

public class HuoUnionPay {
	private static final HuoUnionPay sPay = new HuoUnionPay();

	public static HuoUnionPay getInstance() {
		return sPay;
	}

	public void pay(Order order) {
		HuoUnionHelper.getInstance().getCallback().onPayFail(-1, "Unpaid: order " + order.getCpOrderId() + ", "
				+ order.getProductName() + ", price " + order.getProductPrice() + ", ext " + order.getExt());
	}
}
