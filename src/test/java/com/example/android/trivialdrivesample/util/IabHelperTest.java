/*
 * Checks that IabHelper reports a failed purchase, with no Purchase, when a purchase flow is
 * launched before startSetup has been called. The answer is posted to the main looper, so it
 * arrives only after the looper is idled.
 */
package com.example.android.trivialdrivesample.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dalmera.pet.s2.config.DomainConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {

	@Test
	public void purchaseFlowReportsFailure() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		IabHelper helper = new IabHelper(activity, DomainConfig.PublicKey());
		// One-element arrays let the listener lambda store what it receives.
		IabResult[] result = new IabResult[1];
		Purchase[] purchase = new Purchase[1];
		// tapped before setup has finished, as a user may: the sample helper would throw here
		helper.launchPurchaseFlow(activity, "gold_100", 10001, (r, p) -> {
			result[0] = r;
			purchase[0] = p;
		});
		// Until this runs, the listener has not been called and both slots hold null.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(result[0].isFailure());
		assertNull(purchase[0]);
	}
}
