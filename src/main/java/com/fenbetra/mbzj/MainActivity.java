/*
 * Hosts the game's Cocos2d-x activity. On creation it checks downloaded libgame.so copies in the
 * files directory against their MD5 text files, and compares version strings to choose between the
 * bundled and the downloaded library. It then sets up the window, navigation-bar hiding and
 * network monitoring. Many static entry points called from native code only log or return empty
 * values; those that act move work to the GL thread through NativeConnector or to the UI thread.
 * Device details are gathered into instance fields and passed to native code on the GL thread.
 * Download helpers keep one DownloadManager id per channel in default shared preferences, and file
 * helpers copy, patch and delete library, sound and download files.
 */
package com.fenbetra.mbzj;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import notchtools.geek.com.notchtools.NotchTools;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.go3k.utilities.ZYWebView;

@SuppressLint("NewApi")
public class MainActivity extends Cocos2dxActivity {

	/**
	 * Delay in ms between HideNavThread seeing the navigation bar reappear and m_runnable hiding
	 * it again.
	 */
	private static final int HIDE_NAVIGATION_DELAY = 3000;
	/**
	 * Sleep interval in ms of each HideNavThread polling pass.
	 */
	private static final int HIDE_NAVIGATION_LOOP_DELAY = 1000;
	/**
	 * Name of the file under getFilesDir that getUdid creates once to hold a random UUID.
	 */
	private static final String INSTALLATION = "INSTALLATION";

    /**
     * Preference keys holding the DownloadManager id for each download channel; the download
     * methods use qaDL_ID when downType is 1 and officialDL_ID for any other value.
     */
    private static final String officialDL_ID = "officialDownloadId";
    private static final String qaDL_ID = "qaDownloadId";
    private static final String targetCode = "officialDownloadId";		// 默认的下载id

    /**
     * Package whose enabled state resolveEnable reads to decide whether the system download
     * service can be used.
     */
    private static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";
    private static final String TAG = MainActivity.class.getSimpleName();

    static {
        //load fmod lib
        System.loadLibrary("fmod");
        // These libraries load once, when the class is first initialized, which is before onCreate
        // runs.
        System.loadLibrary("fmodstudio");
        System.loadLibrary("Bugly");
    }

	/**
	 * Assigned in onCreate; the static entry points below dereference it, so they depend on
	 * onCreate having run.
	 */
	public static MainActivity instance = null;
	public boolean m_isInitUniSDK = false;

	public static int loginstate = 0;
	private static Thread thread = null;
	/**
	 * Last lifecycle state, switched between PAUSE and RESUME by onPause and onResume.
	 */
	private static int activity_status = MainActivity.RESUME;
	public static final int PAUSE = 200002;
	public static final int RESUME = 20001;

	/**
	 * Full OBB path set at the start of onCreate, or empty if building it threw.
	 */
	public static String FATE_OBB_PATH = "";

	public int m_nation = 86;
	private boolean m_hasUserCenter = true;
	private String m_loginChannel;
	private boolean m_isNewMessageComing = false;
	/**
	 * Navigation bar height in pixels, measured once in onCreate; stays 0 when the device reports
	 * a menu or back key, or the system dimension is missing.
	 */
	private int m_navBarHeight = 0;
	private Handler m_handler;

	public int m_alarmIdNormal = 10001;
	public int m_alarmIdForEveryDayPush = 12001;
	public int m_alarmIdForWeekPush = 11001;
	public int m_alarmIdForMonthPush = 12001;

	private String m_accessToken = "";
	public int testAlarmMin = 55;

	public long lastClickLoginMillions = 0;
	public String xgDeviceToken = "";

    private String m_sdkUid;
    private String m_sdkVersion;
    private String m_session;
    private String m_platform;
    private String m_deviceId;

    private Handler m_restartHandler = new Handler();
    /**
     * Posts again to m_handler, so restart runs on the thread that created m_handler in onCreate;
     * restartApplication schedules this runnable.
     */
    private Runnable m_restartRunnable = new Runnable() {
        public void run() {
            // run restart in main thread
            m_handler.post(new Runnable() {
                public void run() {
                    instance.restart();
                }
            });
        }
    };

    /**
     * Default shared preferences, assigned in onCreate; the download methods store each channel's
     * DownloadManager id here.
     */
    private SharedPreferences prefs;
    /**
     * Id of the most recently started download; the value that persists across launches is the
     * copy written to prefs.
     */
    private Long downloadId;
    private DownloadManagerUtil downloadUtil;

    public static String m_gmToken;
    public static final String m_gmAppCode = "npqj";

    public static void setGMToken(String gmToken) {
        Log.i("XNan", "setGMToken");
        MainActivity.m_gmToken = gmToken;
    }

	public static void onLoginSuccess(String apiVersion, String code, String message,
                               String uid, String nickName, String openId, String extra, int age,
                               String ngToken, String userData) {
		Log.i("onLoginSuccess", "onLoginSuccess");
	}

	public static void onLogOut(String uid, String ngToken, String userData, String mobile,
							String extra1, String extra2, String extra3, String extra4) {
		Log.i("unisdk", "onLogOut");
        // Logout is forwarded to native code on the GL thread rather than run on the calling
        // thread.
        instance.runOnGLThread(new Runnable() {
            public void run() {
                NativeConnector.cancelLogin(false);
            }
        });
	}

	public static void onPassiveLoginFromCpp() {
		Log.i("onPassiveLoginFromCpp", "onPassiveLoginFromCpp");
	}
	
	public static void setDataFromCpp(String json) {

	}
	
	public void doLoginSdkByQQOrWechat(int type) {

	}

	public static void onGetNewsdkUid(byte[] sdkUid) {

	}
	
	/**
	 * Returns the telephony device id, or an empty string when the platform returns null.
	 */
	public String getDeviceId_2() {
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        String imei = telephonyManager.getDeviceId();
        if (imei == null) {
            return "";
        }
        return imei;
    }
	
