/*
 * Game activity that connects native game code to Android services. Its static methods log their
 * arguments and forward them, to XgPushSdk for local notifications or to SDKManager for login,
 * payment, logout and data reporting. Most of them post that work onto the UI thread through the
 * shared instance. The lifecycle overrides pass each event on to SDKManager, and onPause and
 * onResume pass it to XgPushSdk as well. onCreate reads the channel before the superclass starts
 * and then initialises SDKManager with it.
 */
package com.fenbetra.mbzj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.fenbetra.mbzj.bugly.BuglySDK;
import com.fenbetra.mbzj.xg.XgPushSdk;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

@SuppressLint("NewApi") public class GameActivity extends MainActivity {
	
	static {
		// These native libraries load when the class is first loaded, before any instance or
		// static method of it can run.
		System.loadLibrary("fmod");
		System.loadLibrary("fmodstudio");
		System.loadLibrary("Bugly");
	}

	/**
	 * Looks up a string resource by name in this app's package. An empty or missing resource comes
	 * back as an empty string.
	 */
	public String getResourceStrByName(Context context, String key) {
		String packageName = context.getApplicationContext().getPackageName();
		int resid = context.getResources().getIdentifier(key, "string", packageName);
		String result = resid == 0 ? "" : context.getResources().getString(resid);
		return (result == null || result.equals(""))?"":result;
	}
		
	/**
	 * 本地推送
	 */
	public static void pushNotificationFromCpp(String title, String msg, String ext) {
		Log.i("push", "pushNotificationFromCpp:title:" + title + " msg:" + msg + " ext:" + ext);
		
		// Runs on the caller's thread. The notification methods and returnJsonParamToCPP are not
		// posted to the UI thread, unlike the login and payment calls.
		XgPushSdk.getinstance().pushNotificationFromCpp(title, msg, ext);
	}
	
	/**
	 * 本地推送
	 */
	public static void cancelAllLocalNotificationsFromCpp() {
		Log.i("cancelAllLocalNotificationsFromCpp", "cancelAllLocalNotificationsFromCpp");
		
		XgPushSdk.getinstance().cancelAllLocalNotificationsFromCpp();
	}
	
	/**
	 * 本地定时推送
	 */
	public static void pushNotificationFromCppOnceLater(String title, String msg, String ext, String time) {
		Log.i("pushNotificationFromCppOnceLater", "pushNotificationFromCppOnceLater:" + time + "title:" + title + " msg:" + msg + " ext:" + ext);
		
		XgPushSdk.getinstance().pushNotificationFromCppOnceLater(title, msg, ext, time);
	}

	/**
	 * 本地定时推送
	 */
	public static void pushNotificationRepeatEveryDay(String title, String msg, String ext, String hour,
			String minutes, String second) {
		Log.i("pushNotificationRepeatEveryDay", "pushNotificationRepeatEveryDay,hour:" + hour + ",minutes:" + minutes
				+ ",second:" + second + "title:" + title + " msg:" + msg + " ext:" + ext);
		
		XgPushSdk.getinstance().pushNotificationRepeatEveryDay(title, msg, ext, hour, minutes, second);
	}	

	/**
	 * 返回信息给cpp
	 */
	public static String returnJsonParamToCPP(String params) {
		// The string from SDKManager goes straight back to the caller, on the calling thread.
		return SDKManager.getInstance().returnJsonParamToCPP(params);
	}

