package com.dalmera.pet.s2.data;

import android.content.Context;

/**
 * Level and total exp, the intro flag and the level of the last study, in "levelDataTitle".
 * Level L starts at 5*(L-1)*(L+8) exp, so level 1 needs 50 exp and each next level 10 more.
 */
public class LevelData
{
	private static final String TITLE = "levelDataTitle";

	private static final String LEVEL = "level";
	private static final String EXP = "exp";
	private static final String INTRO = "intro";
	private static final String STUDY_LEVEL = "studyLevel";

	public static void clear(Context context)
	{
		PrefsData.clear(context, TITLE);
	}

	private static int startExpOf(int level)
	{
		return 5 * (level - 1) * (level + 8);
	}

	public static int getLevel(Context context)
	{
		return PrefsData.getInt(context, TITLE, LEVEL, 1);
	}

	public static int getExp(Context context)
	{
		return PrefsData.getInt(context, TITLE, EXP, 0);
	}

	/** Exp at which the current level began. */
	public static int getStartExp(Context context)
	{
		return startExpOf(getLevel(context));
	}

	/** Exp that reaches the next level. */
	public static int getNeedExp(Context context)
	{
		return startExpOf(getLevel(context) + 1);
	}

	/**
	 * Adds exp and raises the level as many times as the new total reaches.
	 */
	public static void addExp(Context context, int value)
	{
		int exp = getExp(context) + value;
		int level = getLevel(context);

		while (exp >= startExpOf(level + 1))
		{
			level++;
		}

		PrefsData.setInt(context, TITLE, EXP, exp);
		PrefsData.setInt(context, TITLE, LEVEL, level);
	}

	/** 0 until the intro has been seen. */
	public static int getIntro(Context context)
	{
		return PrefsData.getInt(context, TITLE, INTRO, 0);
	}

	public static void setIntro(Context context, int value)
	{
		PrefsData.setInt(context, TITLE, INTRO, value);
	}

	public static int getStudyLevel(Context context)
	{
		return PrefsData.getInt(context, TITLE, STUDY_LEVEL, 0);
	}

	public static void setStudyLevel(Context context, int level)
	{
		PrefsData.setInt(context, TITLE, STUDY_LEVEL, level);
	}
}