	public static void loadingResDoneFromCpp() {
		System.out.println("loadingResDoneFromCpp");
	}
	
	public static void onChargeFromCpp(String uid, String ngToken, String userData,
            String mobile, String chargeId, String userId, String moneyAmount, String product) {

	}
	
	public static void startGameScenFromCpp() {
		System.out.println("special statics startGameScenFromCpp");
	}
	
	public static void createRoleFromCpp() {
		System.out.println("special statics createRoleFromCpp");
	}

	public static boolean hasUserCenter() {
		return instance.m_hasUserCenter;
	}

    public static void sendDRPFLogFromCpp(String jsonString) {

    }

    public static void submitDataFromCpp(String data) {

    }

    public static String returnJsonParamToCPP(String param) {
        return "";
    }

    public static Object getJavaActivity() {
        return instance;
    }

    /**
     * Path of primary external storage, returned as a char array for the native caller.
     */
    public static char[] getSDCarddir() {
        return Environment.getExternalStorageDirectory().getPath().toCharArray();
    }

    public static void completeWithPassion(String passionId, String result, String reason) {
        if (result.equals("1")) {
        }
    }

    public static void completeWithPlayMethod(String playMethodId, String result, String reason, String extra) {
        if (result.equals("1")) {
        }
    }

    public static void startWithPassion(String passionId) {

    }

    public static void startWithPlayMethod(String playMethodId) {

    }

    public static void startWithLevel(String playerId, String level) {
        Log.i("====startWithLevel", "playerId" + playerId);
    }

    public static void stayoutWithLevel(int level) {

    }

    public static void doSendPlayerInfoWhenLevelUp(String level, String extra) {
        Log.i("aipai", "doSendPlayerInfoWhenLevelUp,level:" + level + extra);
    }

    // 苹果本地推送接口，Android空实现
    public static void cancelAllLocalNotificationsFromCpp() {

    }

    public static void pushNotificationFromCppOnceLater(String pushContent, String soundName, String intervalTime,String uniqueIdentifier){

    }
    public static void pushNotificationRepeatEveryDay(String pushContent, String soundName, String calendarComponentHour,String calendarComponentMinute, String uniqueIdentifier, String type){

    }
    public static void pushNotificationFromCpp(String pushContent, String soundName, String intervalTime){

    }

    /**
     * 获取当前网络类型
     */
    private String getCurrentNetType() {
        return NetworkStateManager.getInstance().getNetworkType();
    }

    public static void submitUserInfoFromCpp(String UserId, String RoleName, String Gender, String ServerId,
                                            String Level, String BattlePower, int NewUserTag) {
    	
    }


    private void doLoginAfterOneSecond() {

    }

    private void initSdk() {

    }

    private String getDeviceModel() {
        return Build.MODEL;
    }

    private String getOsVerName() {
        String release = Build.VERSION.RELEASE;
        Log.i("Device", release);
        return release;
    }

