/*
 * Tests two background services that post reminder notifications, driving them by hand instead of
 * waiting on their Timers. Each test builds a service with Robolectric and starts it, then uses
 * holdTimer to read its private timer field and cancel it, which also reports whether that start
 * scheduled one. fire then sends an empty message to the private timerHandler and idles the main
 * looper, so the handler's work is done before the assertions. The push setting and the pet data
 * stored through the data classes decide whether a timer is scheduled and which text the
 * notification carries.
 */
package com.dalmera.pet.s2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.PushEnableData;
import com.dalmera.pet.s2.data.SleepData;
import com.dalmera.pet.s2.main2.eng.PetActivity;
import com.dalmera.pet.s2.main2.eng.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The services' Timers wait hours: each test takes the service's Timer (scheduled or not), cancels it
 * and does what its task does, a message to the service's timerHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Reads a private field declared on the service's own class only. getDeclaredField does not
	 * search superclasses, so a field inherited from a parent would throw NoSuchFieldException.
	 */
	private static Object field(Service service, String name) throws Exception {
		Field f = service.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(service);
	}

	/** True when the service scheduled its Timer; the Timer is cancelled. */
	private static boolean holdTimer(Service service) throws Exception {
		// A null timer means the start command never scheduled one, which the tests treat as the
		// push-off path.
		Timer timer = (Timer) field(service, "timer");
		if (timer != null)
			timer.cancel();
		return timer != null;
	}

	/** True when the Timer was cancelled: it takes no more tasks. */
	private static boolean cancelled(Timer timer) {
		// Timer.schedule throws IllegalStateException once the Timer is cancelled. The one-hour
		// delay keeps the empty probe task from running during the test if the Timer is still
		// live.
		try {
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 3600000);
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	/**
	 * Plays the part of the timer task: the message goes to the service's handler, and idling the
	 * main looper runs handleMessage before the caller asserts.
	 */
	private static void fire(Service service) throws Exception {
		((Handler) field(service, "timerHandler")).sendMessage(new Message());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Notification n, String key) {
		return n.extras.getCharSequence(key).toString();
	}

	/**
	 * Passes when the shown text equals any one of the given string resources, which suits
	 * messages picked among several. Otherwise it fails with the shown text.
	 */
	private void assertOneOf(String shown, int... messages) {
		for (int id : messages)
			if (app.getString(id).equals(shown))
				return;
		throw new AssertionError(shown);
	}

	private void assertOpensTheGame(Notification n) {
		assertEquals(PetActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void healthCheckRemindsOfTheNeediestNeedOnlyWithPushOn() throws Exception {
		ConditionData.appendHunger(app, 60);
		ConditionData.appendDirty(app, 80);
		// Push is off at first, so this start must leave timer null and post no notification.
		assertFalse(holdTimer(Robolectric.buildService(HealthCheckService.class).create().startCommand(0, 1).get()));
		assertEquals(0, shadowOf(notifications).size());

		PushEnableData.setPush(app, true);
		HealthCheckService health = Robolectric.buildService(HealthCheckService.class).create().startCommand(0, 1).get();
		assertTrue(holdTimer(health));
		fire(health);
		Notification n = shadowOf(notifications).getNotification(10042);
		assertEquals(app.getString(R.string.push_health_title), text(n, Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.push_health_msg_3), text(n, Notification.EXTRA_TEXT));
		assertOpensTheGame(n);

		// No need at half its max: one of the two greetings.
		ConditionData.clear(app);
		fire(health);
		assertOneOf(text(shadowOf(notifications).getNotification(10042), Notification.EXTRA_TEXT),
				R.string.push_health_msg_5, R.string.push_health_msg_6);
	}

	@Test
	public void sleepServiceTellsWhenThePetWakesOnlyWithPushOn() throws Exception {
		// A wake time already past, with push off: the service stops itself at once without
		// scheduling.
		SleepData.setEnd(app, System.currentTimeMillis() - 1000);
		ServiceController<SleepService> off = Robolectric.buildService(SleepService.class).create().startCommand(0, 1);
		assertFalse(holdTimer(off.get()));
		assertTrue(shadowOf(off.get()).isStoppedBySelf());
		off.destroy();
		assertEquals(0, shadowOf(notifications).size());

		PushEnableData.setPush(app, true);
		// With the end one hour ahead, firing while the pet still sleeps posts nothing.
		SleepData.setEnd(app, System.currentTimeMillis() + 3600000);
		ServiceController<SleepService> on = Robolectric.buildService(SleepService.class).create().startCommand(0, 1);
		assertTrue(holdTimer(on.get()));
		fire(on.get());
		assertEquals(0, shadowOf(notifications).size());

		// Moving the end into the past and sending a second start command makes the service
		// schedule a fresh timer. Firing that timer posts the wake notice and stops the service.
		SleepData.setEnd(app, System.currentTimeMillis() - 1000);
		on.startCommand(0, 2);
		assertTrue(holdTimer(on.get()));
		fire(on.get());
		assertTrue(shadowOf(on.get()).isStoppedBySelf());
		on.destroy(); // as the system does once the service stops itself
		Notification n = shadowOf(notifications).getNotification(10041);
		assertEquals(app.getString(R.string.push_sleep_title), text(n, Notification.EXTRA_TITLE));
		assertOneOf(text(n, Notification.EXTRA_TEXT), R.string.push_sleep_msg_1, R.string.push_sleep_msg_2,
				R.string.push_sleep_msg_3, R.string.push_sleep_msg_4);
		assertEquals(android.R.drawable.btn_star, n.icon);
		assertOpensTheGame(n);
		// After destroy, the service's timer field is null.
		assertNull(field(on.get(), "timer"));

		// Back in the game, the sleep is cleared: the service is gone, so no second notice.
		notifications.cancelAll();
		SleepData.clear(app);
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void aRepeatedStartLeavesOneTimerRunning() throws Exception {
		PushEnableData.setPush(app, true);
		SleepData.setEnd(app, System.currentTimeMillis() + 3600000);
		for (ServiceController<? extends Service> service : Arrays.asList(Robolectric.buildService(HealthCheckService.class),
				Robolectric.buildService(SleepService.class))) {
			Timer first = (Timer) field(service.create().startCommand(0, 1).get(), "timer");
			service.startCommand(0, 2);
			assertTrue(cancelled(first));
			assertTrue(holdTimer(service.get()));
		}
	}
}
