package com.dalmera.pet.s2.data;

import android.content.Context;
import android.util.Log;

import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.object.DateObject;
import com.dalmera.pet.s2.object.LevelUpObject;
import com.dalmera.pet.s2.object.RandomEventObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * What the stage shows when it gets the focus: a level-up (once per level; R.xml.level_up_event
 * names the levels that open a menu), else the next date movie of R.xml.movie_date that the level
 * has reached (each once), else a random event. What was shown is kept in "eventDataTitle".
 */
public class EventData
{
	private static final String TITLE = "eventDataTitle";

	private static final String LEVEL = "level";
	private static final String DATE = "date";
	private static final String RANDOM_TIME = "randomTime";

	/** At most one random event in this time (ms). */
	public static final long RANDOM_INTERVAL = 3 * 60 * 1000;

	// level bands: minLevel, maxLevel, then the weights none, movie, train, star, club, ball
	private static final int[][] RANDOM_EVENTS = {
			{ 1, 9, 60, 5, 20, 5, 10, 0 },
			{ 10, 49, 50, 10, 15, 10, 10, 5 },
			{ 50, Integer.MAX_VALUE, 40, 15, 10, 10, 15, 10 } };

	public static void clear(Context context)
	{
		PrefsData.clear(context, TITLE);
	}

	/**
	 * The items of an xml resource, each as its child tags' texts.
	 */
	private static ArrayList<HashMap<String, String>> readItems(Context context, int xmlId)
	{
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		XmlPullParser xml = context.getResources().getXml(xmlId);
		HashMap<String, String> item = null;

		try
		{
			while (xml.getEventType() != XmlPullParser.END_DOCUMENT)
			{
				if (xml.getEventType() == XmlPullParser.START_TAG)
				{
					if (xml.getName().equals("item"))
					{
						item = new HashMap<String, String>();
					}
					else if (item != null)
					{
						item.put(xml.getName(), xml.nextText());
					}
				}
				else if (xml.getEventType() == XmlPullParser.END_TAG && xml.getName().equals("item"))
				{
					items.add(item);
					item = null;
				}

				xml.next();
			}
		}
		catch (Exception e)
		{
			Log.e("PRITERIX", "ERROR");
		}

		return items;
	}

	/**
	 * Non-null once for each level reached: level 0 for a plain level-up, otherwise the level with
	 * its event code, title and message.
	 */
	public static LevelUpObject getLevelUpEvent(Context context)
	{
		int level = LevelData.getLevel(context);

		if (level <= PrefsData.getInt(context, TITLE, LEVEL, 1))
		{
			return null;
		}

		PrefsData.setInt(context, TITLE, LEVEL, level);

		LevelUpObject result = new LevelUpObject();

		for (HashMap<String, String> item : readItems(context, R.xml.level_up_event))
		{
			if (Integer.parseInt(item.get("level")) == level)
			{
				result.level = level;
				result.event = Integer.parseInt(item.get("event"));
				result.title = item.get("title");
				result.msg = item.get("msg");
			}
		}

		return result;
	}

	/**
	 * The next date movie (in list order) whose level has been reached, once; otherwise null.
	 */
	public static DateObject getDate(Context context)
	{
		ArrayList<HashMap<String, String>> dates = readItems(context, R.xml.movie_date);
		int shown = PrefsData.getInt(context, TITLE, DATE, 0);

		if (shown >= dates.size() || Integer.parseInt(dates.get(shown).get("level")) > LevelData.getLevel(context))
		{
			return null;
		}

		PrefsData.setInt(context, TITLE, DATE, shown + 1);

		DateObject result = new DateObject();
		result.level = Integer.parseInt(dates.get(shown).get("level"));
		result.movie = dates.get(shown).get("movie");
		return result;
	}

	/**
	 * The weights (out of 100) of the band holding the level, at most once per RANDOM_INTERVAL;
	 * otherwise null.
	 */
	public static RandomEventObject getRandomEvent(Context context)
	{
		long now = System.currentTimeMillis();
		long last = PrefsData.getLong(context, TITLE, RANDOM_TIME);

		if (last != 0 && now - last < RANDOM_INTERVAL)
		{
			return null;
		}

		int level = LevelData.getLevel(context);

		for (int[] band : RANDOM_EVENTS)
		{
			if (band[0] <= level && level <= band[1])
			{
				PrefsData.setLong(context, TITLE, RANDOM_TIME, now);

				RandomEventObject result = new RandomEventObject();
				result.minLevel = band[0];
				result.maxLevel = band[1];
				result.none = band[2];
				result.movie = band[3];
				result.train = band[4];
				result.star = band[5];
				result.club = band[6];
				result.ball = band[7];
				return result;
			}
		}

		return null;
	}
}
