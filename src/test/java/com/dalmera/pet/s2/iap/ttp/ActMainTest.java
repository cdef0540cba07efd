/*
 * Checks ActMain's payment path under Robolectric. Without a PARAM_VALUE extra the screen finishes
 * at once and starts nothing. With "movie_all" it starts ActPayTab for result with request code 7
 * and stays open. The tab, built from that same intent, finishes itself, and its result is fed
 * back to ActMain, which then finishes with RESULT_CANCELED.
 */
package com.dalmera.pet.s2.iap.ttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActMainTest {

	@Test
	public void paymentThroughMainEndsUnpaid() {
		// without a product id the screen ends at once and opens nothing
		ActMain empty = Robolectric.buildActivity(ActMain.class).setup().get();
		assertTrue(empty.isFinishing());
		assertNull(shadowOf(empty).getNextStartedActivity());

		Intent start = new Intent(RuntimeEnvironment.getApplication(), ActMain.class);
		start.putExtra("PARAM_VALUE", "movie_all");
		ActMain main = Robolectric.buildActivity(ActMain.class, start).setup().get();
		// Runs posted work so the payment screen's start is queued before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		// the BS flow opens the payment screen for request 7 and waits for it
		ShadowActivity.IntentForResult pay = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ActPayTab.class.getName(), pay.intent.getComponent().getClassName());
		assertEquals(7, pay.requestCode);
		assertFalse(main.isFinishing());

		// Built from the intent ActMain sent, so the tab sees the same extras.
		Activity tab = Robolectric.buildActivity(ActPayTab.class, pay.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tab.isFinishing());
		// receiveResult looks up the request code recorded for this intent and delivers the tab's
		// code and data to ActMain.
		shadowOf(main).receiveResult(pay.intent, shadowOf(tab).getResultCode(), shadowOf(tab).getResultIntent());
		assertTrue(main.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());
	}
}
