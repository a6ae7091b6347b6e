package com.fenbetra.mbzj;

/**
 * The Java face of the native game (libgame.so, loaded by MainActivity). The Java side calls
 * these to hand results to the game.
 */
public class NativeConnector {

	/**
	 * Event types of onEventFromJava.
	 */
	public class EventType {
		public static final int kEventTypeSDKInitSucc = 1;
		public static final int kEventTypeNetworkStateChanged = 2;
	}

	public static native void onEventFromJava(int eventType, String jsonParam);

	public static native void triggerCrash();

	public static native void cancelLogin(boolean isCancel);

	public static native void pauseLogo();

	public static native void resumeLogo();

	public static native void paramCollect(String deviceModel, String macAddr, boolean isRoot, boolean isVerifiedMd5,
			String network, String appVersion, String appChannel, int nation, String udid, String osVersion,
			String osName, String ip, String activityTime, String pushDeviceId, long firstInstallTime);

	public static native void setAppName(String appName);

	public static native void callLogin(String uid, String arg1, String arg2, String arg3, String platform,
			String arg5, String channel, int arg7, String arg8, String version, String token);
}
