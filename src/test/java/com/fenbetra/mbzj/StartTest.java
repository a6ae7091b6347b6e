/*
 * Tests of what a launch hands the native game: the device parameters in paramCollect, the app
 * name and the SDK init event. They also check how libgame.so files under files/res/so/<abi> are
 * verified against a libgamemd5 file. The second test shows the result in paramCollect's fourth
 * argument. The third shows that a downloaded library is loaded in place of the apk's when the
 * stored client version is newer than the apk's version name. md5Of and write prepare those files,
 * and write is also used by DeviceJobsTest.
 */
package com.fenbetra.mbzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchHandsDeviceParamsAppNameAndSdkInitToTheGame() {
		Game.launch();

		List<String> params = Game.calls("paramCollect(");
		// paramCollect may be sent more than once during a launch, so the latest one is checked.
		String sent = params.get(params.size() - 1);
		assertTrue(sent, sent.startsWith("paramCollect(robolectric, "));
		// These are the app version, channel and nation, in paramCollect's order. The next check
		// covers OS name and IP.
		assertTrue(sent, sent.contains(", 1.0.0, 1001, 86, "));
		assertTrue(sent, sent.contains(", android, 127.0.0.1, "));
		assertTrue(Game.calls("setAppName(AWBT)").size() > 0);
		assertEquals(1, Game.calls("onEventFromJava(1, {\"platForm\":\"huounion\"})").size());
	}

	@Test
	public void libgameMd5IsCheckedAtStart() throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		// With a client version of 0.9.0 the launch succeeds, so the downloaded files are not
		// loaded. Their MD5 is still checked against libgamemd5.
		app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
				.putString("now_clientversion", "0.9.0").commit();
		for (String abi : new String[]{"armeabi-v7a", "arm64-v8a"}) {
			write(new File(app.getFilesDir(), "res/so/" + abi + "/libgame.so"), "game code");
			// This digest does not match the text written beside it, so verification fails.
			write(new File(app.getFilesDir(), "res/so/" + abi + "/libgamemd5"), "0123456789abcdef0123456789abcdef");
		}
		Game.launch();
		// These are the isRoot and isVerifiedMd5 arguments. Once libgamemd5 holds the real MD5,
		// the second one turns true.
		assertTrue(Game.calls("paramCollect(").get(0).contains(", false, false, "));

		write(new File(app.getFilesDir(), "res/so/armeabi-v7a/libgamemd5"), md5Of("game code"));
		write(new File(app.getFilesDir(), "res/so/arm64-v8a/libgamemd5"), md5Of("game code"));
		Game.launch();
		assertTrue(Game.calls("paramCollect(").get(0).contains(", false, true, "));
	}

	@Test
	public void aDownloadedLibgameNewerThanTheApkIsTheOneLoaded() throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		// An apk version of 1.2.3 is older than the stored 2.0.0, so the downloaded library is the
		// one chosen.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.3";
		app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
				.putString("now_clientversion", "2.0.0").commit();
		for (String abi : new String[]{"armeabi-v7a", "arm64-v8a"}) {
			write(new File(app.getFilesDir(), "res/so/" + abi + "/libgame.so"), "game code");
			write(new File(app.getFilesDir(), "res/so/" + abi + "/libgamemd5"), md5Of("game code"));
		}
		// Loading the downloaded file fails with UnsatisfiedLinkError, and the path in the error
		// message shows which file was chosen.
		try {
			Game.launch();
			fail("the libgame.so built into the apk was loaded");
		} catch (UnsatisfiedLinkError e) {
			// The downloaded file holds no real code here, so the JVM refuses to load it.
			assertTrue(e.getMessage(), e.getMessage().contains(app.getFilesDir() + "/res/so/"));
		}
	}

	/**
	 * Returns the MD5 as lowercase hex, two digits per byte, which is 32 characters: the same form
	 * written to libgamemd5.
	 */
	private static String md5Of(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes())) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void write(File file, String text) throws IOException {
		// Creates any missing parent directories first, so nested res/so/<abi> paths can be
		// written directly.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes());
		out.close();
	}
}
