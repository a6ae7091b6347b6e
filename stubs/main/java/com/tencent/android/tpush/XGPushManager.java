/*
 * Stand-in for the push SDK's XGPushManager (not served). registerPush answers with a device
 * token made once per install and kept in SharedPreferences; addLocalNotification posts a real
 * Android notification. There is no push server here.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.UUID;

/**
 * registerPush calls onSuccess before returning, never onFail; the push SDK answers asynchronously
 * after its server registers the device.
 */
public class XGPushManager {
	private static final String PREFS = "xg_push";
	private static final String K_TOKEN = "token";
	private static final String CHANNEL_ID = "xg_local";
	private static int sNotificationId = 0;

	public static void registerPush(Context context, XGIOperateCallback callback) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString(K_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(K_TOKEN, token).commit();
		}
		callback.onSuccess(token, 0);
	}

	public static void addLocalNotification(Context context, XGLocalMessage msg) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Local", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setContentTitle(msg.getTitle())
				.setContentText(msg.getContent())
				.setSmallIcon(context.getApplicationInfo().icon)
				.setAutoCancel(true);
		// Posts at once, where the push SDK waits for the message's scheduled time.
		manager.notify(++sNotificationId, builder.build());
	}

	public static void onActivityStarted(Activity activity) {
		Log.i("XGPushManager", "onActivityStarted: " + activity.getLocalClassName());
	}

	public static void onActivityStoped(Activity activity) {
		Log.i("XGPushManager", "onActivityStoped: " + activity.getLocalClassName());
	}
}
