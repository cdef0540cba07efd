package com.dalmera.pet.s2.data;

/**
 * The catalogues of the dress room, presents, store and actions as XML text: one item element
 * per entry, no XML declaration (the store joins four of them into one input). The argument is
 * the catalogue version; there is only 1.
 *
 * Categories: 1 tired, 2 hunger, 3 boring, 4 dirty, 5 smart, 6 sexy, 7 pure, 8 cute,
 * 9 popularity. Store currency_kind: 1 hearts for a need, 2 hearts for the gold timer, 3 real
 * money for hearts, 4 real money for gold.
 */
public class XMLStorage
{
	private static String tag(String name, Object value)
	{
		return "<" + name + ">" + value + "</" + name + ">";
	}

	/** A dress or present: a movie key, bought with cash (or gold) from a level, raising two stats. */
	private static String gallery(String key, String title, String msg, int level, int categoryOne, int valueOne,
			int categoryTwo, int valueTwo, int cash, int gold)
	{
		return "<item>" + tag("title", title) + tag("msg", msg) + tag("key", key)
				+ tag("thumb", "drawable/thumb_" + key.substring(2)) + tag("level", level)
				+ tag("categoryOne", categoryOne) + tag("valueOne", valueOne)
				+ tag("categoryTwo", categoryTwo) + tag("valueTwo", valueTwo)
				+ tag("cash", cash) + tag("gold", gold) + "</item>";
	}

	/** A store product; inAppId (and the carriers' ids, made from it) only for real money. */
	private static String store(String inAppId, String title, String msg, String thumb, int currencyKind,
			int category, int value, int cash, String real)
	{
		return "<item>" + tag("title", title) + tag("inAppId", inAppId)
				+ tag("inAppIdSKT", inAppId.length() == 0 ? "" : "SKT_" + inAppId)
				+ tag("inAppIdKT", inAppId.length() == 0 ? "" : "KT_" + inAppId)
				+ tag("inAppIdLG", inAppId.length() == 0 ? "" : "LG_" + inAppId)
				+ tag("inAppIdTTP", inAppId.length() == 0 ? "" : "TTP_" + inAppId)
				+ tag("msg", msg) + tag("thumb", "drawable/" + thumb) + tag("currency_kind", currencyKind)
				+ tag("category", category) + tag("value", value) + tag("cash", cash) + tag("real", real)
				+ "</item>";
	}

	/** An action: gold spent, plusValue added to one category, minusValue to another. */
	private static String action(String key, String title, String msg, String thumb, int gold, int plusCategory,
			int plusValue, int minusCategory, int minusValue, int time)
	{
		return "<item>" + tag("title", title) + tag("key", key) + tag("msg", msg)
				+ tag("thumb", "drawable/" + thumb) + tag("gold", gold)
				+ tag("plusCategory", plusCategory) + tag("plusValue", plusValue)
				+ tag("minusCategory", minusCategory) + tag("minusValue", minusValue)
				+ tag("time", time) + "</item>";
	}

	/** Keys are the DressData names; the one-piece is owned from the start. */
	public static String Dress(int version)
	{
		return gallery("m_main_onepiece", "One-piece", "Her favourite dress.", 1, 8, 10, 7, 10, 0, 0)
				+ gallery("m_main_student", "School uniform", "Ready for class.", 5, 5, 30, 8, 20, 30, 0)
				+ gallery("m_main_teacher", "Teacher", "A smart suit for a smart girl.", 10, 5, 40, 6, 20, 50, 0)
				+ gallery("m_main_nurse", "Nurse", "She will take care of you.", 20, 7, 40, 8, 30, 80, 0)
				+ gallery("m_main_santa", "Santa", "Merry Christmas!", 30, 8, 50, 9, 30, 100, 0)
				+ gallery("m_main_bikini", "Bikini", "Off to the beach.", 40, 6, 60, 9, 40, 150, 0);
	}

	/** Keys are the present movies. */
	public static String Present(int version)
	{
		return gallery("m_present_0001", "Flowers", "A bunch of roses.", 1, 7, 20, 9, 10, 10, 0)
				+ gallery("m_present_0002", "Chocolate", "Sweet and dark.", 3, 8, 20, 9, 10, 20, 0)
				+ gallery("m_present_0003", "Teddy bear", "Soft and cuddly.", 6, 8, 30, 7, 20, 30, 0)
				+ gallery("m_present_0004", "Book", "A novel she wanted to read.", 10, 5, 40, 7, 20, 50, 0)
				+ gallery("m_present_0005", "Perfume", "A scent just for her.", 15, 6, 40, 9, 30, 80, 0)
				+ gallery("m_present_0006", "Ring", "Something to remember you by.", 20, 6, 60, 7, 40, 120, 0);
	}

	public static String StoreGold(int version)
	{
		return store("pet2_gold_10000", "10,000 gold", "Gold for actions and games.", "thumb_store_gold", 4, 0, 10000, 0, "0.99")
				+ store("pet2_gold_50000", "50,000 gold", "Gold for actions and games.", "thumb_store_gold", 4, 0, 50000, 0, "3.99")
				+ store("pet2_gold_120000", "120,000 gold", "Gold for actions and games.", "thumb_store_gold", 4, 0, 120000, 0, "7.99");
	}

