package com.dalmera.pet.s2.config;

import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.object.MovieDownloadListXmlObject;
import com.dalmera.pet.s2.object.TapjoyObject;

/**
 * Settings of the eng build: servers, offerwall, store ids and the media lists.
 */
public class DomainConfig
{
	public static final int OFFERWALL_TNK = 1;
	public static final int OFFERWALL_TAPJOY = 2;

	/** 1 TNK, 2 Tapjoy: the main screen waits for the chosen one's callback. */
	public static int SELECTED_OFFERWALL()
	{
		return OFFERWALL_TAPJOY;
	}

	/** Adds the free charge button to the "not enough" dialogs. */
	public static boolean SHOW_OFFERWALL()
	{
		return true;
	}

	public static TapjoyObject getTapjoyObject()
	{
		return new TapjoyObject("TAPJOY_APP_ID_PLACEHOLDER", "TAPJOY_SECRET_PLACEHOLDER");
	}

	public static String URL_NOTICE()
	{
		return "http://app.example/pet2/notice/eng.html";
	}

	/** A media file name is appended to it. */
	public static String DOWNLOAD_DOMAIN()
	{
		return "http://download.example/pet2/media/";
	}

	/** Country sent to the server. */
	public static String IME_CODE()
	{
		return "US";
	}

	/** Carrier store app ids: 4 SKT, 5 KT, 6 LG U+. */
	public static String APP_ID(int store)
	{
		switch (store)
		{
			case 4:
				return "SKT_APP_ID_PLACEHOLDER";
			case 5:
				return "KT_APP_ID_PLACEHOLDER";
			case 6:
				return "LGU_APP_ID_PLACEHOLDER";
		}
		return "";
	}

	/** 1 picks the Korean dress files; the eng build uses the default ones. */
	public static int getPackagenameLanguage()
	{
		return 2;
	}

	public static MovieDownloadListXmlObject getMovieDownloadListXmlObject()
	{
		return new MovieDownloadListXmlObject(
				R.xml.download_list_all,
				R.xml.download_list_pre,
				R.xml.download_list_pre_date,
				R.xml.download_list_pre_dress,
				R.xml.download_list_pre_ending,
				R.xml.download_list_pre_item,
				R.xml.download_list_pre_secret);
	}

	public static int R_XML_ID_MORE_APPS()
	{
		return R.xml.more_apps;
	}

	public static String PACKAGENAME_PET_2_0()
	{
		return "com.dalmera.pet.s2.main2.eng";
	}

	/** Google Play licence key of the app (base64). */
	public static String PublicKey()
	{
		return "GOOGLE_PLAY_PUBLIC_KEY_PLACEHOLDER";
	}
}
