/*
 * Runs the app's push path under Robolectric against a game server supplied by a JUnit rule.
 * Starting PetActivity leads the GCM service to register, and the server records the id. A faked
 * receive broadcast then goes through the same service to exactly one popup activity, whose OK
 * button opens a store or web address. Clearing the registered flag makes the next PetActivity
 * start send the id again. The two helpers take started services and activities off the
 * application's shadow queues, and taking an entry removes it, so the order of the test's steps
 * matters.
 */
package com.dalmera.pet.s2.base;

import static com.dalmera.pet.s2.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalmera.pet.s2.main2.eng.GCMIntentService;
import com.dalmera.pet.s2.main2.eng.PetActivity;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.view.popup.AlertDialogActivity;
import com.google.android.gcm.GCMRegistrar;

import gameserver.GameServer;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * The test reads the server's recorded calls through GameServer.running(), so it depends on
	 * this rule to have a server for the test.
	 */
	@Rule
	public TestRule server = GameServer.rule();

	/**
	 * The application whose shadow queues of started services and activities both helpers drain.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void pauseFrames() {
		// Frame callbacks are paused so that the main looper moves forward only where the test
		// steps it, as idleFor does below.
		ShadowChoreographer.setPaused(true);
	}

	/** Runs the GCM service as the system would for the GCM receiver's next start of it. */
	private void runGcmService() throws InterruptedException {
		// Any service start that is not for GCMIntentService is taken off the queue and dropped,
		// and the loop waits for the next one.
		Intent start;
		do {
			until(() -> shadowOf(app).peekNextStartedService() != null);
			start = shadowOf(app).getNextStartedService();
		} while (!GCMIntentService.class.getName().equals(start.getComponent().getClassName()));
		// The service is built from the captured start intent and then created and sent
		// onStartCommand with flags 0 and start id 1.
		Robolectric.buildService(GCMIntentService.class, start).create().startCommand(0, 1);
	}

	/** The activities started from here on, AlertDialogActivity popups counted apart. */
	private int popups(Intent[] last) {
		// Drains every queued started activity, so non-popup starts are discarded as well; an
		// empty queue returns 0 and leaves last untouched. last is a one-slot out-parameter that
		// keeps the most recent popup intent.
		int n = 0;
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;)
			if (AlertDialogActivity.class.getName().equals(started.getComponent().getClassName())) {
				n++;
				last[0] = started;
			}
		return n;
	}

	@Test
	public void registrationReachesTheServerAndAMessageOpensOnePopupWhoseOkOpensTheStore() throws Exception {
		PetActivity main = Robolectric.buildActivity(PetActivity.class).setup().get();
		// The test waits until the start button is visible before it runs the service.
		until(() -> main.findViewById(R.id.btnStart).getVisibility() == View.VISIBLE);

		runGcmService();
		until(() -> GCMRegistrar.isRegisteredOnServer(app));
		// The first gcm_register call must carry user_idx "1" and a non-empty gcm_regid equal to
		// the id GCMRegistrar stored.
		Map<String, String> call = GameServer.running().calls("gcm_register").get(0);
		assertEquals("1", call.get("user_idx"));
		assertEquals(GCMRegistrar.getRegistrationId(app), call.get("gcm_regid"));
		assertTrue(call.get("gcm_regid").length() > 0);

		// Cleared so that popups() counts only activities the message starts.
		shadowOf(app).clearNextStartedActivities();
		// The broadcast is limited to the app's own package, so only its receiver gets the message
		// and package extras.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("message", "A new dress is out").putExtra("packagename", "com.example.dress"));
		runGcmService();
		Intent[] popup = new Intent[1];
		int[] n = {0};
		// The count accumulates in an array because the lambda cannot reassign a local; the wait
		// ends at the first popup.
		until(() -> (n[0] += popups(popup)) > 0);
		// A real-time sleep plus 20 ms of main-looper time gives a late second popup the chance to
		// start, so the total checked below is exactly one.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertEquals(1, n[0] + popups(popup));

		// Built from the captured popup intent, so the activity sees the message's extras.
		AlertDialogActivity alert = Robolectric.buildActivity(AlertDialogActivity.class, popup[0]).setup().get();
		assertEquals("A new dress is out", ((TextView) alert.findViewById(R.id.txtMessage)).getText().toString());
		alert.findViewById(R.id.btnOk).performClick();
		assertEquals("market://details?id=com.example.dress", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(alert.isFinishing());

		// A message with a url and no package opens the url.
		popup[0].putExtra("packagename", "").putExtra("url", "http://app.example/event");
		// A new activity is built because the first one is already finishing; it reads the extras
		// changed above.
		alert = Robolectric.buildActivity(AlertDialogActivity.class, popup[0]).setup().get();
		alert.findViewById(R.id.btnOk).performClick();
		assertEquals("http://app.example/event", shadowOf(app).getNextStartedActivity().getDataString());

		// An id the game server has not marked: the next start hands it over again.
		GCMRegistrar.setRegisteredOnServer(app, false);
		// A fresh PetActivity start with the flag cleared makes a second gcm_register call.
		Robolectric.buildActivity(PetActivity.class).setup();
		until(() -> GCMRegistrar.isRegisteredOnServer(app));
		// Map equality compares entries, so the second call must send the same user and id as the
		// first.
		assertEquals(call, GameServer.running().calls("gcm_register").get(1));
	}
}
