/*
 * Stand-in for the native game (libgame.so, C++, not in this repo): receives what the Java side
 * hands to NativeConnector, records each call in order and prints it, so that a run shows what
 * the game was told.
 */
package libgame;

import com.fenbetra.mbzj.NativeConnector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeConnector.class)
public class ShadowNativeConnector {
	/** Each call as "name(arg, arg, ...)". */
	public static final List<String> calls = new ArrayList<String>();

	private static void record(String name, Object... args) {
		String call = name + "(" + Arrays.deepToString(args).replaceAll("^\\[|\\]$", "") + ")";
		System.out.println("[game] " + call);
		calls.add(call);
	}

	@Implementation
	protected static void onEventFromJava(int eventType, String jsonParam) {
		record("onEventFromJava", eventType, jsonParam);
	}

	@Implementation
	protected static void triggerCrash() {
		record("triggerCrash");
	}

	@Implementation
	protected static void cancelLogin(boolean isCancel) {
		record("cancelLogin", isCancel);
	}

	@Implementation
	protected static void pauseLogo() {
		record("pauseLogo");
	}

	@Implementation
	protected static void resumeLogo() {
		record("resumeLogo");
	}

	@Implementation
	protected static void paramCollect(String deviceModel, String macAddr, boolean isRoot, boolean isVerifiedMd5,
			String network, String appVersion, String appChannel, int nation, String udid, String osVersion,
			String osName, String ip, String activityTime, String pushDeviceId, long firstInstallTime) {
		record("paramCollect", deviceModel, macAddr, isRoot, isVerifiedMd5, network, appVersion, appChannel, nation,
				udid, osVersion, osName, ip, activityTime, pushDeviceId, firstInstallTime);
	}

	@Implementation
	protected static void setAppName(String appName) {
		record("setAppName", appName);
	}

	@Implementation
	protected static void callLogin(String uid, String arg1, String arg2, String arg3, String platform,
			String arg5, String channel, int arg7, String arg8, String version, String token) {
		record("callLogin", uid, arg1, arg2, arg3, platform, arg5, channel, arg7, arg8, version, token);
	}
}
