/*
 * Checks ResetHelper.factoryReset against game state set up through the data classes. The user
 * index and the push setting survive the reset. Gold, cash, level, experience, the intro flag, the
 * level-up event, dirt, the unlocked and worn dress and the sleep start go back to their starting
 * values. Setting the sleep start makes the app start SleepService, and the reset must stop it,
 * which the test reads from the shadow application's queues of started and stopped services.
 */
package com.dalmera.pet.s2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dalmera.pet.s2.data.CashData;
import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.DressData;
import com.dalmera.pet.s2.data.EventData;
import com.dalmera.pet.s2.data.GoldData;
import com.dalmera.pet.s2.data.ItemLockData;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.data.PushEnableData;
import com.dalmera.pet.s2.data.SleepData;
import com.dalmera.pet.s2.data.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResetHelperTest
{
	private static final String SLEEP_SERVICE = "com.dalmera.pet.s2.service.SleepService";

	@Test
	public void factoryResetStartsTheGameOverButKeepsTheUser()
	{
		Application ctx = RuntimeEnvironment.getApplication();

		// Starting state: no user index yet (-1), while the three device identifiers already
		// resolve to non-null values.
		assertEquals(-1, UserData.getUserIdx(ctx));
		assertNotNull(UserData.getUserAndroidID(ctx.getContentResolver()));
		assertNotNull(UserData.getUserAndroidIMEI(ctx));
		assertNotNull(UserData.getUserEmailAccountIdent(ctx));

		UserData.setUserIdx(ctx, 42);
		PushEnableData.setPush(ctx, true);
		GoldData.appendGold(ctx, 500);
		CashData.appendCash(ctx, 30);
		LevelData.addExp(ctx, 1000);
		LevelData.setIntro(ctx, 1);
		// The result of this call is ignored here; after the reset the same call must return null.
		EventData.getLevelUpEvent(ctx);
		ConditionData.appendDirty(ctx, 40);
		ItemLockData.appendDress(ctx, DressData.CODE_SANTA_NAME);
		DressData.setDressName(ctx, DressData.CODE_SANTA_NAME);
		SleepData.setStart(ctx, 1000);
		// getNextStartedService removes the entry it returns, so the start caused by a non-zero
		// sleep start is consumed before the reset.
		assertEquals(SLEEP_SERVICE, shadowOf(ctx).getNextStartedService().getComponent().getClassName());

		ResetHelper.factoryReset(ctx);

		assertEquals(SLEEP_SERVICE, shadowOf(ctx).getNextStoppedService().getComponent().getClassName());
		assertEquals(42, UserData.getUserIdx(ctx));
		assertTrue(PushEnableData.getPush(ctx));
		assertEquals(0, GoldData.getGold(ctx));
		assertEquals(0, CashData.getCash(ctx));
		assertEquals(1, LevelData.getLevel(ctx));
		assertEquals(0, LevelData.getExp(ctx));
		assertEquals(0, LevelData.getIntro(ctx));
		assertNull(EventData.getLevelUpEvent(ctx));
		assertEquals(0, ConditionData.getDirty(ctx));
		assertEquals(-1, ItemLockData.getDressIndex(ctx, DressData.CODE_SANTA_NAME));
		// The worn dress falls back to the one-piece rather than to an empty name.
		assertEquals(DressData.CODE_ONEPIECE_NAME, DressData.getDressName(ctx));
		assertEquals(0, SleepData.getStart(ctx));
	}
}
