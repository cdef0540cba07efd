package com.dalmera.pet.s2.data;

import android.content.Context;

import com.dalmera.pet.s2.object.HealthObject;

/**
 * The pet's needs and charms in "conditionDataTitle". The four needs (tired, hunger, boring,
 * dirty; higher is worse) stay within 0 and their max, which starts at 100 and can be raised in
 * the store. The charms (smart, sexy, pure, cute) and popularity never go below 0.
 */
public class ConditionData
{
	private static final String TITLE = "conditionDataTitle";

	private static final String TRIED = "tried";
	private static final String HUNGER = "hunger";
	private static final String BORING = "boring";
	private static final String DIRTY = "dirty";
	private static final String MAX = "_max";
	private static final String SMART = "smart";
	private static final String SEXY = "sexy";
	private static final String PURE = "pure";
	private static final String CUTE = "cute";
	private static final String POPULARITY = "popularity";

	public static final int MAX_BASE = 100;

	/** The top charm must reach this for an ending. */
	public static final int ENDING_CHARM = 300;

	public static void clear(Context context)
	{
		PrefsData.clear(context, TITLE);
	}

	private static int get(Context context, String key)
	{
		return PrefsData.getInt(context, TITLE, key, key.endsWith(MAX) ? MAX_BASE : 0);
	}

	private static void set(Context context, String key, int value)
	{
		PrefsData.setInt(context, TITLE, key, value);
	}

	private static void appendNeed(Context context, String key, int value)
	{
		set(context, key, Math.max(0, Math.min(get(context, key) + value, get(context, key + MAX))));
	}

	private static int appendMax(Context context, String key, int value)
	{
		int max = get(context, key + MAX) + value;

		set(context, key + MAX, max);
		return max;
	}

	private static void appendCharm(Context context, String key, int value)
	{
		set(context, key, Math.max(0, get(context, key) + value));
	}

	public static int getTried(Context context)
	{
		return get(context, TRIED);
	}

	public static int getHunger(Context context)
	{
		return get(context, HUNGER);
	}

	public static int getBoring(Context context)
	{
		return get(context, BORING);
	}

	public static int getDirty(Context context)
	{
		return get(context, DIRTY);
	}

	public static void appendTried(Context context, int value)
	{
		appendNeed(context, TRIED, value);
	}

	public static void appendHunger(Context context, int value)
	{
		appendNeed(context, HUNGER, value);
	}

	public static void appendBoring(Context context, int value)
	{
		appendNeed(context, BORING, value);
	}

	public static void appendDirty(Context context, int value)
	{
		appendNeed(context, DIRTY, value);
	}

	public static int getTriedMax(Context context)
	{
		return get(context, TRIED + MAX);
	}

	public static int getHungerMax(Context context)
	{
		return get(context, HUNGER + MAX);
	}

	public static int getBoringMax(Context context)
	{
		return get(context, BORING + MAX);
	}

	public static int getDirtyMax(Context context)
	{
		return get(context, DIRTY + MAX);
	}

	/** The four appendXMax return the new max. */
	public static int appendTriedMax(Context context, int value)
	{
		return appendMax(context, TRIED, value);
	}

	public static int appendHungerMax(Context context, int value)
	{
		return appendMax(context, HUNGER, value);
	}

	public static int appendBoringMax(Context context, int value)
	{
		return appendMax(context, BORING, value);
	}

	public static int appendDirtyMax(Context context, int value)
	{
		return appendMax(context, DIRTY, value);
	}

	public static int getSmart(Context context)
	{
		return get(context, SMART);
	}

	public static int getSexy(Context context)
	{
		return get(context, SEXY);
	}

	public static int getPure(Context context)
	{
		return get(context, PURE);
	}

	public static int getCute(Context context)
	{
		return get(context, CUTE);
	}

	public static int getPopularity(Context context)
	{
		return get(context, POPULARITY);
	}

	public static void appendSmart(Context context, int value)
	{
		appendCharm(context, SMART, value);
	}

	public static void appendSexy(Context context, int value)
	{
		appendCharm(context, SEXY, value);
	}

	public static void appendPure(Context context, int value)
	{
		appendCharm(context, PURE, value);
	}

	public static void appendCute(Context context, int value)
	{
		appendCharm(context, CUTE, value);
	}

	public static void appendPopularity(Context context, int value)
	{
		appendCharm(context, POPULARITY, value);
	}

	/** Sets the four needs back to 0; their max stays. */
	public static void resetFourCondition(Context context)
	{
		set(context, TRIED, 0);
		set(context, HUNGER, 0);
		set(context, BORING, 0);
		set(context, DIRTY, 0);
	}

	/**
	 * The ending of the highest charm: smart m_ending_0001, sexy 0002, pure 0003, cute 0004 (a tie
	 * goes to the earlier one), or null while no charm has reached ENDING_CHARM.
	 */
	public static String getEnding(Context context)
	{
		int[] charms = { getSmart(context), getSexy(context), getPure(context), getCute(context) };
		int top = 0;

		for (int i = 1; i < charms.length; i++)
		{
			if (charms[i] > charms[top])
			{
				top = i;
			}
		}

		if (charms[top] < ENDING_CHARM)
		{
			return null;
		}

		return "m_ending_000" + (top + 1);
	}

	/**
	 * The need nearest its max: category 1 tired, 2 hunger, 3 boring, 4 dirty (a tie goes to the
	 * earlier one), value in percent of its max.
	 */
	public static HealthObject getTopHealth(Context context)
	{
		String[] keys = { TRIED, HUNGER, BORING, DIRTY };
		HealthObject result = new HealthObject();

		result.category = 1;
		result.value = -1;

		for (int i = 0; i < keys.length; i++)
		{
			int value = get(context, keys[i]) * 100 / get(context, keys[i] + MAX);

			if (value > result.value)
			{
				result.category = i + 1;
				result.value = value;
			}
		}

		return result;
	}
}
