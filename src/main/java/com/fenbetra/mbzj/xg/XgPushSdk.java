/*
 * Forwards native-side push requests to PushService and registers the device with XG push. Each
 * request method returns silently until init has run; after that it posts a Runnable to the
 * activity's UI thread that starts PushService with an action and string extras. init itself sends
 * the clear action, so daily pushes stored before it are erased and must be scheduled again after
 * it. The device token arrives asynchronously through the registration callback and is kept for
 * getXgDeviceToken.
 */
package com.fenbetra.mbzj.xg;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class XgPushSdk {
	/**
	 * Created lazily by getinstance and shared by all callers.
	 */
	public static XgPushSdk xgPush = null;
	/**
	 * Stays empty until registration succeeds.
	 */
	private String xgDeviceToken = "";
	private Activity mContext = null;
	public interface XgPushSdkCallback{
		public void onSuccess(String xgDeviceToken);
		public void onFailed();
	}
	/**
	 * Set at the start of init. The request and lifecycle methods check it because they all need
	 * mContext.
	 */
	private boolean isInited = false;
	
	public String getXgDeviceToken(){
		return xgDeviceToken;
	}
	
	public void init(Activity context,final XgPushSdkCallback xgPushSdkCallback){
		mContext = context;
		isInited = true;
        // Cancels any alarm whose broadcast matches this intent: the same component, action
        // "repeating" and request code 0.
        Intent intent = new Intent(mContext, Activity.class);
        intent.setAction("repeating");
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        ((AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE)).cancel(sender);
        Intent pushIntent = new Intent(mContext, PushService.class);
        pushIntent.setAction(PushService.SERVICE_ACTION_PUSH_CLEAR);
        mContext.startService(pushIntent);
        //logcat调试输出，发布时关闭
        XGPushConfig.enableDebug(mContext, false);
        //注册，传递的参数为ApplicationContext
        XGPushManager.registerPush(mContext.getApplicationContext(), new XGIOperateCallback() {
       	 @Override
       	 public void onSuccess(Object data, int flag) {
       		 Log.d("TPush", "注册成功，设备token为：" + data);
       		 xgDeviceToken = data.toString();
       		 xgPushSdkCallback.onSuccess(xgDeviceToken);
       	 }

       	 @Override
       	 public void onFail(Object data, int errCode, String msg) {
       		 Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
       		 xgPushSdkCallback.onFailed();
       	 }
       });
	}
	public static XgPushSdk getinstance(){
		if (xgPush == null){
			xgPush = new XgPushSdk();
		}
		return xgPush;
	}
	
	 /**
	  * Hour, minute and second are passed as strings because PushService parses them with
	  * Integer.parseInt, so each must be numeric. The extra keys "title", "msg", "ext", "hour",
	  * "minute" and "second" equal the PushDataItemMng constants that PushService reads, so
	  * renaming either side breaks the link.
	  */
	 public void pushNotificationRepeatEveryDay(
			 	final String title,
	            final String msg,
	            final String ext, //user ext
	            final String hour,//推送的钟点的几时
	            final String minutes,//推送的钟点的几分
	            final String second){//推送的钟点的几秒
		if ( ! isInited){
			return;
		} 
	    final Runnable r = new Runnable(){

	        @Override
	        public void run() {
	            Log.i("pushNotificationRepeatEveryDay","pushNotificationRepeatEveryDay,hour:"+hour+",minutes:"+minutes+",second:"+second+"title:"+title+" msg:"+msg+" ext:"+ext);
	            Intent intent = new Intent(mContext, PushService.class);
	            intent.putExtra("title", title);
	            intent.putExtra("msg", msg);
	            intent.putExtra("ext", ext);
	            intent.putExtra("hour", hour);
	            intent.putExtra("minute", minutes);
	            intent.putExtra("second", second);
	            intent.setAction(PushService.SERVICE_ACTION_PUSH_ADD);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            mContext.startService(intent);
	        }
	    };
	    mContext.runOnUiThread(r);
	 }
	 
	 /**
	  * delaySecond is a numeric string of seconds counted from the moment PushService handles the
	  * request, not from this call.
	  */
	 public void pushNotificationFromCppOnceLater(final String title,final String msg,final String ext,final String delaySecond){
			 if ( ! isInited){
				return;
			} 
			 final Runnable r = new Runnable(){
				 @Override
				 public void run(){
					 Log.i("pushNotificationFromCppOnceLater","pushNotificationFromCppOnceLater:"+delaySecond+"title:"+title+" msg:"+msg+" ext:"+ext);
					 Intent intent = new Intent(mContext, PushService.class);
					 intent.putExtra("title", title);
					 intent.putExtra("msg", msg);
					 intent.putExtra("ext", ext);
					 intent.putExtra("delaySecond", delaySecond);
					 intent.setAction(PushService.SERVICE_ACTION_PUSH_ADD_ONETIME);
					 mContext.startService(intent);
				 }
			 };
			 mContext.runOnUiThread(r);
	 }
	
	 /**
	  * An immediate push: the one-time action with delaySecond "0" sets the alarm for the current
	  * time.
	  */
	 public void pushNotificationFromCpp(final String title,final String msg,final String ext){
		 if ( ! isInited){
			return;
		 } 
		 final Runnable r = new Runnable(){

			 @Override
			 public void run(){
				  Log.i("push", "pushNotificationFromCpp:"+"title:"+title+" msg:"+msg+" ext:"+ext);
			      Intent intent = new Intent(mContext, PushService.class);
			      intent.putExtra("title", title);
			      intent.putExtra("msg", msg);
			      intent.putExtra("ext", ext);
			      intent.putExtra("delaySecond", "0");
			      intent.setAction(PushService.SERVICE_ACTION_PUSH_ADD_ONETIME);
			      mContext.startService(intent);
			 }
		 };
		 mContext.runOnUiThread(r);
	 }
	 
	 /**
	  * Uses the same clear action as init, so it erases stored daily items as well as cancelling
	  * the alarms PushService can find.
	  */
	 public void cancelAllLocalNotificationsFromCpp(){
		 if ( ! isInited){
		 	return;
		 } 
		 final Runnable r = new Runnable(){

			 @Override
			 public void run(){
				  Log.i("cancelAllLocalNotificationsFromCpp", "cancelAllLocalNotificationsFromCpp");
				  Intent pushIntent = new Intent(mContext, PushService.class);
				  pushIntent.setAction(PushService.SERVICE_ACTION_PUSH_CLEAR);
				  mContext.startService(pushIntent);
			 }
		 };
		 mContext.runOnUiThread(r);
	 }
	 
	/**
	 * Tells XG the activity has stopped; pair it with onResume from the activity's lifecycle
	 * callbacks.
	 */
	public void onPause() {
		if ( ! isInited){
			return;
		} 
		XGPushManager.onActivityStoped(mContext);
	}
	
	/**
	 * Tells XG the activity has started again.
	 */
	public void onResume() {
		if ( ! isInited){
			return;
		} 
		XGPushManager.onActivityStarted(mContext);
	}
}
