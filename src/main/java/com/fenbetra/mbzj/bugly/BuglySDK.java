/*
 * Sets up crash reporting through the Bugly CrashReport library for the main activity, held as one
 * lazily created shared instance. init stores the channel and app id, builds a UserStrategy with
 * the channel, a fixed version string and the package name, and attaches a crash callback. It
 * calls initCrashReport last, so any strategy setting has to be made before that call.
 */
package com.fenbetra.mbzj.bugly;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.fenbetra.mbzj.MainActivity;
import com.fenbetra.mbzj.NativeConnector;

import java.util.HashMap;
import java.util.Map;

public class BuglySDK {
	private static BuglySDK buglySDK = null;
	private MainActivity mContext = null;
	private String mChannelId = "";
	private String mAppId = null;
	
	public static BuglySDK getInstance(){
		if(buglySDK == null){
			buglySDK = new BuglySDK();
		}
		return buglySDK;
	}
	
	public static void setUserName(String name_account){
		CrashReport.setUserId(name_account);
	}
	
	public String getAppId(){
		return mAppId;
	}
	
	public void init(MainActivity context,String channelId,String appId){
		mChannelId = channelId;
		mAppId = appId;
		mContext = context;
		final String appVersion = "unknown";
		System.out.println("m_appChannel:"+mChannelId+",compTag:"+appVersion);
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
		strategy.setAppChannel(mChannelId);
		strategy.setAppVersion(appVersion);
		Log.i("UserStrategy","package name:"+mContext.getPackageName());
		strategy.setAppPackageName(mContext.getPackageName());
		// On a crash, the callback posts NativeConnector.triggerCrash to the UI thread through the
		// static MainActivity.instance rather than calling it on the crashing thread. It returns
		// an empty map, so no extra key-value data is attached to the report.
		strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback(){
			 public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
			 Log.i("CrashReport","onCrashHandleStart");
			 final Runnable r = new Runnable(){
					@Override
					public void run() {
						NativeConnector.triggerCrash(); //在程序闪退的时候，闪退前告知C++层
					}
				};
			MainActivity.instance.runOnUiThread(r);
			 
		     HashMap<String, String> userDatas = new HashMap<String, String>();
		     return userDatas; //在这里返回闪退的额外数据，进行闪退分析的时候，提供分析依据
		     }
		});
		// The third argument, false, turns off the library's debug mode.
		CrashReport.initCrashReport(mContext,mAppId, false, strategy);
	}
}
