/*
 * Raises needs and charms in ConditionData, then opens ConditionActivity with window focus
 * delivered and checks how each value is shown. Needs are drawn as "value/max", and charms as
 * grouped numbers beside bars sized against the width of the tiredness background. The bar widths
 * are set as layout params first and become actual widths only after the next frame. The store
 * button hands over to StoreActivity's etc tab and closes the screen.
 */
package com.dalmera.pet.s2.view.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.view.StoreActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConditionActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static String text(ConditionActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void needsAgainstTheirMaxAndTheCharmsThenStoreOpensTheEtcTab() {
		// Adding 50 to the tiredness maximum is what turns the default 100 into the 150 shown in
		// "120/150"; the other needs keep a maximum of 100.
		ConditionData.appendTriedMax(app, 50);
		ConditionData.appendTried(app, 120);
		ConditionData.appendHunger(app, 40);
		ConditionData.appendDirty(app, 5);
		// 1200 is shown with a grouping separator as "1,200".
		ConditionData.appendSmart(app, 1200);
		ConditionData.appendCute(app, 70);
		ConditionActivity screen = Robolectric.buildActivity(ConditionActivity.class,
				new Intent(app, ConditionActivity.class)).setup().windowFocusChanged(true).get();
		assertEquals(app.getString(R.string.condition_title), text(screen, R.id.txtTitle));
		assertEquals("120/150", text(screen, R.id.txtTried));
		assertEquals("40/100", text(screen, R.id.txtHunger));
		assertEquals("0/100", text(screen, R.id.txtBoring));
		assertEquals("5/100", text(screen, R.id.txtDirty));
		assertEquals("1,200", text(screen, R.id.txtSmart));
		assertEquals("0", text(screen, R.id.txtSexy));
		assertEquals("0", text(screen, R.id.txtPure));
		assertEquals("70", text(screen, R.id.txtCute));
		// Every bar is sized from this background's measured width, so it must already be laid
		// out.
		int full = screen.findViewById(R.id.imgTriedBg).getWidth();
		assertTrue(full > 0);
		// The hunger bar is 40 percent of the full width; with a 400-pixel background, for
		// example, that is 160.
		assertEquals(full * 40 / 100, screen.findViewById(R.id.imgHunger).getLayoutParams().width);
		assertEquals(full, screen.findViewById(R.id.imgSmart).getLayoutParams().width); // drawn up to 500
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays them out
		// After the frame, the laid-out widths equal the layout params that were set before it.
		assertEquals(full * 40 / 100, screen.findViewById(R.id.imgHunger).getWidth());
		assertEquals(full, screen.findViewById(R.id.imgSmart).getWidth());

		screen.findViewById(R.id.btnStore).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The store is started through the application context, so its intent is read from the
		// application's shadow rather than the screen's.
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
		assertEquals(R.id.txtEtc, store.getIntExtra("tab", -1));
		assertTrue(screen.isFinishing());
	}
}
