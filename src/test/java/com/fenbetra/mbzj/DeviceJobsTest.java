/*
 * Robolectric tests of the device-side jobs GameActivity does for the native game: queuing,
 * querying, retrying and clearing an update download; checking the system download service and
 * then resuming or pausing the logo; turning connectivity broadcasts into network events; relaying
 * an uncaught crash; copying, replacing and deleting files; and answering resource, obb and notch
 * questions. Each test begins with Game.launch, which also empties the list of calls the game
 * received. Each assertion then matches call text from Game.calls, a preference, a file or a
 * DownloadManager request.
 */
package com.fenbetra.mbzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
	/**
	 * The URL is never fetched: the test DownloadManager only records requests and lets the test
	 * set their status.
	 */
	private static final String URL = "http://localhost/update/pack.zip";

	@Test
	public void updateDownloadIsEnqueuedQueriedRetriedWhenFailedAndCleared() {
		GameActivity activity = Game.launch();
		DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		String file = new File(activity.getFilesDir(), "pack.zip").getPath();
		// Robolectric numbers downloads from 0, a device from 1, and the code reads 0 as none.
		manager.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/other.zip")));

		// For type 0, doDownloadService answers 0 and keeps the new download id in default
		// preferences under officialDownloadId.
		assertEquals(0, activity.doDownloadService(URL, file, 0));
		// The dummy download queued above took id 0, so this id is nonzero and cannot be confused
		// with the 0 default that means no download.
		long id = prefs.getLong("officialDownloadId", 0);
		DownloadManager.Request request = shadowOf(manager).getRequest(id);
		assertEquals(URL, shadowOf(request).getUri().toString());
		assertEquals(Uri.fromFile(new File(file)), shadowOf(request).getDestination());
		// queryDownloadStatus(0) looks up the id kept for type 0 and returns that request's status
		// as the manager reports it.
		assertEquals(shadowOf(request).getStatus(), activity.queryDownloadStatus(0));

		shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
		assertEquals(DownloadManager.STATUS_FAILED, activity.queryDownloadStatus(0));
		// Once the request has failed, the three-argument query answers 0. The next
		// doDownloadService then drops the failed request and queues the same URL under a new id.
		assertEquals(0, activity.queryDownloadStatus(URL, file, 0));
		assertEquals(0, activity.doDownloadService(URL, file, 0));
		long again = prefs.getLong("officialDownloadId", 0);
		assertNotEquals(id, again);
		assertNull(shadowOf(manager).getRequest(id));
		assertEquals(URL, shadowOf(shadowOf(manager).getRequest(again)).getUri().toString());

		// Type 1 keeps its id under qaDownloadId, apart from the official one.
		activity.doDownloadService(URL, file, 1);
		assertTrue(prefs.getLong("qaDownloadId", 0) > 0);

		// Clearing by key removes that download from the manager and writes 0 back to the key.
		activity.clearDownloadServiceEnv("officialDownloadId");
		assertNull(shadowOf(manager).getRequest(again));
		// The default here is -1, so a 0 proves the key was rewritten and not just removed.
		assertEquals(0, prefs.getLong("officialDownloadId", -1));
	}

	@Test
	public void downloadServiceCheckResumesOrPausesTheLogo() {
		GameActivity activity = Game.launch();
		// The test package manager has no downloads provider at first, so one is installed here to
		// stand for an enabled system download service.
		PackageInfo downloads = new PackageInfo();
		downloads.packageName = "com.android.providers.downloads";
		downloads.applicationInfo = new ApplicationInfo();
		downloads.applicationInfo.packageName = downloads.packageName;
		shadowOf(activity.getPackageManager()).installPackage(downloads);

		assertTrue(MainActivity.gameCheck(activity));
		assertEquals(1, activity.isEnableDownloadMgr());
		// The logo call is posted to the main thread, so the queue must run before it can be
		// counted.
		Game.idle();
		assertEquals(1, Game.calls("resumeLogo()").size());

		// A user-disabled state counts as disabled: isEnableDownloadMgr drops to 0 and updateCheck
		// then pauses the logo.
		activity.getPackageManager().setApplicationEnabledSetting(downloads.packageName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
		assertEquals(0, activity.isEnableDownloadMgr());
		activity.updateCheck();
		Game.idle();
		assertEquals(1, Game.calls("pauseLogo()").size());
	}

	@Test
	public void networkChangesReachTheGame() {
		GameActivity activity = Game.launch();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each pair is a connectivity type and a mobile subtype. The final null leaves no active
		// network at all.
		int[][] networks = {{ConnectivityManager.TYPE_WIFI, 0}, {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE},
				{ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS},
				{ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE}, null};
		for (int[] network : networks) {
			shadowOf(connectivity).setActiveNetworkInfo(network == null ? null : ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.CONNECTED, network[0], network[1], true, NetworkInfo.State.CONNECTED));
			activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			// Running the main queue after each broadcast lets every event reach the game before
			// the next network is set, keeping them in order.
			Game.idle();
		}
		// Wi-Fi maps to wifi, EDGE to 2g, UMTS to 3g and LTE to 4g. No active network is sent as
		// the text null inside quotes.
		assertEquals("[onEventFromJava(2, {\"network_state\":\"wifi\"}), onEventFromJava(2, {\"network_state\":\"2g\"}), "
				+ "onEventFromJava(2, {\"network_state\":\"3g\"}), onEventFromJava(2, {\"network_state\":\"4g\"}), "
				+ "onEventFromJava(2, {\"network_state\":\"null\"})]", Game.calls("onEventFromJava(2,").toString());
	}

	@Test
	public void uncaughtCrashIsToldToTheGame() throws InterruptedException {
		Game.launch();
		// The exception is thrown on a separate thread and goes to the app's uncaught-exception
		// handling.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("crash for the test");
			}
		});
		thread.start();
		// Joining makes sure that handling has run before the first check.
		thread.join();
		// triggerCrash is not called on the crashing thread. It is posted to the main thread and
		// appears only after the queue runs.
		assertTrue(Game.calls("triggerCrash()").isEmpty());
		Game.idle();
		assertEquals(1, Game.calls("triggerCrash()").size());
	}

	@Test
	public void filesForTheGameAreCopiedReplacedAndDeleted() throws Exception {
		GameActivity activity = Game.launch();
		File files = activity.getFilesDir();

		File sound = new File(files, "out/sound/click.ogg");
		// The first call copies the bundled sound into out/sound. The second call leaves a file
		// that is already there untouched, so the text written in between survives.
		activity.audioFilesProcess(new File(files, "out").getPath());
		assertEquals("placeholder sound data\n", read(sound));
		StartTest.write(sound, "mine");
		activity.audioFilesProcess(new File(files, "out").getPath());
		assertEquals("mine", read(sound));

		// Both ABIs get an old libgame.so, a libgamenew.so and a patch file. soFilesProcess must
		// promote each libgamenew.so to libgame.so and delete the other two files.
		for (String abi : new String[]{"armeabi-v7a", "arm64-v8a"}) {
			StartTest.write(new File(files, "res/so/" + abi + "/libgame.so"), "old");
			StartTest.write(new File(files, "res/so/" + abi + "/libgamenew.so"), "new " + abi);
			StartTest.write(new File(files, "res/so/" + abi + "/libgame.patch"), "patch");
		}
		activity.soFilesProcess("");
		for (String abi : new String[]{"armeabi-v7a", "arm64-v8a"}) {
			assertEquals("new " + abi, read(new File(files, "res/so/" + abi + "/libgame.so")));
			assertFalse(new File(files, "res/so/" + abi + "/libgamenew.so").exists());
			assertFalse(new File(files, "res/so/" + abi + "/libgame.patch").exists());
		}

		File apk = new File(files, "app.apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("lib/x86_64/libgame.so"));
		zip.write("apk game code".getBytes());
		zip.close();
		// Pointing sourceDir at this one-entry zip makes it the apk that copyApkSoProcess reads
		// lib/x86_64/libgame.so from.
		activity.getApplicationInfo().sourceDir = apk.getPath();
		activity.copyApkSoProcess("x86_64");
		assertEquals("apk game code", read(new File(files, "res/so/x86_64/libgame.so")));

		File dir = new File(files, "cache/a/b");
		activity.makeDir(dir.getPath());
		StartTest.write(new File(dir, "f"), "f");
		StartTest.write(new File(files, "cache/g"), "g");
		// Files nested two levels down are removed, but the cache directory itself stays: list()
		// must return an empty array, not null.
		activity.deleteFilesByDirectory(new File(files, "cache").getPath());
		assertEquals(0, new File(files, "cache").list().length);
		activity.delFilesProcess(sound.getPath());
		assertFalse(sound.exists());
	}

	/**
	 * Uses the platform default charset, the same one write uses, so the text compares equal.
	 */
	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void deviceFactsForTheGame() {
		GameActivity activity = Game.launch();
		// getResStringByName returns null for a missing string resource. Both getResourceStrByName
		// versions return an empty string instead.
		assertEquals("huounion", activity.getResStringByName("platform"));
		assertNull(activity.getResStringByName("no_such_string"));
		assertEquals("", activity.getResourceStrByName(activity, "no_such_string"));
		assertEquals("", MyApplication.getApplication().getResourceStrByName(activity, "no_such_string"));
		// The obb path is a fixed file name joined to getObbDir. Only the path is checked, not
		// whether the file exists.
		assertEquals(activity.getObbDir().getPath() + "/main.1.com.xy.awbt.obb", activity.getVirtualObbFileFullpath());
		assertEquals(0, activity.isNotchScreen());
	}
}
