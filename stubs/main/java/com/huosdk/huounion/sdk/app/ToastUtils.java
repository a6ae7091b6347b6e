/*
 * Stand-in for the login/pay SDK's ToastUtils (not rebuilt): shows a real Toast.
 */
package com.huosdk.huounion.sdk.app;

import android.widget.Toast;

import com.huosdk.huounion.sdk.HuoUnionApplication;

public class ToastUtils {
	public static void show(String msg) {
		Toast.makeText(HuoUnionApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
