/*
 * Application class built on HuoUnionApplication. It keeps a static reference to itself, set in
 * onCreate, and offers the same string-resource lookup as GameActivity.
 */
package com.fenbetra.mbzj;

import android.content.Context;
import android.content.res.Configuration;

import com.huosdk.huounion.sdk.HuoUnionApplication;

public class MyApplication extends HuoUnionApplication {
	private static MyApplication mApp;
	
	public MyApplication() {
		
	}

	public static MyApplication getApplication() {
		// Returns null until onCreate has run.
		return mApp;
	}

	@Override
	public void attachBaseContext(Context context) {
		super.attachBaseContext(context);
	}
	
	public String getResourceStrByName(Context context, String key) {
		String packageName = context.getApplicationContext().getPackageName();
		// getIdentifier returns 0 for an unknown name, which becomes "" without any resource
		// lookup.
		int resid = context.getResources().getIdentifier(key, "string", packageName);
		
		String result = resid == 0 ? "" : context.getResources().getString(resid);
		return (result == null || result.equals(""))?"":result;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("MyApplication oncreate");
		mApp = this;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
