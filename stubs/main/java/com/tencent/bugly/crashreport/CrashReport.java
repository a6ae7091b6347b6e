/*
 * Stand-in for Bugly's CrashReport. The served package reports to the vendor's servers from
 * init, which must not be contacted here: this keeps only the client part. initCrashReport
 * installs an uncaught-exception handler that calls the strategy's crash callback, then hands
 * the throwable on to the handler that was there before.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CrashReport {
	private static String sUserId = null;
	private static UserStrategy sStrategy = null;
	private static Thread.UncaughtExceptionHandler sPrevious = null;
	private static boolean sInstalled = false;

	public static void setUserId(String userId) {
		sUserId = userId;
		Log.i("CrashReport", "user id: " + userId);
	}

	public static synchronized void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
		sStrategy = strategy;
		if (sInstalled) {
			return;
		}
		sInstalled = true;
		sPrevious = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				CrashHandleCallback callback = sStrategy.mCallback;
				if (callback != null) {
					callback.onCrashHandleStart(0, e.getClass().getName(), e.getMessage(), Log.getStackTraceString(e));
				}
				if (sPrevious != null) {
					sPrevious.uncaughtException(thread, e);
				} else {
					e.printStackTrace();
				}
			}
		});
	}

	public static class UserStrategy {
		private String mAppChannel;
		private String mAppVersion;
		private String mAppPackageName;
		private CrashHandleCallback mCallback;

		public UserStrategy(Context context) {
		}

		public void setAppChannel(String appChannel) {
			mAppChannel = appChannel;
		}

		public void setAppVersion(String appVersion) {
			mAppVersion = appVersion;
		}

		public void setAppPackageName(String appPackageName) {
			mAppPackageName = appPackageName;
		}

		public void setCrashHandleCallback(CrashHandleCallback callback) {
			mCallback = callback;
		}
	}

	public abstract static class CrashHandleCallback {
		public abstract Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack);
	}
}
