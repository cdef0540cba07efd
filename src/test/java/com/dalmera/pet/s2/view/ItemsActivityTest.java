/*
 * Exercises the present list that the stage's present button opens. It covers single purchases
 * gated by level and hearts, the discounted buy-all, and playback of an owned present's movie.
 * Dialog text is read and buttons pressed through Screen's helpers. Hearts, stats, effects and
 * ownership are then read back from the data classes.
 */
package com.dalmera.pet.s2.view;

import static com.dalmera.pet.s2.view.Screen.app;
import static com.dalmera.pet.s2.view.Screen.message;
import static com.dalmera.pet.s2.view.Screen.open;
import static com.dalmera.pet.s2.view.Screen.press;
import static com.dalmera.pet.s2.view.Screen.run;
import static com.dalmera.pet.s2.view.Screen.started;
import static com.dalmera.pet.s2.view.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalmera.pet.s2.data.CashData;
import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.EffectData;
import com.dalmera.pet.s2.data.ItemLockData;
import com.dalmera.pet.s2.main2.eng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemsActivityTest {
	/** As the stage's present button opens it. */
	private static ItemsActivity presents() {
		// type carries the id of the button that opened the list; StageActivityTest checks
		// btnPresent as this type.
		return open(ItemsActivity.class, new Intent(app(), ItemsActivity.class).putExtra("type", R.id.btnPresent));
	}

	/**
	 * Checks that a present's movie starts in the video screen with download list 2, and that the
	 * list screen finishes.
	 */
	private static void assertPlays(ItemsActivity items, String movie) {
		Intent video = started();
		assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(movie, video.getStringExtra("movie"));
		assertEquals(2, video.getIntExtra("xml_movie_pre_download_list", 0));
		assertTrue(items.isFinishing());
	}

	@Test
	public void aPresentBoughtWithHeartsAtItsLevelAppliesItsEffectsAndPlaysItsMovie() {
		CashData.appendCash(app(), 5);
		ItemsActivity items = presents();
		// Row 1 is above the starting level, so it is refused before any heart check.
		tap(items, R.id.list, 1);
		assertEquals("Level not enough.", message());
		press(R.id.btnPositive);

		// Row 0 costs 10 and only 5 hearts are held, so the shortage dialog offers the store,
		// which opens on its hearts tab.
		tap(items, R.id.list, 0);
		assertEquals("Not enough hearts.\nGo to the store?", message());
		press(R.id.btnPositive);
		Intent store = started();
		assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
		assertEquals(R.id.txtCash, store.getIntExtra("tab", 0));

		// 5 + 20 = 25 hearts, and buying at 10 leaves 15. The present raises pure to 20 and
		// popularity to 10 and adds two entries to the effect list.
		CashData.appendCash(app(), 20);
		int effects = EffectData.getInstance().size();
		tap(items, R.id.list, 0);
		assertTrue(message().startsWith("Flowers costs 10 hearts"));
		press(R.id.btnPositive);
		assertEquals(15, CashData.getCash(app()));
		assertEquals(20, ConditionData.getPure(app()));
		assertEquals(10, ConditionData.getPopularity(app()));
		assertEquals(effects + 2, EffectData.getInstance().size());
		assertPlays(items, "m_present_0001");
	}

	@Test
	public void buyAllTakesTheDiscountedSumAndOwnsEveryPresent() {
		// 278 hearts is one short of the 279 sum, so the purchase is refused and the balance stays
		// unchanged.
		CashData.appendCash(app(), 278);
		ItemsActivity items = presents();
		items.findViewById(R.id.btnAllBuy).performClick();
		run();
		assertTrue(message().startsWith("Everything, 10% off, costs 279 hearts"));
		press(R.id.btnPositive);
		assertEquals("Not enough hearts.\nGo to the store?", message());
		press(R.id.btnNegative);
		assertEquals(278, CashData.getCash(app()));

		// 278 + 22 = 300 hearts, and 300 − 279 leaves 21 after everything is bought. Every row
		// then shows its owned marker.
		CashData.appendCash(app(), 22);
		items.findViewById(R.id.btnAllBuy).performClick();
		run();
		press(R.id.btnPositive);
		assertEquals("Everything bought.", message());
		press(R.id.btnPositive);
		assertEquals(21, CashData.getCash(app()));
		ListView list = items.findViewById(R.id.list);
		for (int i = 0; i < 6; i++) {
			assertTrue(ItemLockData.getPresentIndex(app(), "m_present_000" + (i + 1)) >= 0);
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(View.VISIBLE, row.findViewById(R.id.txtHas).getVisibility());
		}

		// An owned present plays without another charge and without raising its stat again, so
		// sexy stays at 0.
		tap(items, R.id.list, 5);
		assertEquals(21, CashData.getCash(app()));
		assertPlays(items, "m_present_0006");
		assertFalse(ConditionData.getSexy(app()) > 0);
	}
}
