/*
 * Starts each of three purchase screens the way the store screens do, with product id "gold_100"
 * under PARAM_VALUE. It runs the pending main-looper work and checks that the screen finishes with
 * RESULT_CANCELED and hands the same product id back in its result intent. The tests differ only
 * in the class they pass to the shared helper.
 */
package com.dalmera.pet.s2.iap;

import static org.junit.Assert.assertEquals;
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

/** The carrier purchase screens, started as the store screens start them, end unpaid. */
@RunWith(RobolectricTestRunner.class)
public class IAPActivitiesTest {

	private static void assertCancelledWithProductId(Class<? extends Activity> screen) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("PARAM_VALUE", "gold_100");
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs tasks posted during setup, so a finish scheduled there has happened before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();

		ShadowActivity shadow = shadowOf(activity);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
		// The result intent must carry the product id the screen was started with.
		assertEquals("gold_100", shadow.getResultIntent().getStringExtra("PARAM_VALUE"));
	}

	@Test
	public void sktPurchaseEndsCancelled() {
		assertCancelledWithProductId(IAPSKTActivity.class);
	}

	@Test
	public void ktPurchaseEndsCancelled() {
		assertCancelledWithProductId(IAPKTActivity.class);
	}

	@Test
	public void lgPurchaseEndsCancelled() {
		assertCancelledWithProductId(IAPLGActivity.class);
	}
}
