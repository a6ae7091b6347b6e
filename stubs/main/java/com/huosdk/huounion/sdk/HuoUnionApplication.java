/*
 * Stand-in for the login/pay SDK's HuoUnionApplication (a sign-in and billing service, not
 * rebuilt): an Application that keeps its context for ToastUtils.
 */
package com.huosdk.huounion.sdk;

import android.app.Application;
import android.content.Context;

public class HuoUnionApplication extends Application {
	private static Context sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = this;
	}
}
