package com.fenbetra.mbzj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import libgame.ShadowNativeConnector;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Launches GameActivity as the start does and reads what the native game was told.
 */
final class Game {

	static GameActivity launch() {
		ShadowNativeConnector.calls.clear();
		ShadowEnvironment.addExternalDir("sdcard");
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The calls the game received whose text starts with the given one. */
	static List<String> calls(String prefix) {
		List<String> found = new ArrayList<String>();
		for (String call : ShadowNativeConnector.calls) {
			if (call.startsWith(prefix)) {
				found.add(call);
			}
		}
		return found;
	}
}