	public static String StoreCash(int version)
	{
		return store("pet2_heart_100", "100 hearts", "Hearts for dresses, presents and more.", "thumb_store_cash", 3, 0, 100, 0, "0.99")
				+ store("pet2_heart_550", "550 hearts", "Hearts for dresses, presents and more.", "thumb_store_cash", 3, 0, 550, 0, "4.99")
				+ store("pet2_heart_1200", "1,200 hearts", "Hearts for dresses, presents and more.", "thumb_store_cash", 3, 0, 1200, 0, "9.99");
	}

	/** Category 1-4 raises that need's max by value; any other resets the four needs. */
	public static String StoreCondition(int version)
	{
		return store("", "Stamina", "Tiredness max +50.", "thumb_store_condition", 1, 1, 50, 30, "")
				+ store("", "Big appetite", "Hunger max +50.", "thumb_store_condition", 1, 2, 50, 30, "")
				+ store("", "Patience", "Boredom max +50.", "thumb_store_condition", 1, 3, 50, 30, "")
				+ store("", "Clean habits", "Dirt max +50.", "thumb_store_condition", 1, 4, 50, 30, "")
				+ store("", "Full recovery", "All four needs back to 0.", "thumb_store_condition", 1, 5, 0, 20, "");
	}

	/** Category 1 sets the gold timer's seconds, 2 the gold it gives. */
	public static String StoreEtc(int version)
	{
		return store("", "Quick gold", "Gold comes every 5 seconds.", "thumb_store_etc", 2, 1, 5, 50, "")
				+ store("", "Big gold", "20 gold each time.", "thumb_store_etc", 2, 2, 20, 50, "");
	}

	/** Item 0 is bought. */
	public static String StoreMovie(int version)
	{
		return store("pet2_all_movie", "All movies", "Opens every movie.", "thumb_store_etc", 3, 0, 0, 0, "4.99");
	}

	/** Item 0 is bought. */
	public static String StoreRevival(int version)
	{
		return store("pet2_revival", "Hospital", "She gets well at once.", "thumb_store_condition", 3, 0, 0, 0, "0.99");
	}

	/** Position 0 opens the balloon game, the others rock-paper-scissors. */
	public static String ActionPlay(int version)
	{
		return action("play_balloon", "Balloons", "Pop the balloons together.", "thumb_action_play", 100, 1, 10, 3, -30, 0)
				+ action("play_rps", "Rock paper scissors", "Who wins?", "thumb_action_play", 100, 1, 10, 3, -30, 0);
	}

	/** The movie is key+"0" (bonus, +15) or key+"1". */
	public static String ActionStudy(int version)
	{
		return action("m_game_study_0001_", "Reading", "A quiet hour with a book.", "thumb_action_study", 200, 5, 10, 3, -10, 0)
				+ action("m_game_study_0002_", "Piano", "Practice makes perfect.", "thumb_action_study", 300, 5, 15, 3, -10, 0)
				+ action("m_game_study_0003_", "Dance", "Learn a new step.", "thumb_action_study", 400, 5, 20, 3, -10, 0);
	}

	public static String ActionWash(int version)
	{
		return action("m_game_wash_0001", "Shower", "A quick shower.", "thumb_action_wash", 100, 7, 5, 4, -30, 0)
				+ action("m_game_wash_0002", "Bath", "A long warm bath.", "thumb_action_wash", 300, 7, 10, 4, -60, 0);
	}

	public static String ActionEat(int version)
	{
		return action("m_game_eat_0001", "Snack", "A little something.", "thumb_action_eat", 100, 4, 5, 2, -20, 0)
				+ action("m_game_eat_0002", "Lunch", "A proper meal.", "thumb_action_eat", 200, 4, 5, 2, -40, 0)
				+ action("m_game_eat_0003", "Dinner", "A feast.", "thumb_action_eat", 400, 4, 10, 2, -70, 0);
	}

	/** Position 0 order game, 1 paparazzo, 2 glasses; work costs nothing. */
	public static String ActionWork(int version)
	{
		return action("work_order", "Cafe", "Take the orders right.", "thumb_action_work", 0, 1, 20, 3, -10, 0)
				+ action("work_paparazzo", "Photo shoot", "Smile for the camera.", "thumb_action_work", 0, 1, 20, 3, -10, 0)
				+ action("work_glass", "Window cleaning", "Wipe the glass clean.", "thumb_action_work", 0, 1, 20, 3, -10, 0);
	}

	/** plusValue is the hunger and minusValue the tiredness added when she wakes; time in minutes. */
	public static String ActionRest(int version)
	{
		return action("m_game_rest_0001", "Nap", "A short nap.", "thumb_action_rest", 0, 2, 10, 1, -30, 10)
				+ action("m_game_rest_0002", "Sleep", "A good sleep.", "thumb_action_rest", 0, 2, 20, 1, -60, 30)
				+ action("m_game_rest_0003", "Deep sleep", "Sleep like a log.", "thumb_action_rest", 0, 2, 30, 1, -100, 60);
	}
}
