package com.dalmera.pet.s2.util;

import android.content.Context;

import com.dalmera.pet.s2.data.CashData;
import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.DressData;
import com.dalmera.pet.s2.data.EventData;
import com.dalmera.pet.s2.data.GoldData;
import com.dalmera.pet.s2.data.HowToPlayData;
import com.dalmera.pet.s2.data.ItemLockData;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.data.NoticeData;
import com.dalmera.pet.s2.data.SecretMovieData;
import com.dalmera.pet.s2.data.SleepData;

/**
 * Starts the game over: every game store is cleared, the intro included. The user index
 * (UserData) and the push setting (PushEnableData) stay.
 */
public class ResetHelper
{
	public static void factoryReset(Context context)
	{
		GoldData.clear(context);
		CashData.clear(context);
		LevelData.clear(context);
		ConditionData.clear(context);
		EventData.clear(context);
		DressData.clear(context);
		ItemLockData.clear(context);
		SleepData.clear(context);
		SecretMovieData.clear(context);
		HowToPlayData.clear(context);
		NoticeData.clear(context);
	}
}