	/**
	 * 设置登录参数
	 * @param p_uid
	 * @param p_roleid
	 * @param p_aid
	 * @param p_session
	 * @param p_roleName
	 * @param p_roleLevel
	 * @param p_hostID
	 * @param p_hostName
	 * @param p_vipLevel
	 * @param p_accessToken
	 */
	public static void setLoginDataFromCpp(final String p_uid, final String p_roleid, final String p_aid,
			final String p_session, final String p_roleName, final String p_roleLevel, final String p_hostID,
			final String p_hostName, final String p_vipLevel, final String p_accessToken) {
		
		// The session and access token are left out of this log line.
		Log.i("logindata", "setLoginDataFromCpp:p_uid:" + p_uid + "p_roleid" + p_roleid + " p_aid:" + p_aid
				+ " p_roleName:" + p_roleName + " p_roleLevel:" + p_roleLevel
				+ " p_hostID:" + p_hostID + " p_hostName:" + p_hostName + " p_vipLevel:" + p_vipLevel);

		// instance is the static activity reference from MainActivity. If it is still null when
		// one of these static methods runs, the call throws a NullPointerException.
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The order inside the UI-thread task is fixed. The level is reported first, then
				// SDKManager receives the full login data, and last Bugly's user name is set to
				// the role id.
				doSendPlayerInfoWhenLevelUp(p_uid, p_roleLevel);
				SDKManager.getInstance().setLoginDataFromCpp(p_uid, p_roleid, p_aid, p_session, p_roleName, p_roleLevel,
					p_hostID, p_hostName, p_vipLevel, p_accessToken);	
				BuglySDK.setUserName(p_roleid);
			}
		});
	}
	
	/**
	 * 充值
	 * @param p_id
	 * @param p_name
	 * @param p_orderId
	 * @param p_orderDesc
	 * @param p_orderEtc
	 * @param p_price
	 * @param p_callbackUrl
	 * @param p_gameGrade
	 * @param p_gameVipGradeStr
	 */
	public static void onChargeFromCpp(final String p_id, final String p_name, final String p_orderId, final String p_orderDesc,
			final String p_orderEtc, final String p_price, final String p_callbackUrl, final String p_gameGrade, final String p_gameVipGradeStr) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKManager.getInstance().doPay(p_id, p_name, p_orderId, p_orderDesc, p_orderEtc, p_price,
						p_callbackUrl, p_gameGrade, p_gameVipGradeStr);
			}
		});
	}

	/**
	 * 登陆接口
	 * type:登陆类型，对应第三方sdk中的类型
	 */
	public static void onLoginFromCpp(final String type) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("sdk", "onLoginFromCpp type:" + type);
				// Example: a login request that arrives before SDK initialisation does not log in
				// here. Instead it stores true and the type in SDKManager.
				if (SDKManager.getInstance().getIsSdkInitialized()) {
					instance.doLoginSdk(type);
				} else {
					SDKManager.getInstance().setIsNeedLoginSdk(true);
					SDKManager.getInstance().setSdkLoginType(type);
				}
			}
		});
	}

	/**
	 * 注销账号
	 */
	public static void onLogOut(String p_arg1, String p_arg2, String p_arg3, String p_arg4, String p_arg5, String p_arg6, String p_arg7, String p_arg8) {
		// None of the eight arguments is used. The method only logs and posts SDKManager.onLogout
		// to the UI thread.
		Log.i("unisdk", "onLogOut");
		MainActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKManager.getInstance().onLogout(); // 注销账号
			}
		});
	}
	
	/**
	 * 账号异地登录
	 */
	public static void setLoginInOtherDeviceFromCpp(){
		// Has the same effect as onLogOut: a login on another device is handled by logging out
		// through SDKManager.
		Log.i("unisdk", "setLoginInOtherDeviceFromCpp");
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKManager.getInstance().onLogout(); // 注销账号
			}
		});
	}

	/**
	 * 进入游戏服
	 */
	public static void onEnterGameServer(final String aid) {		
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("sdk", "onEnterGameServer aid:" + aid);
				SDKManager.getInstance().onEnterGameServer(aid);
			}
		});
	}

	/**
	 * 切换账号
	 */
	public static void onOpenUserCenter() {

		Log.i("===onOpenUserCenter", "onOpenUserCenter");
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Calls SDKManager.switchAccount on the UI thread.
				SDKManager.getInstance().switchAccount();
			}
		});
	}

    /**
     * 上报
     */
    public static void submitDataFromCpp(final String jsonStr){
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // jsonStr is passed through unparsed.
                SDKManager.getInstance().submitDataFromCpp(jsonStr);
            }
        });
    }

	@Override
	public void doLoginSdk(String type) {
		// Overrides the MainActivity hook. onLoginFromCpp calls it on the UI thread when
		// SDKManager reports that it is initialised.
		SDKManager.getInstance().doLogin(type);
	}
	
	/**
	 * Bugly is given m_appChannel, which onCreate sets, and the bugly_id string resource. An empty
	 * resource gives it "". XgPushSdk registration follows, and sendParamToGame runs last.
	 */
	public void initThirdParty() {
		
		// 初始化Bugly
		BuglySDK.getInstance().init(this, m_appChannel, getResourceStrByName(this,"bugly_id"));
		
		// 初始化信鸽
		XgPushSdk.getinstance().init(this, new XgPushSdk.XgPushSdkCallback() {

			@Override
			public void onSuccess(String register_data) {
				instance.runOnGLThread(new Runnable() {
					
					@Override
					public void run() {
					}
				});
			}

			@Override
			public void onFailed() {
			}
		});

		// 发送渠道等参数到C++中
		sendParamToGame();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SDKManager sees the result before the superclass does.
		SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Log.i("GameActivity", "onBackPressed");
		// super.onBackPressed is never called, so the default back action does not run. SDKManager
		// alone decides what back does.
		SDKManager.getInstance().onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		Log.i("GameActivity", "onConfigurationChanged");
		SDKManager.getInstance().onConfigurationChanged(newConfig);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("XNan", "onCreate");
		
		// 渠道号需在super.onCreate之前取得
		m_appChannel = getResourceStrByName(this, "pre_channelId");
		
		
		super.onCreate(savedInstanceState);
		m_decorView = LuaGLSurfaceView.getInstance();
		
		// SDKManager receives the channel read before super.onCreate, together with m_appVer, a
		// MainActivity field.
		SDKManager.getInstance().init(this, m_appChannel, m_appVer);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new LuaGLSurfaceView(this);
		// RGB565，16位深度缓冲，8位模板缓冲
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		Log.i("XNan", "onCreateView end");
		return glSurfaceView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("GameActivity", "onDestroy");
		// Here the superclass is torn down first and SDKManager after it. onRestart uses the
		// opposite order, with SDKManager running before super.
		SDKManager.getInstance().onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("GameActivity", "onKeyDown");
		// Back is tracked, so that its release reaches Activity.onKeyUp, which calls
		// onBackPressed. Every other key returns false without calling super.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			event.startTracking();
		}
		return KeyEvent.KEYCODE_BACK == keyCode;
	}

	@Override
	public void onLowMemory() {
		Log.e("cocos2d", "onLowMemory...");
		super.onLowMemory();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("GameActivity", "onNewIntent");

		// setIntent makes later getIntent calls return this new intent instead of the one that
		// started the activity.
		setIntent(intent);
		SDKManager.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("GameActivity", "onPause");
		// SDKManager pauses before the push SDK, and onResume keeps the same order.
		SDKManager.getInstance().onPause();
		
		// 信鸽的推送
		XgPushSdk.getinstance().onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i("GameActivity", "onRequestPermissionsResult");
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onRestart() {
		// SDKManager is told of the restart before the superclass handles it.
		Log.i("GameActivity", "onRestart");
		SDKManager.getInstance().onRestart();
		super.onRestart();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKManager.getInstance().onResume();
		
		// 信鸽的推送
		XgPushSdk.getinstance().onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("GameActivity", "onStart");
		SDKManager.getInstance().onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("GameActivity", "onStop");
		SDKManager.getInstance().onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		System.out.println("onTouchEvent.....");
		// Returning true marks every touch that reaches the activity itself as handled. Touches
		// consumed by views never get here.
		return true;
	}

	@Override
	public void onTrimMemory(int level) {
		// Only logs and defers to the superclass. No game memory is released here.
		Log.e("cocos2d", " onTrimMemory...");
		super.onTrimMemory(level);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.i("GameActivity", "onWindowFocusChanged");
		SDKManager.getInstance().onWindowFocusChanged(hasFocus);
	}

}
