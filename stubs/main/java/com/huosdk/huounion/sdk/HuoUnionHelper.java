/*
 * Stand-in for the login/pay SDK's HuoUnionHelper (a sign-in and billing service, not rebuilt).
 * init answers success later, on the main thread. login signs in one local account: a member id
 * made once per install and kept in SharedPreferences, and a new token each time. exitGame asks
 * for the default exit UI, a plain dialog. The lifecycle calls do nothing.
 */
package com.huosdk.huounion.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.huosdk.huounion.sdk.domain.pojo.UserToken;
import com.huosdk.huounion.sdk.plugin.IHuoUnionSDKCallback;

import java.util.UUID;

public class HuoUnionHelper {
	private static final HuoUnionHelper sHelper = new HuoUnionHelper();
	private static final String PREFS = "huounion_account";
	private static final String K_MEM_ID = "mem_id";
	private Activity mActivity;
	private IHuoUnionSDKCallback mCallback;

	public static HuoUnionHelper getInstance() {
		return sHelper;
	}

	public IHuoUnionSDKCallback getCallback() {
		return mCallback;
	}

	public void init(Activity activity, final IHuoUnionSDKCallback callback, boolean isDebug) {
		mActivity = activity;
		mCallback = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onInitResult(1, "init success");
			}
		});
	}

	public void login() {
		SharedPreferences prefs = mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String memId = prefs.getString(K_MEM_ID, null);
		if (memId == null) {
			memId = String.valueOf(100000 + (UUID.randomUUID().getLeastSignificantBits() & 0xffffff));
			prefs.edit().putString(K_MEM_ID, memId).commit();
		}
		UserToken token = new UserToken();
		token.cp_mem_id = memId;
		token.cp_user_token = UUID.randomUUID().toString();
		mCallback.onLoginSuccess(token);
	}

	public void exitGame() {
		mCallback.onExitGameResult(-1);
	}

	public void showDefaultExitUI() {
		new AlertDialog.Builder(mActivity).setMessage("Exit the game?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mCallback.onExitGameResult(1);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mCallback.onExitGameResult(0);
					}
				}).show();
	}

	public void killGame(Activity activity) {
		activity.finish();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onRestart() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