    /**
     * Runs cat on the wlan0 sysfs address file and returns the first output line trimmed; returns
     * an empty string when there is no output or the command throws IOException.
     */
    public String getWiFiIdEx() {

        String macSerial = "";
        String str = "";
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // Stops on the first non-null line, or when readLine signals end of output with null.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
            process.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    private static void enableDownloadManager(Context context) {
        // no implements
    }

    /**
     * Pauses the native logo on the GL thread when the download service is disabled and resumes it
     * otherwise, then returns that same state to the caller.
     */
    public static boolean gameCheck(Context context) {
		boolean isEnable = resolveEnable(context);
        if (!isEnable) {
            instance.runOnGLThread(new Runnable() {
                public void run() {
                    NativeConnector.pauseLogo();
                }
            });
            enableDownloadManager(context);
        } else {
            instance.runOnGLThread(new Runnable() {
                public void run() {
                    NativeConnector.resumeLogo();
                }
            });
        }
        return isEnable;
    }

    /**
     * Starts from true and only the listed disabled states turn it false; any state not listed in
     * a branch keeps true, so on older APIs the default state also yields true.
     */
    private static boolean resolveEnable(Context context) {
        boolean enable = true;
        int downloadMgrState = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE_NAME);
        // Above API 18 the disabled-until-used state also counts as disabled.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            switch (downloadMgrState) {
                case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
                case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                    enable = true;
                    break;
                case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
                case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
                case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED:
                    enable = false;
                    break;
            }
        } else {
            switch (downloadMgrState) {
                case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                    enable = true;
                    break;
                case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
                case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
                    enable = false;
                    break;
            }
        }
        return enable;
    }

    /**
     * Returns 1 or 0 instead of a boolean for native callers; uses the static instance, not this.
     */
    public int isEnableDownloadMgr() {
        return resolveEnable(instance) ? 1 : 0;
    }

    /**
     * Notch check through NotchTools on this window, reported as 1 or 0.
     */
    public int isNotchScreen() {
        return NotchTools.getFullScreenTools().isNotchScreen(getWindow()) ? 1 : 0;
    }

	/**
	 * Loads the native game library before super.onCreate. It picks a verified downloaded copy or
	 * the bundled one, then sets the cutout mode, network monitoring, orientation, keep-screen-on,
	 * the navigation bar height, the hide-navigation thread and the download helper. Last, it
	 * posts the collected parameters to native code and hides the system UI.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.i("XNan", "onCreate");
        // Computed first, from the package version code.
        FATE_OBB_PATH = getVirtualObbFileFullpath();

        m_handler = new Handler();

		// Downloaded copies and their MD5 text files live under files/res/so/<abi>/, the same
		// paths soProcess and copyApkSoProcess write to.
		String path = getFilesDir().getPath();
		String v7aMd5Path = path + "/res/so/armeabi-v7a/libgamemd5";
		String v7aSoPath = path + "/res/so/armeabi-v7a/libgame.so";
		String v8Md5Path = path + "/res/so/arm64-v8a/libgamemd5";
		String v8SoPath = path + "/res/so/arm64-v8a/libgame.so";
		File v7aMd5 = new File(v7aMd5Path);
		File v7aSo = new File(v7aSoPath);
		File v8Md5 = new File(v8Md5Path);
		File v8So = new File(v8SoPath);
		boolean noDownloadedLib = false;
		
		// When none of the four files exists, noDownloadedLib is true and isVerifySuccess returns
		// true for both ABIs, so the bundled-only case counts as verified.
		if((v7aSo.exists()==false&&v8So.exists()==false&& v7aMd5.exists()==false&&v8Md5.exists()==false)){
			noDownloadedLib = true;
		}
		boolean v7aVerified = isVerifySuccess(v7aSo, v7aMd5, noDownloadedLib);
		boolean v8Verified = isVerifySuccess(v8So, v8Md5, noDownloadedLib);

		// Both ABIs must pass: if only the v7a files are present, the v8 check gets false for its
		// missing library and returns false, so the result is false.
		m_isVerifiedMd5 = v7aVerified && v8Verified;

        // Fills m_appVer, which the version comparison below reads.
        initPackageInfo();

        // 外部libgame.so存在且校验通过时，按版本决定从外部或包内加载
		if ((v7aSo.exists() && v8So.exists()) && m_isVerifiedMd5) {
			try {
				// Reached only when both ABI copies exist and verified; the stored client version
				// and the APK versionName are then compared part by part.
				boolean isloadsystem = false;
				SharedPreferences shared = getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
				String nowVersion = shared.getString("now_clientversion", "");
				Log.i("LoadLibs", "nowVersion=" + nowVersion + ", apkVersion=" + m_appVer);
				// Splits on a literal dot; fewer than three parts, a non-numeric part or an empty
				// stored version throws, and the catch falls back to the bundled library.
				String[] nowVersionArr = nowVersion.split("\\.");
				Log.i("LoadLibs", "nowVersionArr length=" + nowVersionArr.length);
				String[] apkVersionArr = m_appVer.split("\\.");
				Log.i("LoadLibs", "apkVersionArr length=" + apkVersionArr.length);
				int nowVer1 = Integer.parseInt(nowVersionArr[0]);
				int nowVer2 = Integer.parseInt(nowVersionArr[1]);
				int nowVer3 = Integer.parseInt(nowVersionArr[2]);
				Log.i("LoadLibs", "nowVer1=" + nowVer1 + ",nowVer2=" + nowVer2 + ",nowVer3=" + nowVer3);
				int apkVer1 = Integer.parseInt(apkVersionArr[0]);
				int apkVer2 = Integer.parseInt(apkVersionArr[1]);
				int apkVer3 = Integer.parseInt(apkVersionArr[2]);
				Log.i("LoadLibs", "apkVer1=" + apkVer1 + ",apkVer2=" + apkVer2 + ",apkVer3=" + apkVer3);
				// Compares major, then minor, then patch: stored 1.2.3 against APK 1.3.0 makes the
				// APK newer and loads the bundled library; equal versions, or APK 1.2.2, load the
				// downloaded copy.
				if (apkVer1 > nowVer1 || (apkVer1 == nowVer1 && (apkVer2 > nowVer2 || (apkVer2 == nowVer2 && apkVer3 > nowVer3)))) {
					Log.i("LoadLibs", "Load from inside because of version");
					System.loadLibrary("game");
					isloadsystem = true;
				}
				if (isloadsystem == false) {
					// Chooses the downloaded copy whose ABI matches the runtime's word size.
					if (isART64()) {
						System.load(v8SoPath);
					} else {
						System.load(v7aSoPath);
					}
				}
			} catch (Exception e) {
				// Clearing m_isVerifiedMd5 here makes paramCollect receive false for this launch.
				Log.e("Error", "LoadLibs: Compare version error, so load libgame.so from inside: " + e.getMessage());
				System.loadLibrary("game");
				m_isVerifiedMd5 = false;
			}
		} else {
			// No complete verified pair, so libgame is loaded from the APK.
			Log.i("LoadLibs", "Load from inside");
			System.loadLibrary("game");
		}

		// Every branch above has loaded libgame before the base activity's onCreate runs.
		super.onCreate(savedInstanceState);

        // notch screen in android p
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and later, content is allowed to extend into the short-edge display
            // cutout.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // 初始化网络并且监听网络改变广播
        NetworkStateManager.getInstance().init(this);
        // init must precede registerReceiver; onDestroy unregisters the receiver.
        NetworkStateManager.getInstance().registerReceiver();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // instance is assigned only here, after super.onCreate; a static entry point that runs
        // before this sees null.
        instance = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // 获取Navigation bar实际高度
        boolean hasMenuKey = false;
        try {
            // The field is only looked up to confirm it exists; when it does, the public
            // hasPermanentMenuKey gives the actual answer.
            Field sHasPermanentMenuKey = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            hasMenuKey = sHasPermanentMenuKey != null;
        } catch (Exception ex){
        }
        if (hasMenuKey) {
            hasMenuKey = ViewConfiguration.get(instance).hasPermanentMenuKey();
        }
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // Only a device with neither a menu key nor a back key is taken to show a software
        // navigation bar, whose height comes from the system dimen; getIdentifier returns 0 when
        // that resource is absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            if (!hasMenuKey && !hasBackKey) {
                // 有导航按钮
                Resources resources = getResources();
                int navId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (navId > 0)
                    m_navBarHeight = resources.getDimensionPixelSize(navId);
            }
        }
        Log.i("XNan", "Navigation bar height: " + m_navBarHeight);

        ZYWebView.setActivity(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // The polling thread runs at minimum priority until onDestroy clears
            // m_isHideNavRunning.
            HideNavThread hideNav = new HideNavThread();
            hideNav.setPriority(Thread.MIN_PRIORITY);
            m_isHideNavRunning = true;
            hideNav.start();
        }

        downloadUtil = new DownloadManagerUtil((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE));

        // 收集设备参数传给游戏
        final String appName = m_appName;
        // Fields are copied into finals for the GL-thread runnable; in onCreate they hold what
        // earlier steps assigned, because initDeviceParam is called only from sendParamToGame.
        final String deviceModel = m_deviceModel;
        final String macAddr = m_macAddr;
        final boolean isRoot = m_isRoot;
        final boolean isVerifiedMd5 = m_isVerifiedMd5;
        final String ntm = m_network;
        final String appVersionName = m_appVer;
        final String appChannels = m_appChannel;
        final int nation = m_nation;
        final String udid = m_udid;
        final String osName = m_osName;
        final String activityTime = m_activityTime;
        final String ngpushDeviceId = m_ngpushDevID;
        final long firstInstall = m_installTime;
        final String ip = m_ip;
        instance.runOnGLThread(new Runnable() {
            public void run() {
                // m_osVer is read from the field when the runnable executes, not captured here.
                NativeConnector.paramCollect(deviceModel, macAddr, isRoot, isVerifiedMd5, ntm, appVersionName, appChannels, nation, udid, m_osVer,
                        osName, ip, activityTime, ngpushDeviceId, firstInstall);
                NativeConnector.setAppName(appName);
            }
        });

        getApplicationContext();

        // 隐藏导航栏
        hideSystemUI();
    }

    /**
     * Polls the decor view once per second. When the hide-navigation flag has been cleared, it
     * marks the bar as shown and posts m_runnable after HIDE_NAVIGATION_DELAY to hide it again.
     */
    public class HideNavThread extends Thread {
        @Override
        @SuppressLint("NewApi")
        public void run() {
            while (m_isHideNavRunning) {
                try {
                    Thread.sleep(HIDE_NAVIGATION_LOOP_DELAY);
                } catch (InterruptedException e) {
                }
                // m_isShowNavigation stays true until m_runnable runs, so one reappearance posts
                // only one delayed hide.
                if (m_isShowNavigation == false && m_decorView != null) {
                    int systemUiVisibility = m_decorView.getSystemUiVisibility();
                    boolean showIt = (systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
                    if (showIt == true) {
                        m_isShowNavigation = true;
                        m_handler.postDelayed(m_runnable, HIDE_NAVIGATION_DELAY);
                    }
                }
            }
        }
    }

    /**
     * Set by HideNavThread when the bar reappears and cleared by m_runnable after hiding it.
     */
    private boolean m_isShowNavigation = false;

    public void getMemory() {
    }

    /**
     * Decor view polled by HideNavThread and used by showSystemUI; the thread skips its check
     * while this is null.
     */
    public View m_decorView = null;
    /**
     * Runs on m_handler's thread, re-hides the bar and re-arms HideNavThread's check.
     */
    private Runnable m_runnable = new Runnable() {
        @SuppressLint("NewApi")
        public void run() {
            hideSystemUI();
            m_isShowNavigation = false;
        }
    };

	@Override
	protected void onDestroy() {
        super.onDestroy();
        Log.i("GameActivity", "onDestroy");
        // The hide thread exits after finishing its current sleep.
        m_isHideNavRunning = false;

        // 取消网络变化广播监听
        NetworkStateManager.getInstance().unRegisterReceiver();
    }

    /**
     * Volatile because it is written on the UI thread and read in HideNavThread's loop.
     */
    private volatile boolean m_isHideNavRunning = false;
    private boolean m_isHideNavPause = false;

	@Override
	protected void onPause() {
		super.onPause();
        Log.i("GameActivity", "onPause");
        m_isHideNavPause = true;
		activity_status = PAUSE;
		thread = null;
    }

	@Override
	protected void onResume() {
		super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        Log.i("GameActivity", "onResume");
        m_isHideNavPause = false;
		// Wakes any thread waiting on the thread object's monitor; notify requires holding that
		// monitor, hence the synchronized block.
		activity_status = RESUME;
		if(null!=thread){
			synchronized (thread) {
				thread.notify();
			}
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("GameActivity", "onKeyDown");
        // Consumes the back key so it does nothing; every other key returns false and is not
        // handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("GameActivity", "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("GameActivity", "onRestart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("GameActivity", "onStop");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("=====GameActivity", "onActivityResult");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("GameActivity", "onNewIntent");
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.i("GameActivity", "onWindowFocusChanged");
    }

    /**
     * 隐藏导航栏
     */
    private void hideSystemUI() {
        // Immersive sticky hiding needs KitKat; on older versions the call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void showSystemUI() {
        // Lays content out as if the navigation bar and status bar were hidden while leaving the
        // bar itself visible; needs m_decorView set.
        m_decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @SuppressLint("NewApi")
    public synchronized void setImmersiveStickyMode() {
        Log.i("setImmersiveStickyMode", "setImmersiveStickyMode");
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("GameActivity", "onConfigurationChanged");
        // Re-applies sensor landscape after every configuration change.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

	@Override
	public void onLowMemory() {
		Log.e("cocos2d", "onLowMemory...");
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		Log.e("cocos2d", " onTrimMemory...");
		super.onTrimMemory(level);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		System.out.println("onTouchEvent.....");

		// Consumes every touch event reaching the activity.
		return true;
	}

	public void textureGc(){
	}
	public static String reviewNickname(String nickname){
		Log.i("review", "reviewNickname:" + nickname);
		return "";
	}
	public static String reviewWords(String words, String chatType, String uid){
		Log.i("review", "reviewWords:" + uid);
		return "";
	}
	
	// 启动登录
	public static void onLoginFromCpp (String modeId) {
		// Runs doLoginSdk on the UI thread, carrying modeId in the runnable.
		instance.runOnUiThread(new Runnable() {
			public void run() {
				Log.i("sdk","onLoginFromCpp type:" + modeId);
				instance.doLoginSdk(modeId);
			}
		});
	}
	
	public void doLoginSdk(String loginMode){
		
	}
	
	public static String getPayChannel(String paychannel) {
		return "";
	}
	
	public static void regProduct(String outTradeNo, String orderId, float price, int currencyId) {
	}

	public static void onChangeLoginState(byte[] ediData) {
		// Only records that login state changed; the byte array is not read.
		MainActivity.loginstate = 1;
	}
	
	public static void submitGiftCodeFromCpp(String giftCode) {
		System.out.println("special statics submitGiftCodeFromCpp");
	}

	public static void setLoginDataFromCpp (String loginParam, String fishName, String level, String ss, String UDID, String userData, String mobile, String s1, String s2, String s3) {
		
	}
	public static void setLoginDataFromCppPerSecond (String loginParam, String fishName, String level, String UDID, String userData, String mobile, String s1, String s2, String s3) {
		
	}
	
	public static void openIntegral(){
		Log.i("aipai","openIntegral");
		
	}
	public static void restartApplication() {
		// Even with zero delay the restart is deferred to a later pass of the handler's queue, and
		// then hops again through m_handler.
		instance.m_restartHandler.postDelayed(instance.m_restartRunnable, 0);
	}

	public void restart() {
		Log.i("GameActivity", "restart");
		// Finishes first, then kills the process; System.exit runs only if the kill has not
		// already ended it.
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	public String m_appVer;

	public String m_appChannel;

	public boolean m_isRoot;
	/**
	 * True when both ABI checks passed in onCreate and no version-parse error cleared it.
	 */
	public boolean m_isVerifiedMd5;

	public String m_deviceModel;
	public String m_network;
	public String m_macAddr;
	public String m_udid;
	public long m_installTime;
	public String m_activityTime;
	public String m_osName;
	public String m_osVer;
	public String m_ip;
	private String m_appName;

	public String m_ngpushDevID;

	/**
	 * 检测设备是否已经获得root权限
	 * @return 存在可执行的su文件则返回true，否则返回false
	 */
	public boolean isRoot() {
		// 检测父目录文件下是否存在su文件
		return (new File("/system/bin/su").exists() && isExecutable("/system/bin/su"))
				|| (new File("/system/xbin/su").exists() && isExecutable("/system/xbin/su"));
	}

	/**
	 * 检测文件是否可执行
	 * @param file 文件路径
	 * @return 文件存在并且具有可执行字段则返回true，不存在或者不可执行则返回false
	 */
	private boolean isExecutable(String file) {
		// ls -l output begins with the permission string, so index 3 is the owner execute slot:
		// 's' for -rwsr-xr-x, 'x' for -rwxr-xr-x, '-' for -rw-r--r--.
		Process p = null;
		try {
			// 获取文件权限
			p = Runtime.getRuntime().exec("ls -l " + file);
			BufferedReader in = new BufferedReader(new InputStreamReader(p
					.getInputStream()));
			String str = in.readLine();
			in.close();
			if (str != null && str.length() >= 4) {
				// 判断文件是否具有可执行字段
				char flag = str.charAt(3);
				if (flag == 's' || flag == 'x')
					return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// exitValue throws IllegalThreadStateException while the process is still running, and
			// only then is it destroyed.
			if (p != null) {
				try {
					p.exitValue();
				} catch (IllegalThreadStateException e) {
					p.destroy();
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns true when both files exist and the library's MD5 equals the text in the MD5 file; in
	 * every other case it returns the incoming flag. For example, with no files present and the
	 * flag true, the result is true; with a mismatch and the flag false, it is false.
	 */
	private static boolean isVerifySuccess(File soFile, File md5File, boolean verified) {
		// verify md5
		if (soFile.exists() && md5File.exists() && md5File.isFile()) {
			try {
				// getFileMD5String gives 32 lowercase hex digits; both sides are trimmed and
				// uppercased, so surrounding whitespace or letter case in the MD5 file does not
				// matter.
				String filemd5 = getFileMD5String(soFile).trim().toUpperCase();
				FileInputStream in = new FileInputStream(md5File);
				byte[] sbuffer = new byte[1024];
				StringBuffer sb = new StringBuffer();
				int nLen = 0;
				// Each chunk is decoded with the default charset and appended until read returns
				// -1.
				while ((nLen = in.read(sbuffer)) > 0) {
					sb.append(new String(sbuffer, 0, nLen));
					sbuffer = new byte[1024];
				}
				in.close();
				String md5str = sb.toString().trim().toUpperCase();
				if (md5str.equals(filemd5)) {
					Log.i("XNan", "md5 verify success!");
					verified = true;
				} else {
					Log.i("XNan", "md5 verify fail!");
				}
			} catch (Exception e) {
				Log.e("Error", "Verify md5 fail for libgame.so: " + e.getMessage());
			}
		}
		return verified;
	}

    /**
     * On any exception m_appName, m_installTime and m_appVer keep their defaults; a null m_appVer
     * makes the comparison in onCreate throw and fall back to the bundled library.
     */
    @SuppressLint("NewApi")
    private void initPackageInfo() {
        final PackageManager packageManager = getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
            m_appName = info.applicationInfo.loadLabel(packageManager).toString();
            m_installTime = info.firstInstallTime;
            m_appVer = info.versionName;
            Log.i("PackageInfo", "m_appName=" + m_appName + ", m_appVer=" + m_appVer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the device fields that sendParamToGame then sends; each call re-reads the MAC, root
     * state and network type and restamps the activity time.
     */
    @SuppressLint("NewApi")
    private void initDeviceParam() {
        // 记录时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        m_activityTime = df.format(new Date());

        m_ip="127.0.0.1";

        m_osName = "android";
        m_osVer = getOsVerName();
        m_macAddr = getWiFiIdEx();
        m_isRoot = isRoot();

        // 获取udid
        String uuid = UUID.randomUUID().toString();
        // The wlan0 MAC is used as udid when isConformUniqueIdRule accepts it; otherwise a fresh
        // random UUID is used, so that udid differs on every call.
        if (isConformUniqueIdRule(m_macAddr)) {
            m_udid = m_macAddr;
        } else {
            m_udid = (uuid != null) ? uuid : "";
        }

        m_deviceModel = getDeviceModel();
        m_network = getCurrentNetType();
    }

    /**
     * Accepts an id only if something remains after removing every '0', ':' and '-':
     * "00:00:00:00:00:00" becomes empty and is rejected, "1a:2b:00:00:00:00" leaves "1a2b" and is
     * accepted; null or empty input is rejected.
     */
    public boolean isConformUniqueIdRule(String uid) {
        if (uid != null && !uid.equals("")) {
            String tmpStr = uid.replaceAll("[0:-]", "");
            if (!tmpStr.equals("")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Refreshes the device fields through initDeviceParam and then posts them, with the app name,
     * to native code on the GL thread.
     */
    public void sendParamToGame() {
        initDeviceParam();

        // 收集设备参数传给游戏
        final String appName = m_appName;
        final String deviceModel = m_deviceModel;
        final String macAddr = m_macAddr;
        final boolean isRoot = m_isRoot;
        final boolean isVerifiedMd5 = m_isVerifiedMd5;
        final String ntm = m_network;
        final String appVersionName = m_appVer;
        final String appChannels = m_appChannel;
        final int nation = m_nation;
        final String udid = m_udid;
        final String osName = m_osName;
        final String activityTime = m_activityTime;
        final String ngpushDeviceId = m_ngpushDevID;
        final long firstInstall = m_installTime;
        final String ip = m_ip;
        instance.runOnGLThread(new Runnable() {
            public void run() {
                NativeConnector.paramCollect(deviceModel, macAddr, isRoot, isVerifiedMd5, ntm, appVersionName, appChannels, nation, udid, m_osVer,
                        osName, ip, activityTime, ngpushDeviceId, firstInstall);
                NativeConnector.setAppName(appName);
            }
        });
    }

    public int getNavigationBarHeight() {
        return m_navBarHeight;
    }

    /**
     * Applies soProcess to the armeabi-v7a and arm64-v8a directories in turn.
     */
    public void soFilesProcess(String assetsPath) {
        soProcess("/res/so/armeabi-v7a/libgame.patch", "/res/so/armeabi-v7a/libgame.so", "/res/so/armeabi-v7a/libgamenew.so");
        soProcess("/res/so/arm64-v8a/libgame.patch", "/res/so/arm64-v8a/libgame.so", "/res/so/arm64-v8a/libgamenew.so");
    }

    // 用新的so替换旧so，并删除补丁文件
    private void soProcess(String patchSoLocalPath, String srcSoLocalPath, String distSoLocalPath) {
        // Paths are relative to getFilesDir. The old library is deleted before the rename so
        // libgamenew.so takes over the libgame.so path, and then the patch file is removed; each
        // step runs whether or not the previous one succeeded.
        String filesPath = getFilesDir().getPath();
        String patchPath = filesPath + patchSoLocalPath;
        String oldPath = filesPath + srcSoLocalPath;
        String newPath = filesPath + distSoLocalPath;

        File newFile = new File(oldPath);
        newFile.delete();

        newFile = new File(newPath);
        newFile.renameTo(new File(oldPath));
        newFile = new File(patchPath);
        newFile.delete();
    }

	/**
	 * Joins the OBB directory and getObbFileName; returns an empty string if getObbDir throws.
	 */
	public String getVirtualObbFileFullpath() {
		String path = "";
		try {
			path = getObbDir().getPath() + "/" + getObbFileName();
			Log.e("===_path===", path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Builds the expansion file name from the version code and package, for example
	 * main.12.com.fenbetra.mbzj.obb for version code 12; returns empty on NameNotFoundException.
	 */
	public String getObbFileName() {
		String obbFileName = "";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			obbFileName = "main." + pi.versionCode + "." + getPackageName() + ".obb";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return obbFileName;
	}

	/**
	 * Looks up a string resource by name; getIdentifier returns 0 for an unknown name, getString
	 * then throws, and the method returns null.
	 */
	public String getResStringByName(String name) {
		String value;
		try {
			value = getString(getResources().getIdentifier(name, "string", getPackageName()));
		} catch (Exception e) {
			e.printStackTrace();
			value = null;
		}
		return value;
	}

	/**
	 * Masking before the shift keeps sign extension out of the index: for byte 0xAB, (0xAB & 0xf0)
	 * >> 4 is 10 and 0xAB & 0xf is 11, giving "ab".
	 */
	private static void appendHexPair(byte bt, StringBuffer stringBuffer) {
		stringBuffer.append(hexDigits[(bt & 0xf0) >> 4]);
		stringBuffer.append(hexDigits[bt & 0xf]);
	}

	/**
	 * Lowercase digits; isVerifySuccess uppercases the result before comparing.
	 */
	private static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private static String bufferToHex(byte bytes[]) {
		return bufferToHex(bytes, 0, bytes.length);
	}

	/**
	 * Two characters per byte, so a 16-byte MD5 digest becomes 32 characters.
	 */
	private static String bufferToHex(byte bytes[], int offset, int length) {
		StringBuffer stringBuffer = new StringBuffer(2 * length);
		int end = offset + length;
		for (int i = offset; i < end; i++) {
			appendHexPair(bytes[i], stringBuffer);
		}
		return stringBuffer.toString();
	}

	/**
	 * Asks the class loader, through reflection, where the "art" library would load from; a path
	 * containing lib64 means a 64-bit runtime. A null result gives false, and any reflection
	 * failure falls back to is64bitCPU.
	 */
	private static boolean isART64() {
		boolean is = false;
		try {
			ClassLoader loader = getContext().getClassLoader();
			Method method = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
			Object obj = method.invoke(loader, "art");
			if (obj != null) {
				String path = (String) obj;
				is = path.contains("lib64");
			}
		} catch (Exception e) {
			is = is64bitCPU();
		}
		return is;
	}

	// 判断手机cpu是32位还是64位
	private static boolean is64bitCPU() {
		// Uses the first, preferred ABI on Lollipop and later and CPU_ABI before that; any ABI
		// name containing arm64 counts as 64-bit.
		String abi = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String[] abis = Build.SUPPORTED_ABIS;
			if (abis.length > 0) {
				abi = abis[0];
			}
		} else {
			abi = Build.CPU_ABI;
		}
		if (null != abi && abi.contains("arm64")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Streams the file through MD5 in 1024-byte chunks and returns the lowercase hex digest, or an
	 * empty string if MD5 is unavailable, which then never matches an MD5 file.
	 */
	private static String getFileMD5String(File file) throws IOException {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			Log.e("Error", "MessageDigest not supported MD5");
			return "";
		}
		InputStream inputStream = new FileInputStream(file);
		byte bytes[] = new byte[1024];
		int nlen = 0;
		while ((nlen = inputStream.read(bytes)) > 0) {
			messageDigest.update(bytes, 0, nlen);
		}
		inputStream.close();
		return bufferToHex(messageDigest.digest());
	}

	/**
	 * Writes a new random UUID as the file's whole content.
	 */
	private static void writeInstallationFile(File installation)
			throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		String id = UUID.randomUUID().toString();
		out.write(id.getBytes());
		out.close();
	}

	/**
	 * Reads the whole file into memory and decodes it with the default charset.
	 */
	private static String readInstallationFile(File installation)
			throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	/**
	 * Creates the INSTALLATION file on first use and returns its content, so the id stays the same
	 * until the app's files are cleared; I/O errors are rethrown unchecked.
	 */
	private String getUdid(Context context) {
		File installation = new File(context.getFilesDir(), INSTALLATION);
		try {
			if (!installation.exists())
				writeInstallationFile(installation);
			return readInstallationFile(installation);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Unlike getDeviceId_2, returns a null device id as null.
	 */
	public String getIMEI(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = manager.getDeviceId();
		return imei;
	}

	/**
	 * With WiFi enabled, converts the connection's integer address; otherwise scans every
	 * interface and keeps the last non-loopback IPv4 address, or returns an empty string if there
	 * is none.
	 */
	private String getLocalIpAddress() {
		String ipAddress = "";
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			int wip = wifiManager.getConnectionInfo().getIpAddress();
			ipAddress = intToIp(wip);
		} else {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
						.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
							// Addresses containing ':' are IPv6 and are skipped.
							if (inetAddress.getHostAddress().indexOf(":") == -1) {
								ipAddress = inetAddress.getHostAddress();
							}

						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		System.out.println("ipaddress:" + ipAddress);
		return ipAddress;
	}

	private String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macAddress = info.getMacAddress();
		Log.i("", "--- DVB Mac Address : " + macAddress);
		return macAddress;
	}

	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	public static void onOpenUserCenter() {

	}

	public static void openGMSystem() {
		Log.i("XNan", "openGMSystem,code:" + m_gmAppCode);
	}

	/**
	 * Runs the download-service check against the current instance.
	 */
	public void updateCheck() {
		gameCheck(instance);
    }

    public void gotoGooglePlay() {

    }

    public void updateApp(String url) {

    }

    /**
     * Builds a dialog that cannot be dismissed by cancel; pressing OK resumes the native logo on
     * the GL thread and then calls enableDownloadManager.
     */
    public static AlertDialog createDialog(final Context context) {
        return new AlertDialog.Builder(context).setTitle("提示")
                .setMessage("游戏依赖您的下载服务，请点击确定按钮前往启用界面！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        instance.runOnGLThread(new Runnable() {
                            public void run() {
                                NativeConnector.resumeLogo();
                            }
                        });
                        enableDownloadManager(context);
                    }
                }).setCancelable(false).create();
    }

    /**
     * Copies every asset under res/sound into outPath/sound, creating that directory first; files
     * already present at the destination are left as they are. Any exception, including a failed
     * asset listing that leaves the array null, ends the copy and is only logged.
     */
    public void audioFilesProcess(String outPath) {
    	Log.i("audio","enter");
        try {

            Context context = getContext();
            AssetManager as = context.getAssets();
            makeDir(outPath + "/sound/");	//创建存放目录
            String assets[] = null;
            try {
                assets = as.list("res/sound");
            } catch (IOException e) {
                Log.e("tag", "Failed to get asset file list.", e);
            }
            for (int i = 0; i < assets.length; i++) {
                String destFilePath = outPath + "/sound/" + assets[i];
                File desFile = new File(destFilePath);	//目标文件不存在时才复制
                // Copies in 1024-byte chunks until read returns -1.
                if (!desFile.exists()) {
                    Log.i("audiocpy",destFilePath);
                    InputStream is = as.open("res/sound/" + assets[i]);
                    FileOutputStream fos = new FileOutputStream(destFilePath);
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                    fos.close();
                    is.close();
                    Log.i("audiocpyend",destFilePath);
                }
            }
        } catch (Exception e) {
            Log.i("audioexceptions","exceptions");
            e.printStackTrace();
            Log.i("audioexceptione","exceptione");
        }
        Log.i("audio","end");
    }

    /**
     * Deletes a single file, or a directory only if it is empty; a missing path is ignored.
     */
    public void delFilesProcess(String filePath) {
    	File file = new File(filePath);
    	if( file!=null && file.exists() ){
    		file.delete();	
    	}

    }

    /**
     * Recursively deletes everything inside the directory but leaves the directory itself; a path
     * that is missing or is a plain file is left untouched.
     */
    public void deleteFilesByDirectory(String pathname)
    {
        Log.i("deleteFilesByDirectory", "deleteFilesByDirectory");
        File dirFile = new File(pathname);
        if (dirFile != null && dirFile.exists())
        {
            if (dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();
                for (File f : files) {
                    // A subdirectory is emptied by the recursive call before its own delete, since
                    // File.delete removes only empty directories.
                    if (f.isDirectory()) {
                        deleteFilesByDirectory(f.getAbsolutePath());
                        f.delete();
                    } else {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * Creates the directory and any missing parents; an existing directory is left as is.
     */
    public void makeDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
    
    /**
     * Returns the DownloadManager status for the channel's stored id, or -1 when there is no
     * information for it; a successful download whose local file is gone is reported as failed.
     */
    public int queryDownloadStatus(int downType) {
        int status = -1;
        String curDownloadId = downType == 1 ? qaDL_ID : officialDL_ID;
        // A missing key reads as id 0.
        HashMap data = downloadUtil.getCurDownloadInfo(prefs.getLong(curDownloadId, 0));
        if (data != null) {
            status = Integer.valueOf(data.get("status").toString());
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    String local_filename = data.get("local_filename").toString();
                    File file = new File(local_filename);
                    if (!file.exists()) {
                        // 已完成但文件丢失，按失败处理
                        status = DownloadManager.STATUS_FAILED;
                    }
                    break;
                default:
                    break;
            }
        }
        return status;
    }

    /**
     * Returns 0 when the caller should start a download: no stored id, id 0, unknown or failed
     * status, or a tracked file name that differs, ignoring case, from local_filename. Otherwise
     * it returns the live status, for example 8 for a finished download.
     */
    public int queryDownloadStatus(String url, String local_filename, int downType) {
        String curDownloadId = downType == 1 ? qaDL_ID : officialDL_ID;
        int status = 0;
        if (!prefs.contains(curDownloadId) || prefs.getLong(curDownloadId, 0) == 0) {
            status = 0;
        } else {
            status = queryDownloadStatus(downType);
            if (status == -1 || status == DownloadManager.STATUS_FAILED) {
                status = 0;
            } else {
                // Reached only with a known, non-failed status, so data came back non-null from
                // queryDownloadStatus's query.
                HashMap data = downloadUtil.getCurDownloadInfo(prefs.getLong(curDownloadId, 0));
                if (null != data.get("local_filename")) {
                    String filename = data.get("local_filename").toString();
                    if (filename != null && !filename.equalsIgnoreCase(local_filename)) {
                        status = 0;	// start download
                    }
                }
            }
        }
        return status;
    }

    /**
     * Makes sure a download of url to local_filename is tracked for the channel. It returns 0
     * whenever it starts a new download, and otherwise the current DownloadManager status.
     */
    public int doDownloadService(String url, String local_filename, int downType) {
        int retStatus = 0;
        String curDownloadId = downType == 1 ? qaDL_ID : officialDL_ID;
        // if status is failed (16) or unknown, remove the file and restart download
        if (!prefs.contains(curDownloadId) || prefs.getLong(curDownloadId, 0) == 0) {
            // No id is stored yet, so the download starts now and its id is saved for later status
            // queries.
            downloadId = downloadUtil.startDownload(url, Uri.fromFile(new File(local_filename)));
            prefs.edit().putLong(curDownloadId, downloadId).commit();
            retStatus = 0;
        } else {
            int status = queryDownloadStatus(downType);
            retStatus = status;
            // Unknown or failed: drop the old download, clear the stored id, then start again and
            // store the new id.
            if (status == -1 || status == DownloadManager.STATUS_FAILED) {
                downloadUtil.removeDownload(prefs.getLong(curDownloadId, 0));	// remove file
                deleteFilesByDirectory(local_filename);							// remove temp file
                prefs.edit().remove(curDownloadId).commit();

                // restart download
                downloadId = downloadUtil.startDownload(url, Uri.fromFile(new File(local_filename)));
                prefs.edit().putLong(curDownloadId, downloadId).commit();
                retStatus = 0;
            } else {
                // Active or finished, but tracked under a different file name: remove that
                // download and restart toward local_filename.
                HashMap data = downloadUtil.getCurDownloadInfo(prefs.getLong(curDownloadId, 0));
                if (null != data.get("local_filename")) {
                    String filename = data.get("local_filename").toString();
                    if (filename != null && !filename.equalsIgnoreCase(local_filename)) {
                        downloadUtil.removeDownload(prefs.getLong(curDownloadId, 0));	// remove file
                        deleteFilesByDirectory(filename);								// remove temp file

                        // restart download
                        downloadId = downloadUtil.startDownload(url, Uri.fromFile(new File(local_filename)));
                        prefs.edit().putLong(curDownloadId, downloadId).commit();
                        retStatus = 0;
                    }
                }
            }
        }
        return retStatus;
    }

    /**
     * Removes the channel's download if its id is positive, then stores 0, so the next
     * doDownloadService starts a new download.
     */
    public void clearDownloadServiceEnv(String curDownloadId) {
        if (prefs.getLong(curDownloadId, 0) > 0) {
            downloadUtil.removeDownload(prefs.getLong(curDownloadId, 0));
        }
        prefs.edit().putLong(curDownloadId, 0).commit();
    }

    /**
     * Extracts lib/<abi>/libgame.so from the installed APK into files/res/so/<abi>/libgame.so,
     * creating the directory first.
     */
    public void copyApkSoProcess(String assetsPath) {
        // apk: lib/armeabi-v7a/libgame.so, destination: files/res/so/armeabi-v7a/libgame.so
        try {
            String filesPath = getFilesDir().getPath();
            String outPath = filesPath + "/res/so/" + assetsPath + "/libgame.so";
            ZipFile apkFile = new ZipFile(getApplicationInfo().sourceDir);
            ZipEntry entry = apkFile.getEntry("lib/" + assetsPath + "/libgame.so");
            // A missing entry is thrown and caught below, so nothing is written and only a stack
            // trace is printed.
            if (null == entry) {
                throw new Exception("Unable to find file in apk:" + "lib/" + assetsPath + "/libgame.so");
            }
            InputStream is = apkFile.getInputStream(entry);

            makeDir(filesPath + "/res/so/" + assetsPath);
            FileOutputStream fos = new FileOutputStream(outPath);

            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            is.close();
            apkFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
