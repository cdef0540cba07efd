/*
 * Exercises the game's static stores, for currency, level, events, needs, charms and dresses,
 * against the application's SharedPreferences, reading values back through the same getters the
 * screens call. Robolectric gives each test a fresh application, so each test starts with empty
 * stores. Some tests write or inspect preference files by name to check how values are kept, how
 * an old plain key is taken over, and how the random-event interval is timed. Event getters are
 * read twice throughout, because a read clears the event it returns.
 */
package com.dalmera.pet.s2.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmera.pet.s2.object.DateObject;
import com.dalmera.pet.s2.object.HealthObject;
import com.dalmera.pet.s2.object.LevelUpObject;
import com.dalmera.pet.s2.object.RandomEventObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's stores as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest
{
	/**
	 * Robolectric's application, whose SharedPreferences hold every store under test.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void currenciesClampAtZeroAndAreReadBackFromTheEncryptedStore()
	{
		// Gold comes to 300 - 100 = 200 and cash to 10 + 25 = 35.
		GoldData.appendGold(ctx, 300);
		GoldData.appendGold(ctx, -100);
		CashData.appendCash(ctx, 10);
		CashData.appendCash(ctx, 25);
		assertEquals(200, GoldData.getGold(ctx));
		assertEquals(35, CashData.getCash(ctx));

		// Taking 50 from 35 leaves 0, not -15.
		CashData.appendCash(ctx, -50);
		assertEquals(0, CashData.getCash(ctx));

		CashData.appendCash(ctx, 35);
		// After cash is restored to 35, there is nothing under the plain key "cash" and no stored
		// string equal to "35". The value is read twice to show that a read neither consumes nor
		// changes it.
		SharedPreferences prefs = ctx.getSharedPreferences("cashDataTitle", Context.MODE_PRIVATE);
		assertFalse(prefs.contains("cash"));
		assertFalse(prefs.getAll().containsValue("35"));
		assertEquals(35, CashData.getCash(ctx));
		assertEquals(35, CashData.getCash(ctx));
	}

	@Test
	public void aValueStoredUnderThePlainKeyMovesToTheEncryptedStore()
	{
		// Plain ints written under the old keys are picked up on the first read, and the plain
		// cash key is gone afterwards; the second reads still return 70 and 900.
		SharedPreferences cash = ctx.getSharedPreferences("cashDataTitle", Context.MODE_PRIVATE);
		cash.edit().putInt("cash", 70).commit();
		ctx.getSharedPreferences("goldDataTitle", Context.MODE_PRIVATE).edit().putInt("gold", 900).commit();

		assertEquals(70, CashData.getCash(ctx));
		assertEquals(900, GoldData.getGold(ctx));
		assertFalse(cash.contains("cash"));
		assertEquals(70, CashData.getCash(ctx));
		assertEquals(900, GoldData.getGold(ctx));
	}

	@Test
	public void expRaisesTheLevelAndEachLevelUpIsReportedOnceWithACodeTheStageKnows()
	{
		// A fresh store is at level 1 with start exp 0 and has no pending level-up.
		assertEquals(1, LevelData.getLevel(ctx));
		assertEquals(0, LevelData.getStartExp(ctx));
		assertNull(EventData.getLevelUpEvent(ctx));

		// getNeedExp is a running total. From 0 exp, adding need - 1 (49) stays at level 1, and
		// the next 1 point reaches level 2, whose start exp is 50 and whose next total is 110.
		LevelData.addExp(ctx, LevelData.getNeedExp(ctx) - 1);
		assertEquals(1, LevelData.getLevel(ctx));
		assertNull(EventData.getLevelUpEvent(ctx));

		LevelData.addExp(ctx, 1);
		assertEquals(2, LevelData.getLevel(ctx));
		assertEquals(50, LevelData.getStartExp(ctx));
		assertEquals(110, LevelData.getNeedExp(ctx));
		// The level-up is reported with code 600 and its texts, and reading it clears it.
		LevelUpObject up = EventData.getLevelUpEvent(ctx);
		assertEquals(600, up.event);
		assertNotNull(up.title);
		assertNotNull(up.msg);
		assertNull(EventData.getLevelUpEvent(ctx));

		// one gain can pass several levels; the level reached is reported, once
		LevelData.addExp(ctx, 680 - LevelData.getExp(ctx));
		assertEquals(9, LevelData.getLevel(ctx));
		assertEquals(0, EventData.getLevelUpEvent(ctx).level);
		assertNull(EventData.getLevelUpEvent(ctx));

		List<Integer> codes = Arrays.asList(100, 200, 300, 500, 600, 610, 620, 630, 640, 650, 900);
		for (int level = 10; level <= 100; level++)
		{
			// Each pass adds exactly the gap to the next threshold, so every pass from level 10 to
			// 100 rises by one level. The event read must be non-null, with either level 0 or this
			// level and a code from the list.
			LevelData.addExp(ctx, LevelData.getNeedExp(ctx) - LevelData.getExp(ctx));
			up = EventData.getLevelUpEvent(ctx);
			assertEquals(level, LevelData.getLevel(ctx));
			assertTrue("level " + level, up.level == 0 || (up.level == level && codes.contains(up.event)));
		}
	}

	@Test
	public void datesComeOnceEachInOrderAndRandomEventsAreWeightedOutOf100()
	{
		// Level 1 has no date.
		assertNull(EventData.getDate(ctx));

		// 450 exp from 0 reaches level 7, where two dates come in order and a third read gives
		// null.
		LevelData.addExp(ctx, 450);
		assertEquals(7, LevelData.getLevel(ctx));
		DateObject date = EventData.getDate(ctx);
		assertEquals("m_dating_0001", date.movie);
		assertEquals("m_dating_0002", EventData.getDate(ctx).movie);
		assertNull(EventData.getDate(ctx));

		// The random event read fits level 7, and its six weights add up to 100. A second read at
		// once gives null.
		RandomEventObject random = EventData.getRandomEvent(ctx);
		assertTrue(random.minLevel <= 7 && 7 <= random.maxLevel);
		assertEquals(100, random.none + random.movie + random.train + random.star + random.club + random.ball);
		assertNull(EventData.getRandomEvent(ctx));

		// Moving the stored randomTime back by RANDOM_INTERVAL makes a random event available
		// again.
		ctx.getSharedPreferences("eventDataTitle", Context.MODE_PRIVATE).edit()
				.putLong("randomTime", System.currentTimeMillis() - EventData.RANDOM_INTERVAL).commit();
		assertNotNull(EventData.getRandomEvent(ctx));
	}

	@Test
	public void needsStayWithinZeroAndTheirMaxAndCharmsPickTheEnding()
	{
		// With the default bounds, tried 150 is held at 100 and hunger -10 is held at 0.
		ConditionData.appendTried(ctx, 150);
		ConditionData.appendHunger(ctx, -10);
		ConditionData.appendDirty(ctx, 45);
		assertEquals(100, ConditionData.getTried(ctx));
		assertEquals(0, ConditionData.getHunger(ctx));

		// appendTriedMax returns the new maximum, 150, after which tried can reach 150 (100 + 100,
		// held at 150).
		assertEquals(150, ConditionData.appendTriedMax(ctx, 50));
		assertEquals(150, ConditionData.getTriedMax(ctx));
		ConditionData.appendTried(ctx, 100);
		assertEquals(150, ConditionData.getTried(ctx));

		// With tried at its maximum, the top health is category 1 with value 100. When tried drops
		// to 0, the top becomes category 4 with 45, matching the 45 added to dirty.
		HealthObject top = ConditionData.getTopHealth(ctx);
		assertEquals(1, top.category);
		assertEquals(100, top.value);
		ConditionData.appendTried(ctx, -150);
		top = ConditionData.getTopHealth(ctx);
		assertEquals(4, top.category);
		assertEquals(45, top.value);

		// The reset zeroes the needs but keeps the raised tried maximum of 150.
		ConditionData.resetFourCondition(ctx);
		assertEquals(0, ConditionData.getDirty(ctx));
		assertEquals(150, ConditionData.getTriedMax(ctx));

		// With no charms there is no ending. Smart 250 and sexy 300 give m_ending_0002; cute 400
		// changes it to m_ending_0004, and pure -50 is held at 0.
		assertNull(ConditionData.getEnding(ctx));
		ConditionData.appendSmart(ctx, 250);
		ConditionData.appendSexy(ctx, 300);
		assertEquals("m_ending_0002", ConditionData.getEnding(ctx));
		ConditionData.appendCute(ctx, 400);
		ConditionData.appendPure(ctx, -50);
		assertEquals("m_ending_0004", ConditionData.getEnding(ctx));
		assertEquals(0, ConditionData.getPure(ctx));
	}

	@Test
	public void theOnePieceIsOwnedFromTheStartAndEveryDressHasItsCues()
	{
		// The one-piece is owned before anything is appended, and the lookup is repeated to show
		// it does not change ownership. The bikini reads -1 until it is appended, and appending it
		// keeps the one-piece.
		assertTrue(ItemLockData.getDressIndex(ctx, DressData.CODE_ONEPIECE_NAME) >= 0);
		assertTrue(ItemLockData.getDressIndex(ctx, DressData.CODE_ONEPIECE_NAME) >= 0);
		assertEquals(-1, ItemLockData.getDressIndex(ctx, DressData.CODE_BIKINI_NAME));

		ItemLockData.appendDress(ctx, DressData.CODE_BIKINI_NAME);
		assertTrue(ItemLockData.getDressIndex(ctx, DressData.CODE_ONEPIECE_NAME) >= 0);
		assertTrue(ItemLockData.getDressIndex(ctx, DressData.CODE_BIKINI_NAME) >= 0);

		for (String dress : new String[] { DressData.CODE_ONEPIECE_NAME, DressData.CODE_TEACHER_NAME,
				DressData.CODE_STUDENT_NAME, DressData.CODE_NURSE_NAME, DressData.CODE_SANTA_NAME,
				DressData.CODE_BIKINI_NAME })
		{
			// The cue getters take no context, so each dress is read right after it is set and
			// dressUp runs; each must give 16 start and 16 end points.
			DressData.setDressName(ctx, dress);
			DressData.dressUp(ctx);
			assertEquals(dress, 16, DressData.getCueStartPoints().size());
			assertEquals(dress, 16, DressData.getCueEndPoints().size());
		}
	}
}
