/*
 * Robolectric tests of how the login and pay SDK reaches the game through GameActivity's static
 * entry points. They cover the login that carries the member id and token, the replay of a login
 * asked for before init, a charge that carries the server id until logout, account switching,
 * role-event submission and the exit dialog behind the back button. Most entry points post their
 * work, so each test runs the main queue before checking. Results are read from the game's
 * recorded calls, from log tags CrashReport and SDKManager, and from the latest toast.
 */
package com.fenbetra.mbzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import libgame.ShadowNativeConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

	/**
	 * Group 1 captures the member id. The last field is the 36-character token, made fresh on each
	 * login, so two logins differ only there.
	 */
	private static final String LOGIN = "callLogin\\((\\d+), 1, 1, 0, huounion, 1, 1001, 123, , 1.0, [0-9a-f-]{36}\\)";

	@Test
	public void loginReachesTheGameWithMemberIdAndToken() {
		Game.launch();
		GameActivity.onLoginFromCpp("0");
		Game.idle();

		List<String> logins = Game.calls("callLogin(");
		assertEquals(1, logins.size());
		assertTrue(logins.get(0), logins.get(0).matches(LOGIN));
	}

	@Test
	public void loginAskedBeforeSdkInitIsReplayedOnceOnInit() {
		// With the SDK marked uninitialized and the activity only created, the posted init result
		// has not run yet, so the login request is held back.
		SDKManager.getInstance().setIsSdkInitialized(false);
		ShadowNativeConnector.calls.clear();
		Robolectric.buildActivity(GameActivity.class).create();
		GameActivity.onLoginFromCpp("0");
		assertTrue(Game.calls("callLogin(").isEmpty());

		// Running the queue delivers init success, which replays the held login once. A further
		// onInitResult does not replay it again.
		Game.idle();
		assertEquals(1, Game.calls("callLogin(").size());
		SDKManager.getInstance().onInitResult(1, "again");
		Game.idle();
		assertEquals(1, Game.calls("callLogin(").size());
	}

	@Test
	public void payCarriesServerIdUntilLogoutAndAnswersUnpaid() {
		Game.launch();
		// The second argument, r9, becomes the crash-report user id. The eighth, 7, is the server
		// id that later charges carry.
		GameActivity.setLoginDataFromCpp("u1", "r9", "a1", "s", "Hero", "10", "7", "Host7", "3", "tok");
		Game.idle();
		assertTrue(ShadowLog.getLogsForTag("CrashReport").toString().contains("user id: r9"));

		GameActivity.onChargeFromCpp("p1", "Gems", "O100", "desc", "etc", "6", "cb", "10", "3");
		Game.idle();
		// The extension joins the order id, the platform and the server id with colons.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("price 6, ext O100:huounion:7"));

		// Logout tells the game cancelLogin(false) and forgets the server id, so the next charge's
		// extension ends in an empty field.
		GameActivity.onLogOut("", "", "", "", "", "", "", "");
		Game.idle();
		assertEquals(1, Game.calls("cancelLogin(false)").size());
		GameActivity.onChargeFromCpp("p1", "Gems", "O101", "desc", "etc", "6", "cb", "10", "3");
		Game.idle();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("ext O101:huounion:"));

		// Being logged in on another device also sends cancelLogin(false), which brings the count
		// to two.
		GameActivity.setLoginInOtherDeviceFromCpp();
		Game.idle();
		assertEquals(2, Game.calls("cancelLogin(false)").size());
	}

	@Test
	public void switchAccountLogsOutThenLogsInAgain() {
		Game.launch();
		GameActivity.onLoginFromCpp("0");
		GameActivity.onOpenUserCenter();
		Game.idle();

		List<String> calls = new ArrayList<String>(ShadowNativeConnector.calls);
		// Keeps only the login and cancel calls, in order: first login, cancel, second login.
		calls.removeIf(call -> !call.startsWith("callLogin(") && !call.startsWith("cancelLogin("));
		assertEquals(3, calls.size());
		assertEquals("cancelLogin(false)", calls.get(1));
		assertTrue(calls.get(2).matches(LOGIN));
		// The text before the first comma holds the member id, which is the same across both
		// logins. Only the token differs, so the full calls are unequal.
		assertEquals(calls.get(0).split(",")[0], calls.get(2).split(",")[0]);
		assertNotEquals(calls.get(0), calls.get(2));
	}

	/**
	 * Five submissions produce three submitRoleEventResult logs, for events 1 to 3. The
	 * create-role event reports level 1 instead of the submitted role_level of 30.
	 */
	@Test
	public void roleDataSubmitsLoginServerCreateRoleAndLevelUpEvents() {
		Game.launch();
		for (int type : new int[]{2, 3, 4, 5}) {
			GameActivity.submitDataFromCpp(roleData(type, true));
		}
		GameActivity.submitDataFromCpp(roleData(2, false));
		Game.idle();

		List<String> results = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKManager")) {
			if (item.msg.startsWith("submitRoleEventResult")) {
				// Keeps the text from event onward, dropping whatever comes before it in the log
				// message.
				results.add(item.msg.substring(item.msg.indexOf("event")));
			}
		}
		assertEquals(3, results.size());
		assertEquals("event 1, server 7, role r9 Hero, level 30, vip 5", results.get(0));
		assertEquals("event 2, server 7, role r9 Hero, level 1, vip 5", results.get(1));
		assertEquals("event 3, server 7, role r9 Hero, level 30, vip 5", results.get(2));
	}

	/**
	 * Builds the role JSON the game submits. The complete form adds role_vip and the short form
	 * leaves it out, with key names used as they stand.
	 */
	private static String roleData(int type, boolean complete) {
		return "{\"triggle_type\":" + type + ",\"role_id\":\"r9\",\"account_id\":\"u1\",\"role_level\":\"30\","
				+ "\"role_coin\":\"100\",\"role_ingot\":20,\"server_id\":\"7\",\"server_name\":\"Host7\","
				+ "\"role_name\":\"Hero\",\"role_last_ingot\":5,\"role_exp\":1000,\"role_create_stamp\":\"1700000000\","
				+ "\"role_guild_id\":\"\",\"role_guild_name\":\"\"" + (complete ? ",\"role_vip\":\"5\"}" : "}");
	}

	@Test
	public void backShowsExitDialogWhoseOkEndsTheGameAndCancelKeepsIt() {
		GameActivity activity = Game.launch();

		activity.onBackPressed();
		Game.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel keeps the game running. OK, tested below, finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Game.idle();
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		Game.idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Game.idle();
		assertTrue(activity.isFinishing());
	}
}
