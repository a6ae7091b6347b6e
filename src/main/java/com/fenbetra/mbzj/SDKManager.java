/*
 * Bridges the native game layer and the HuoUnion SDK through one shared instance that also serves
 * as the SDK's callback object. Native code calls in to log in, pay, exit and report role events,
 * and these calls are passed on to the SDK singletons. SDK results come back through the
 * IHuoUnionSDKCallback methods and are sent to native code via NativeConnector on the GL thread.
 * init must run first because most paths dereference mActivity. The server id kept by
 * setLoginDataFromCpp is read by doPay and cleared on logout.
 */
package com.fenbetra.mbzj;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;

import com.huosdk.huounion.sdk.HuoUnionHelper;
import com.huosdk.huounion.sdk.app.ToastUtils;
import com.huosdk.huounion.sdk.domain.pojo.UserToken;
import com.huosdk.huounion.sdk.pay.HuoUnionPay;
import com.huosdk.huounion.sdk.pay.Order;
import com.huosdk.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.huosdk.huounion.sdk.user.HuoUnionUser;
import com.huosdk.huounion.sdk.user.HuoUnionUserInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager implements IHuoUnionSDKCallback {

	/**
	 * Stays null until init runs; doPay, onInitResult, onLoginSuccess and onLogoutFinished
	 * dereference it, so they need init to have been called first.
	 */
	private GameActivity mActivity = null;
	private String m_appChannel = null;
	private String m_appVer = null;
	private static final String TAG = "SDKManager";
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking and every caller
	 * shares the same fields.
	 */
	private static final SDKManager mgr = new SDKManager();
	
	/**
	 * init replaces this default with the "platform" string resource; the value goes to native
	 * code on init success and login, and into the payment ext string.
	 */
	private String platform = "ANDROID-TEMP";
	
	// 后面登陆用到
	private boolean isSdkInitialized = false;
	/**
	 * Together with sdkLoginType this holds a pending login request; onInitResult consumes it once
	 * on code 1, then resets it to false and "".
	 */
	private boolean isNeedLoginSdk = false;
	private String sdkLoginType;

	/**
	 * Set by setLoginDataFromCpp, read by doPay and reset to "" in onLogoutFinished; before the
	 * first set it is null, and string concatenation then writes "null".
	 */
	private String mServerId;
	class LoginType{
		public static final String kLoginType_Other    = "0";
		public static final String kLoginType_Facebook = "11";
		public static final String kLoginType_Google   = "12";
	};
	
	/**
	 * Values of the "triggle_type" field read by submitDataFromCpp; of these, only
	 * kSubmitTypeLoginServer, kSubmitTypeCreateRole and kSubmitTypeLevelUp lead to an SDK call
	 * there.
	 */
	public class SubmitType {
		public static final int kSubmitTypeLoginSDK = 1;
		public static final int kSubmitTypeLoginServer = 2;
		public static final int kSubmitTypeCreateRole = 3;
		public static final int kSubmitTypeLevelUp = 4;
		public static final int kSubmitTypeGuideFinishPerStep = 5;
		public static final int kSubmitTypeGuideFinishAtPoint = 6;
		public static final int kSubmitTypePassFinish = 7;
		public static final int kSubmitTypeGotIngot = 8;
		public static final int kSubmitTypeUseIngot = 9;
		public static final int kSubmitTypeServerChargeVerifySucc = 10;
		public static final int kSubmitTypeOpenSDKView = 11;
		public static final int kSubmitTypeGotoShare = 12;
		public static final int kSubmitTypeGetUserinfoReply = 13;
		public static final int kSubmitTypeUserUnregister = 14;
		public static final int kSubmitTypeGetItemsFromMailBox = 15;
		public static final int kSubmitTypeGiveFriendPower = 16;
		public static final int kSubmitTypeUseCoin = 20;
		public static final int ksubmitTypeGetCoin = 21;
		public static final int kSubmitTypeEvent = 101;
		public static final int kSubmitTypeToast = 102;
		public static final int kSubmitTypeVideoAds = 103;
		public static final int kSubmitTypeCustomerService = 104;
	};
	class ParamType {
		public static final int kParamTypeIsSDKViewAvilable = 1;
	};
	
	public static SDKManager getInstance()
	{
		return mgr;
	}
	
	public static boolean isRewardVideaInitSuccess() {
		return false;
	}
	/**
	 * The fields are stored before doInitSDK because SDK init receives mActivity and this, and
	 * callbacks may read platform and m_appChannel.
	 */
	public void init(GameActivity activity, String appChannel, String appVer) {
        mActivity = activity;
        m_appChannel = appChannel;
        m_appVer = appVer;
        platform = mActivity.getResourceStrByName(mActivity, "platform");
        doInitSDK();
	}

	/**
	 * loginType is not passed to the SDK; the outcome arrives later through onLoginSuccess or
	 * onLoginFail.
	 */
	public void doLogin(String loginType) {
		Log.i(TAG, "doLogin");
		HuoUnionHelper.getInstance().login();
	}

	/**
	 * Completion is reported through onLogoutFinished, which clears the stored server id and tells
	 * native code.
	 */
	public void onLogout() {
		Log.i(TAG, "onLogout");
		HuoUnionUser.getInstance().logout();
	}

	/**
	 * Only opens the SDK exit flow; the process is ended in onExitGameResult when the result is 1.
	 */
	public void doExit() {
		Log.i("====" + TAG, "exit");
		exitSdkAndGame();
	}
	
	/**
	 * Returns an empty string for every param; the value is only logged.
	 */
	public String returnJsonParamToCPP(String param)
	{
		Log.i(TAG, "returnJsonParamToCPP" + param);
        return "";
	}
	public void submitUserInfoFromCpp(String account_id, String account_name, String server_id, String server_name,
		String role_id, String role_name, int role_level)
	{
		Log.i(TAG, "submitUserInfoFromCpp" + mServerId);
	}
	
	/**
	 * All common fields are read with getInt or getString before the switch, so one missing key
	 * throws JSONException and no event is reported. For example, a level-up JSON without
	 * "role_guild_name" submits nothing.
	 */
	public void submitDataFromCpp(String data) {
		Log.i(TAG, "submitDataFromCpp");

		try {
			JSONObject dataJson = new JSONObject(data);
			if (dataJson != null) {
				// The key is spelled "triggle_type" and must match what native code sends.
				int triggerType = dataJson.getInt("triggle_type");
				String roleId = dataJson.getString("role_id");
				String accountId = dataJson.getString("account_id");
				String level = dataJson.getString("role_level");
				String gold = dataJson.getString("role_coin");
				int diamond = dataJson.getInt("role_ingot");
				String serverId = dataJson.getString("server_id");
				String serverName = dataJson.getString("server_name");
				String roleName = dataJson.getString("role_name");
				String vipLevel = dataJson.getString("role_vip");
				int last = dataJson.getInt("role_last_ingot");
				int exp = dataJson.getInt("role_exp");
				String roleCreateTime = dataJson.getString("role_create_stamp");
				String role_guild_id = dataJson.getString("role_guild_id");
				String role_guild_name = dataJson.getString("role_guild_name");
				HashMap<String, Object> eventMap = new HashMap<String, Object>();

				// A non-numeric role_create_stamp throws NumberFormatException, which the
				// JSONException catch below does not handle, so it reaches the caller.
				Long timeMillis = Long.parseLong(roleCreateTime);

				if (role_guild_id.length() != 0) {
				}
				if (role_guild_name.length() != 0) {
				}
				Log.i(TAG, "submitDataFromCpp" + mServerId);
				// Trigger types with no case here are ignored without logging.
				switch (triggerType) {
					case SubmitType.kSubmitTypeLoginSDK: //用户登录CP
					{
						break;
					}
					case SubmitType.kSubmitTypeLoginServer://用户登录游戏
					{
						Log.i(TAG, "kSubmitTypeLoginServer");

						// Overwrites the shared userInfo field, so it always holds the most
						// recently submitted role event.
						userInfo = new HuoUnionUserInfo();
						userInfo.setEvent("1");// 登录事件
						userInfo.setServerId(serverId);
						userInfo.setServerName(serverName);
						// Integer division truncates milliseconds to whole seconds; for example,
						// 12345678 ms becomes 12345.
						userInfo.setOnlineTime(System.currentTimeMillis()/1000);  // 单位秒
						userInfo.setRoleId(roleId);
						userInfo.setRoleName(roleName);
						// role_level and role_vip must be integer strings; "5a" throws an uncaught
						// NumberFormatException.
						userInfo.setRoleLevel(Integer.parseInt(level));
						userInfo.setRoleVip(Integer.parseInt(vipLevel));
						HuoUnionUser.getInstance().submitRoleEvent(userInfo);

						break;
					}
					case SubmitType.kSubmitTypeCreateRole://创建角色
					{
							userInfo = new HuoUnionUserInfo();
							userInfo.setEvent("2");// 创建角色事件
							userInfo.setServerId(serverId);
							userInfo.setServerName(serverName);
							userInfo.setOnlineTime(System.currentTimeMillis() / 1000);  // 单位秒
							userInfo.setRoleId(roleId);
							userInfo.setRoleName(roleName);
							// Level is fixed at 1 for role creation, whatever role_level holds.
							userInfo.setRoleLevel(1);
							userInfo.setRoleVip(Integer.parseInt(vipLevel));
							HuoUnionUser.getInstance().submitRoleEvent(userInfo);
						break;
					}
					case SubmitType.kSubmitTypeLevelUp://升级
					{
							userInfo = new HuoUnionUserInfo();
							userInfo.setEvent("3");// 升级
							userInfo.setServerId(serverId);
							userInfo.setServerName(serverName);
							userInfo.setOnlineTime(System.currentTimeMillis() / 1000);  // 单位秒
							userInfo.setRoleId(roleId);
							userInfo.setRoleName(roleName);
							userInfo.setRoleLevel(Integer.parseInt(level));
							userInfo.setRoleVip(Integer.parseInt(vipLevel));
							HuoUnionUser.getInstance().submitRoleEvent(userInfo);
						break;
					}
					case SubmitType.kSubmitTypeGuideFinishPerStep: //每次新手引导调用函数
					{
						break;
					}
					case SubmitType.kSubmitTypeGuideFinishAtPoint://新手引导完成调用函数
					{
						break;
					}
					case SubmitType.kSubmitTypePassFinish://关卡事件
					{
						// Unlike the ingot cases, role_data is required here; without it
						// getJSONObject throws and the catch only logs.
						JSONObject roleDataJson = dataJson.getJSONObject("role_data");
						if (roleDataJson != null) {
							String dungeon_id = "dungeonid=" + roleDataJson.getString("dungeon_id");
							String pass_id = "passid=" + roleDataJson.getString("pass_id");
							if (roleDataJson.getInt("dungeon_id") > 3) {

							}
						}

						break;
					}
					case SubmitType.kSubmitTypeGotIngot://获得钻石
					{
						// role_data is optional here, but once it is present, item_id and
						// item_amount must be in it.
						if (dataJson.has("role_data")) {
							JSONObject roleDataJson = dataJson.getJSONObject("role_data");
							String item_id = roleDataJson.getString("item_id");
							int item_amount = roleDataJson.getInt("item_amount");
							if (roleDataJson.has("item_sub_id")) {
								String item_sub_id = roleDataJson.getString("item_sub_id");
								String id_subid = item_id + "_" + item_sub_id;

							}
						}
						break;
					}
					case SubmitType.kSubmitTypeUseIngot: //消耗钻石
					{
						if (dataJson.has("role_data")) {
							JSONObject roleDataJson = dataJson.getJSONObject("role_data");
							String item_id = roleDataJson.getString("item_id");
							if (roleDataJson.has("item_amount")) {
								int item_amount = roleDataJson.getInt("item_amount");
							}
							// item_cost is required, while item_amount is read only if present.
							int cost = roleDataJson.getInt("item_cost");
							if (roleDataJson.has("item_sub_id")) {
								String item_sub_id = roleDataJson.getString("item_sub_id");
								String id_subid = item_id + "_" + item_sub_id;

							}
						}

						break;
					}
					case SubmitType.ksubmitTypeGetCoin: //游戏币变化
					{
						break;
					}
					case SubmitType.kSubmitTypeUseCoin: //游戏币变化
					{
						break;

					}
					case SubmitType.kSubmitTypeServerChargeVerifySucc: //支付成功
					{
						break;
					}
					case SubmitType.kSubmitTypeOpenSDKView: {
						break;
					}
					case SubmitType.kSubmitTypeGotoShare:
					{
						break;
					}
					case SubmitType.kSubmitTypeGetUserinfoReply: {
						break;
					}
					case SubmitType.kSubmitTypeUserUnregister: {
						break;
					}
					case SubmitType.kSubmitTypeGetItemsFromMailBox: {
						break;
					}
					case SubmitType.kSubmitTypeGiveFriendPower: {
						break;
					}
				}
			}
		} catch (JSONException e) {
			// Parse errors are only printed; the caller gets no signal.
			e.printStackTrace();
		}
	}

	public void setLoginDataFromCpp(String uid, String roleId,
	String aid, String session,
	String roleName, String roleLevel,
	String serverId, String serverName,
	String vipLevel, String accessToken) {
		Log.i(TAG, "setLoginDataFromCpp" + serverId);
		// Only the server id is kept; the other arguments are ignored.
		mServerId = serverId;
	}
	
	/**
	 * Builds an Order from the native arguments and hands it to the SDK; the result arrives in
	 * onPaySuccess or onPayFail.
	 */
	public void doPay(String good_id, String item_name, String gameOrderNo, String item_desc,
					String orderEtc, String price,
					String callbackUrl,
					String gameGrade,
					String gameVipGrade) {
			Log.i(TAG, item_name);

			String payPoint = callbackUrl+mActivity.getResourceStrByName(mActivity, "suffix_pay_url");
			// Joins the order number, platform and current server id with colons; for example,
			// "A100", "ANDROID-TEMP" and "7" give "A100:ANDROID-TEMP:7".
			String ext = gameOrderNo + ":" + platform + ":" +mServerId;

		Order order = new Order();
		order.setCpOrderId(gameOrderNo);        //要求唯一
		order.setCurrency("CNY");				//货币
		// price must be an integer string: "6" becomes 6, while "6.00" throws
		// NumberFormatException before the order is sent.
		order.setProductPrice(Integer.parseInt(price));
		order.setProductName(item_name);
		order.setExt(ext);	//游戏的透传参数
		order.setProductCnt(1);
		order.setIsStandard(1);
		order.setProductDesc(item_desc);
		order.setProductId(good_id);

		HuoUnionPay.getInstance().pay(order);
	}

	private void exitSdkAndGame(){
		HuoUnionHelper.getInstance().exitGame();
	}
	
	private void doInitSDK(){
		Log.i(TAG,"doInitSDK");
		// Registers this object as the SDK callback, so onInitResult and the other overrides below
		// receive the results.
		HuoUnionHelper.getInstance().init(mActivity, this, true);
	}
	
	public boolean getIsNeedLoginSdk(){
		return isNeedLoginSdk;
	}
	public void setIsNeedLoginSdk(boolean isNeedLogin){
		isNeedLoginSdk = isNeedLogin;
	}
	void setSdkLoginType(String strLoginType){
		sdkLoginType = strLoginType;
	}
	public boolean getIsSdkInitialized() {
		return isSdkInitialized;
	}

	public void setIsSdkInitialized(boolean sdkInitialized) {
		this.isSdkInitialized = sdkInitialized;
	}


	/**
	 * Shared by the role-event cases in submitDataFromCpp.
	 */
	private HuoUnionUserInfo userInfo;

	/**
	 * SDK 初始化结果回调
	 * @param code
	 * @param msg
	 */
	@Override
	public void onInitResult(int code, String msg) {
		Log.d(TAG,"onResult code is "+code+" msg is "+msg);
		// Only code 1 acts; -1 and any other code leave isSdkInitialized false, so a pending login
		// stays queued.
		switch (code){
			case -1:
				break;
			case 1:
				Log.i(TAG,"Init SDK Success");
				// The flag is set before the pending login is replayed, and the request is then
				// cleared so it runs at most once.
				setIsSdkInitialized(true);

					mActivity.initThirdParty();
					if (getIsNeedLoginSdk()) {
						mActivity.doLoginSdk(sdkLoginType);
						setIsNeedLoginSdk(false);
						setSdkLoginType("");
					}

				// The native notification is posted through runOnGLThread instead of being called
				// from the SDK callback's own thread.
				mActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						JSONObject sdkInitResult = new JSONObject();
						try {
							// If put throws, the error is printed and the event is still sent,
							// without "platForm".
							sdkInitResult.put("platForm", platform);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						NativeConnector.onEventFromJava(NativeConnector.EventType.kEventTypeSDKInitSucc, sdkInitResult.toString());
					}

				});
				break;
		}
	}

	/**
	 * 当游戏主动提交了角色数据后，会回调此方法
	 * @param result
	 * @param resultDesc
	 */
	@Override
	public void submitRoleEventResult(int result, String resultDesc) {
		Log.d(TAG,"submitRoleEventResult code="+result+"  msg="+resultDesc);
	}

	/**
	 * 登录结果回调
	 * @param code
	 * @param msg
	 */
	@Override
	public void onLoginFail(int code, String msg) {
		Log.d(TAG,"onLoginResult code is "+code+" msg is "+msg);
		// Only code -1 shows the SDK's message to the player; other codes are only logged.
		switch (code){
			case -1:// 登录失败
				ToastUtils.show(msg);
				break;

		}
	}

	/**
	 * 登录成功回调
	 */
	@Override
	public void onLoginSuccess(final UserToken customUserToken) {
		// The token fields are read inside the posted Runnable, which is why the parameter is
		// final.
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.e(TAG,"customUserToken: "+customUserToken.cp_mem_id);
				Log.e(TAG,"customUserToken: "+customUserToken.cp_user_token);
				// Passes the SDK member id and user token, the platform and the channel; the
				// remaining arguments are fixed literals.
				NativeConnector.callLogin(customUserToken.cp_mem_id,"1","1","0",platform,"1",m_appChannel,123,"","1.0",customUserToken.cp_user_token);
			}
		});
	}

	/**
	 * 注销切换账号回调
	 * @param code
	 */
	@Override
	public void onLogoutFinished(int code) {
		Log.d(TAG,"onLogoutFinished");
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// Cleared on the GL thread, so a doPay call after logout and before the next
				// setLoginDataFromCpp builds its ext with an empty server id.
				mServerId = "";
				NativeConnector.cancelLogin(false);
			}
		});
	}

	/**
	 * 支付成功回调
	 */
	@Override
	public void onPaySuccess() {
		Log.d(TAG,"onPaySuccess");
	}

	/**
	 * 支付失败回调
	 * @param code
	 * @param msg
	 */
	@Override
	public void onPayFail(int code, String msg) {
		Log.e(TAG,"onPayResult code is "+code+" msg is "+msg);
		// As with login, only code -1 shows a toast; other codes are only logged.
		switch (code){
			case -1:
				ToastUtils.show(msg);
				break;

		}
	}

	/**
	 * SDK 退出结果回调 当玩家在SDK的退出弹窗关闭时回调
	 * @param result 0: 无操作
	 *              1: SDK退出
	 *              -1: 显示默认退出界面
	 */
	@Override
	public void onExitGameResult(int result) {
		Log.d(TAG,"onExistResult is "+result);
		switch (result){
			case 0:
				break;
			case 1:
				// Ends the process through the SDK when the player confirms exit.
				HuoUnionHelper.getInstance().killGame(mActivity);//杀死进程
				break;
			case -1:
				// The SDK has no exit dialog of its own here, so its default one is shown.
				HuoUnionHelper.getInstance().showDefaultExitUI();
				break;
		}
	}


	/**
	 * SDK Activity 生命周期
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult");
		// Forwarded so that SDK screens started for a result get their reply.
		HuoUnionHelper.getInstance().onActivityResult(requestCode,resultCode,data);
	}

	public void switchAccount() {
		Log.i(TAG, "switchAccount");
		HuoUnionUser.getInstance().switchLogin();
	}
	protected void onStart() {
		Log.i(TAG, "onStart");
	}

	protected void onRestart(){
		Log.i(TAG,"onRestart");
		HuoUnionHelper.getInstance().onRestart();
	}
	protected void onResume() {
		Log.i(TAG, "onResume");
	}

	protected void onPause() {
		Log.i(TAG, "onPause");
	}



	protected void onStop() {
		Log.i(TAG, "onStop");
	}


	protected void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	public void onNewIntent(Intent newIntent) {
		Log.i(TAG, "onNewIntent");
		HuoUnionHelper.getInstance().onNewIntent(newIntent);

	}

	public void onEnterGameServer(String accountID){
		Log.i(TAG, "onEnterGameServer"+accountID);
	}

	protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults ){
		try {
			// Any exception from the SDK's permission handling is printed, not thrown to the
			// activity.
			HuoUnionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back goes through the same SDK exit flow as doExit, not straight to finishing the activity.
	 */
	public void onBackPressed(){
		HuoUnionHelper.getInstance().exitGame();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key starts the exit flow, but true is returned for every key code, so all
		// keys are reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("===" + TAG, "onBackKeyDown");
			exitSdkAndGame();
		}
		return true;
	}
	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {

	}
}
