/*
 * Drives the store screen under Robolectric with a game server rule, checking which catalogue rows
 * each tab lists, what buying with hearts does to the stored cash, condition and gold values, and
 * what a real-money purchase sends. Helpers open the store on a chosen tab, read row titles from
 * the list adapter, and walk a hearts purchase through its cost and result dialogs. The tests read
 * and write stored values through CashData, ConditionData and GoldData, so each expected number in
 * a test follows from the steps before it.
 */
package com.dalmera.pet.s2.view;

import static com.dalmera.pet.s2.view.Screen.app;
import static com.dalmera.pet.s2.view.Screen.dialog;
import static com.dalmera.pet.s2.view.Screen.message;
import static com.dalmera.pet.s2.view.Screen.open;
import static com.dalmera.pet.s2.view.Screen.press;
import static com.dalmera.pet.s2.view.Screen.run;
import static com.dalmera.pet.s2.view.Screen.started;
import static com.dalmera.pet.s2.view.Screen.tap;
import static com.dalmera.pet.s2.view.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmera.pet.s2.data.CashData;
import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.GoldData;
import com.dalmera.pet.s2.data.UserData;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.object.StoreObject;
import com.tapjoy.TapjoyConnect;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
	/**
	 * A JUnit rule applied to each test; the real-money test reads the requests it recorded
	 * through GameServer.running().
	 */
	@Rule
	public TestRule server = GameServer.rule();

	/**
	 * The tab extra holds a tab view id, such as R.id.txtCash, and picks the tab shown on opening.
	 */
	private static StoreActivity store(int tab) {
		return open(StoreActivity.class, new Intent(app(), StoreActivity.class).putExtra("tab", tab));
	}

	private static List<String> titles(StoreActivity store) {
		ListView list = store.findViewById(R.id.list);
		List<String> titles = new ArrayList<String>();
		// Reads the adapter's items rather than visible rows, so the count covers the whole
		// catalogue; every item must be a StoreObject or the cast fails.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((StoreObject) list.getAdapter().getItem(i)).title);
		return titles;
	}

	/** Taps a row bought with hearts, says yes and returns the result's message (closed with OK). */
	private static String buy(StoreActivity store, int row) {
		tap(store, R.id.list, row);
		// The first positive press confirms the cost dialog; the message read next belongs to the
		// result dialog, and the second press closes it so the next tap starts with no dialog
		// open.
		press(R.id.btnPositive);
		String result = message();
		press(R.id.btnPositive);
		return result;
	}

	@Test
	public void tabsListTheCatalogueTheTabExtraOpensOneAndFreeChargeOpensTheOfferwall() {
		StoreActivity store = open(StoreActivity.class);
		List<String> all = titles(store);
		// With no tab extra every row shows: 3 gold packs, 3 heart packs and 7 other items, 13 in
		// all, so rows 10 to 12 are the last three others.
		assertEquals(13, all.size());
		assertEquals(Arrays.asList("10,000 gold", "50,000 gold", "120,000 gold", "100 hearts"), all.subList(0, 4));
		assertEquals(Arrays.asList("Full recovery", "Quick gold", "Big gold"), all.subList(10, 13));

		store.findViewById(R.id.txtGold).performClick();
		assertEquals(Arrays.asList("10,000 gold", "50,000 gold", "120,000 gold"), titles(store));
		store.findViewById(R.id.txtEtc).performClick();
		assertEquals(Arrays.asList("Stamina", "Big appetite", "Patience", "Clean habits", "Full recovery",
				"Quick gold", "Big gold"), titles(store));

		store = store(R.id.txtCash);
		assertEquals(Arrays.asList("100 hearts", "550 hearts", "1,200 hearts"), titles(store));
		// The selected tab's text turns white while the others, such as txtAll, keep the
		// pink_light color.
		assertEquals(Color.WHITE, ((TextView) store.findViewById(R.id.txtCash)).getCurrentTextColor());
		assertEquals(store.getColor(R.color.pink_light), ((TextView) store.findViewById(R.id.txtAll)).getCurrentTextColor());

		// The offerwall click needs a prior connect call; only the host of the intent the click
		// started is checked.
		TapjoyConnect.requestTapjoyConnect(app(), "app", "secret", null);
		store.findViewById(R.id.btnFreeCharge).performClick();
		assertEquals("offers.tapjoy.example", started().getData().getHost());
	}

	@Test
	public void heartsRaiseANeedsMaxUpTo300ResetTheNeedsOrUpgradeTheGoldTimerOnce() {
		// Cash trace: 200, stamina 30 leaves 170, full recovery 20 leaves 150, the two quick gold
		// buys take 50 together leaving 100, big gold 50 leaves 50.
		CashData.appendCash(app(), 200);
		StoreActivity store = store(R.id.txtEtc);

		tap(store, R.id.list, 0);
		assertTrue(message().startsWith("Stamina costs 30 hearts"));
		// Saying no on the cost dialog takes no hearts.
		press(R.id.btnNegative);
		assertEquals(200, CashData.getCash(app()));
		assertEquals("Tiredness limit raised to 150", buy(store, 0));
		assertEquals(150, ConditionData.getTriedMax(app()));
		assertEquals(170, CashData.getCash(app()));

		// With the hunger max pushed to 300, the next raise is refused with msg_22, the max stays
		// 300 and no hearts are taken.
		ConditionData.appendHungerMax(app(), 200);
		assertEquals(store.getString(R.string.msg_22), buy(store, 1));
		assertEquals(300, ConditionData.getHungerMax(app()));
		assertEquals(170, CashData.getCash(app()));

		ConditionData.appendTried(app(), 50);
		ConditionData.appendDirty(app(), 40);
		assertEquals(store.getString(R.string.msg_26), buy(store, 4));
		assertEquals(0, ConditionData.getTried(app()) + ConditionData.getDirty(app()));
		assertEquals(150, CashData.getCash(app()));

		// The gold timer upgrade gives msg_29 once; buying the same row again gets msg_27 instead.
		assertEquals(store.getString(R.string.msg_29), buy(store, 5));
		assertEquals(5, GoldData.getSec(app()));
		assertEquals(store.getString(R.string.msg_27), buy(store, 5));
		assertEquals(100, CashData.getCash(app()));
		assertEquals(store.getString(R.string.msg_30), buy(store, 6));
		assertEquals(20, GoldData.getValue(app()));
		assertEquals(50, CashData.getCash(app()));

		// Dropping to 20 hearts leaves too few for the 30-heart stamina row, so the tap shows only
		// the shortfall message and nothing changes.
		CashData.appendCash(app(), -30);
		tap(store, R.id.list, 0);
		assertEquals("hearts not enough.", message());
		press(R.id.btnPositive);
		assertEquals(150, ConditionData.getTriedMax(app()));
		assertEquals(20, CashData.getCash(app()));
	}

	@Test
	public void realMoneySendsThePreInvoiceAndUnpaidBillingGrantsNothing() throws Exception {
		// The pre-invoice request must carry this index as user_idx.
		UserData.setUserIdx(app(), 7);
		StoreActivity store = store(R.id.txtCash);
		tap(store, R.id.list, 0);
		assertTrue(message().startsWith("100 hearts costs 0.99USD"));
		press(R.id.btnPositive);
		// The request is sent off the main thread, so the test polls until the server has recorded
		// it.
		until(() -> GameServer.running().calls("invoice_pre").size() == 1);
		Map<String, String> pre = GameServer.running().calls("invoice_pre").get(0);
		assertEquals("7", pre.get("user_idx"));
		assertEquals("100 hearts", pre.get("content"));
		// Once pending work has run without any billing result, there must be no dialog, no hearts
		// and no final invoice call.
		run();
		assertNull(dialog());
		assertEquals(0, CashData.getCash(app()));
		assertEquals(0, GameServer.running().calls("invoice").size());
	}
}
