/*
 * Singleton broadcast receiver that reports the connection type to native code. init stores an
 * activity, and registerReceiver needs that activity to subscribe to connectivity broadcasts. Each
 * broadcast then posts to the GL thread, classifies the active network and sends the result as
 * JSON through NativeConnector.
 */
package com.fenbetra.mbzj;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkStateManager extends BroadcastReceiver {

	private static final NetworkStateManager sNetMgr = new NetworkStateManager();
	private Activity mActivity;

	public static NetworkStateManager getInstance() {
		return sNetMgr;
	}

	private NetworkStateManager() {

	}

	public String getNetworkType() {
		String result = "null";
		// Gives the string "null", not a Java null, when init has not run.
		if (mActivity == null) {
			Log.e("cocos", "Error please check if the mgr is initialized");
		} else {
			result = getNetworkType(mActivity);
		}
		return result;
	}

	/**
	 * Returns "null" when there is no active network, "wifi" for Wi-Fi, and "2g", "3g" or "4g"
	 * according to the mobile subtype. Any other network type or mobile subtype, such as HSPA,
	 * leaves netType as a Java null.
	 */
	public String getNetworkType(Context context) {
		String netType = null;
		final ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		if (networkInfo == null) {
			netType = "null";
		} else {
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_WIFI) {
				// wifi
				netType = "wifi";
			} else if (nType == ConnectivityManager.TYPE_MOBILE) {
				int subType = networkInfo.getSubtype();
				if (subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_EDGE
						|| subType == TelephonyManager.NETWORK_TYPE_CDMA) {
					// 2g
					netType = "2g";
				} else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
						|| subType == TelephonyManager.NETWORK_TYPE_HSDPA
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_A
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
					// 3g
					netType = "3g";
				} else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
					// 4g
					netType = "4g";
				}
			}
		}

		return netType;
	}

	public void init(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		// MainActivity.instance must be set before a broadcast arrives. The classification and the
		// native call both run on the GL thread, not on the receiver's thread.
		MainActivity.instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				final String networkState = getNetworkType(context);
				JSONObject param = new JSONObject();
				try {
					// Example: when netType is a Java null, putOpt skips the key, so native code
					// receives "{}" without a network_state field.
					param.putOpt("network_state", networkState);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				NativeConnector.onEventFromJava(NativeConnector.EventType.kEventTypeNetworkStateChanged, param.toString());
			}
		});
	}

	public void registerReceiver() {
		if (mActivity != null) {
			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			// Registers the singleton, which is the same object that unRegisterReceiver removes.
			// Both methods do nothing until init has stored an activity.
			mActivity.registerReceiver(sNetMgr, intentFilter);
		}
	}

	public void unRegisterReceiver() {
		if (mActivity != null) {
			mActivity.unregisterReceiver(this);
		}
	}
}
