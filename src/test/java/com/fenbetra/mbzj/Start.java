package com.fenbetra.mbzj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: boots the app as a device would (MyApplication from the manifest, then GameActivity
 * through create, start and resume) and runs the main thread's queue. The native-game stand-in
 * prints each call the game receives ([game] ...).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		ShadowEnvironment.addExternalDir("sdcard");
		System.out.println("Application: " + MyApplication.getApplication().getClass().getName());
		Robolectric.buildActivity(GameActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
