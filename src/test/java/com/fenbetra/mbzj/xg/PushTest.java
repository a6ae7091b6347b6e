/*
 * Robolectric tests of local pushes. GameActivity's static entry points start PushService, which
 * arms AlarmManager alarms; when an alarm fires, PushReceiver shows the notification and, for a
 * daily push, starts the service again to arm the next one. Daily pushes are stored through
 * PushDataItemMng, so a fresh service can rearm or cancel them. The harness feeds every started
 * intent to a single service controller, and fireNextAlarm moves the main looper's clock to the
 * alarm time before sending it.
 */
package com.fenbetra.mbzj.xg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenbetra.mbzj.GameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static final long HOUR = 3600 * 1000L;
	private Application app;
	private AlarmManager alarms;
	private ServiceController<PushService> service;
	/**
	 * Counts up so each start gets a new id, as Android gives.
	 */
	private int startId = 0;

	@Before
	public void launch() {
		app = RuntimeEnvironment.getApplication();
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Robolectric.buildActivity(GameActivity.class).setup();
		idle();
		service = Robolectric.buildService(PushService.class).create();
		runStartedServices();
	}

	/** Runs what was started on the one PushService, as Android does. */
	private void runStartedServices() {
		Intent intent;
		// Reading an intent removes it from the started-services queue, so the loop ends once
		// every queued start, including ones made while handling, has run.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			service.withIntent(intent).startCommand(0, ++startId);
		}
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fires the next alarm as AlarmManager would, and runs what its receiver started. */
	private void fireNextAlarm() throws Exception {
		// Taking the alarm off the scheduled list means any rearm shows up as a new alarm.
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(alarm.triggerAtTime - ShadowSystem.currentTimeMillis()));
		// Sending the PendingIntent reaches PushReceiver. The idle then delivers it, and
		// runStartedServices handles the service start a daily push makes.
		alarm.operation.send();
		idle();
		runStartedServices();
	}

	private List<String> notifications() {
		List<String> shown = new ArrayList<String>();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			shown.add(n.extras.getString(Notification.EXTRA_TITLE) + "/" + n.extras.getString(Notification.EXTRA_TEXT));
		}
		return shown;
	}

	private long nextAlarmIn() {
		return shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime - ShadowSystem.currentTimeMillis();
	}

	@Test
	public void notificationNowIsShown() throws Exception {
		// Even an immediate push goes through an alarm, so nothing shows until that alarm fires.
		GameActivity.pushNotificationFromCpp("t", "m", "e");
		idle();
		runStartedServices();
		fireNextAlarm();
		assertEquals("[t/m]", notifications().toString());
	}

	@Test
	public void notificationLaterFiresAfterItsDelay() throws Exception {
		GameActivity.pushNotificationFromCppOnceLater("t", "m", "e", "60");
		idle();
		runStartedServices();
		// The delay is given in seconds: "60" becomes an alarm 60000 ms away.
		assertEquals(60 * 1000L, nextAlarmIn());
		assertTrue(notifications().isEmpty());

		fireNextAlarm();
		assertEquals("[t/m]", notifications().toString());
	}

	/**
	 * Turns now plus the offset into hour, minute and second strings of the default time zone, as
	 * the game passes a daily time.
	 */
	private void pushDaily(String title, long fromNow) {
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(ShadowSystem.currentTimeMillis() + fromNow);
		GameActivity.pushNotificationRepeatEveryDay(title, "m", "e", String.valueOf(at.get(Calendar.HOUR_OF_DAY)),
				String.valueOf(at.get(Calendar.MINUTE)), String.valueOf(at.get(Calendar.SECOND)));
		idle();
		runStartedServices();
	}

	@Test
	public void dailyPushesAreStoredFiredAndRearmedAfterARestart() throws Exception {
		pushDaily("first", HOUR);
		pushDaily("third", 3 * HOUR);
		pushDaily("second", 2 * HOUR);
		pushDaily("second", 2 * HOUR);
		// The repeated second push equals the stored one and is not added again, which leaves
		// three.
		assertEquals(3, new PushDataItemMng(service.get()).readItems().size());
		assertEquals(HOUR, nextAlarmIn());

		fireNextAlarm();
		assertEquals("[first/m]", notifications().toString());
		// After first fires, second is next. It was two hours out, and one hour has passed.
		assertEquals(HOUR, nextAlarmIn());

		// The alarms are lost and the system restarts the service with no intent.
		shadowOf(alarms).getNextScheduledAlarm();
		// A new service started with a null intent reads the stored pushes and arms the next one
		// again.
		Robolectric.buildService(PushService.class).create().get().onStartCommand(null, 0, 1);
		assertEquals(HOUR, nextAlarmIn());
	}

	@Test
	public void cancelClearsStoredPushesAndTheirAlarms() {
		pushDaily("first", HOUR);
		GameActivity.pushNotificationFromCppOnceLater("t", "m", "e", "60");
		idle();
		runStartedServices();

		GameActivity.cancelAllLocalNotificationsFromCpp();
		idle();
		runStartedServices();
		assertTrue(new PushDataItemMng(service.get()).readItems().isEmpty());
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());

		// The app restarts: a new service is told to clear while the daily alarm is still armed.
		pushDaily("first", HOUR);
		// A fresh service instance has nothing armed in memory, yet cancelling must still remove
		// the daily alarm armed before.
		service = Robolectric.buildService(PushService.class).create();
		GameActivity.cancelAllLocalNotificationsFromCpp();
		idle();
		runStartedServices();
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	@Test
	public void nextItemWrapsToTheEarliestAndDuplicatesAreNotAdded() {
		PushDataItemMng mng = new PushDataItemMng(service.get());
		Calendar noon = Calendar.getInstance();
		noon.setTimeInMillis(ShadowSystem.currentTimeMillis());
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 0);
		noon.set(Calendar.SECOND, 0);
		noon.set(Calendar.MILLISECOND, 0);
		// If noon has already passed today, tomorrow's noon is used, so the clock only moves
		// forward.
		if (noon.getTimeInMillis() <= ShadowSystem.currentTimeMillis()) {
			noon.add(Calendar.DAY_OF_MONTH, 1);
		}
		// The clock now reads exactly 12:00:00. The noon item is not strictly later than now, so
		// no item remains later today and getNextItem wraps to the earliest time, 6:00.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(noon.getTimeInMillis() - ShadowSystem.currentTimeMillis()));
		ArrayList<PushDataItem> items = new ArrayList<PushDataItem>();
		assertTrue(mng.newItem(items, item("noon", 12, 0, 0)));
		assertTrue(mng.newItem(items, item("morning", 6, 0, 0)));
		// The same text and time is a duplicate and is rejected. Another title at the same time is
		// still added.
		assertFalse(mng.newItem(items, item("morning", 6, 0, 0)));
		assertTrue(mng.newItem(items, item("also morning", 6, 0, 0)));
		assertEquals(3, items.size());
		// Of the two 6:00 items, the one added first is returned.
		assertEquals("morning", mng.getNextItem(items).getTitle());
	}

	private static PushDataItem item(String title, int hour, int minute, int second) {
		PushDataItem item = new PushDataItem();
		item.setTitle(title);
		item.setMsg("m");
		item.setExt("e");
		item.setHour(hour);
		item.setMinute(minute);
		item.setSecond(second);
		return item;
	}
}
