/*
 * Reads the XMLStorage catalogue strings and the XML resources with a small pull-parser loop that
 * turns each item into a map of child tag to text. It then checks item counts and in-app ids, that
 * each item has a message and a thumb that resolves to a drawable, and that dress keys round-trip
 * through DressData. It also checks that each download list's sizes match the files under
 * stubs/media and that every pre list is a subset of list_all. Finally it checks that each movie
 * the screens play, and several assets, are present.
 */
package com.dalmera.pet.s2.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalmera.pet.s2.main2.eng.R;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** The catalogues and media lists read the way the screens read them, against the media served. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest
{
	/**
	 * Robolectric's application, used for resources, assets and DressData's storage.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Each item start tag opens a new map. Every later start tag becomes a key whose value is its
	 * text, a repeated key keeps its last text, and tags before the first item are ignored.
	 * Because item is not reset at an end tag, a tag after an item closes still goes into that
	 * item's map.
	 */
	private static List<Map<String, String>> items(XmlPullParser xml) throws Exception
	{
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		Map<String, String> item = null;

		while (xml.next() != XmlPullParser.END_DOCUMENT)
		{
			if (xml.getEventType() == XmlPullParser.START_TAG && xml.getName().equals("item"))
			{
				item = new HashMap<String, String>();
				items.add(item);
			}
			else if (xml.getEventType() == XmlPullParser.START_TAG && item != null)
			{
				// nextText moves the parser to the matching end tag and throws if the element
				// holds child elements instead of text only.
				item.put(xml.getName(), xml.nextText());
			}
		}

		return items;
	}

	/**
	 * Wraps a catalogue string in a namespace-aware parser so it is read by the same loop as the
	 * resource XML.
	 */
	private static List<Map<String, String>> items(String text) throws Exception
	{
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xml = factory.newPullParser();
		xml.setInput(new StringReader(text));
		return items(xml);
	}

	private int drawable(String thumb)
	{
		// Returns 0 when no resource matches. Because the type argument is null, the thumb text
		// itself must carry the resource type, for example type/name.
		return ctx.getResources().getIdentifier(thumb, null, ctx.getPackageName());
	}

	/** name to size of a download list, each checked against the file the server hands out. */
	private Map<String, Long> downloads(int xmlId) throws Exception
	{
		Map<String, Long> sizes = new HashMap<String, Long>();
		XmlPullParser xml = ctx.getResources().getXml(xmlId);
		String name = null;

		while (xml.next() != XmlPullParser.END_DOCUMENT)
		{
			if (xml.getEventType() == XmlPullParser.START_TAG && xml.getName().equals("name"))
			{
				name = xml.nextText();
			}
			else if (xml.getEventType() == XmlPullParser.START_TAG && xml.getName().equals("size"))
			{
				sizes.put(name, Long.parseLong(xml.nextText()));
				// File.length() returns 0 for a missing file, so an unserved name fails here
				// unless its listed size is 0; the path is relative to the working directory.
				assertEquals(name, new File("stubs/media/" + name).length(), (long) sizes.get(name));
			}
		}

		return sizes;
	}

	@Test
	public void everyCatalogueParsesWithItsThumbsAndEveryListedMovieIsServed() throws Exception
	{
		// Four catalogues concatenated into one string and parsed in one pass, so the 13 items are
		// counted across all four.
		String store = XMLStorage.StoreGold(1) + XMLStorage.StoreCash(1) + XMLStorage.StoreCondition(1) + XMLStorage.StoreEtc(1);
		assertEquals(13, items(store).size());
		assertEquals("pet2_all_movie", items(XMLStorage.StoreMovie(1)).get(0).get("inAppId"));
		assertEquals("pet2_revival", items(XMLStorage.StoreRevival(1)).get(0).get("inAppId"));

		String[] lists = { store, XMLStorage.Dress(1), XMLStorage.Present(1), XMLStorage.ActionPlay(1),
				XMLStorage.ActionStudy(1), XMLStorage.ActionWash(1), XMLStorage.ActionEat(1),
				XMLStorage.ActionWork(1), XMLStorage.ActionRest(1) };
		for (String list : lists)
		{
			for (Map<String, String> item : items(list))
			{
				// The two-argument form uses title only as the failure message and checks that msg
				// is non-null.
				assertNotNull(item.get("title"), item.get("msg"));
				// Here the thumb text is the failure message, and its drawable id must not be 0.
				assertNotEquals(item.get("thumb"), 0, drawable(item.get("thumb")));
			}
		}
		for (Map<String, String> item : items(XMLStorage.Dress(1)))
		{
			// Each dress key must read back unchanged after it is set.
			DressData.setDressName(ctx, item.get("key"));
			assertEquals(item.get("key"), DressData.getDressName(ctx));
		}

		Map<String, Long> all = downloads(R.xml.download_list_all);
		for (int id : new int[] { R.xml.download_list_pre, R.xml.download_list_pre_date, R.xml.download_list_pre_dress,
				R.xml.download_list_pre_ending, R.xml.download_list_pre_item, R.xml.download_list_pre_secret })
		{
			// Every pre list's names must also appear in list_all, and each list's sizes were
			// already checked against the served files while it was read.
			assertTrue(all.keySet().containsAll(downloads(id).keySet()));
		}
		assertEquals(40, downloads(R.xml.download_list_pre_ending).size());

		// movies played with list 0 are looked up in list_all
		List<String> played = new ArrayList<String>();
		for (int id : new int[] { R.xml.movie_date, R.xml.movie_secret, R.xml.movie_ending })
		{
			// Each date, secret and ending movie needs both its thumb and the same thumb with
			// "_lock" added.
			for (Map<String, String> item : items(ctx.getResources().getXml(id)))
			{
				played.add(item.get("movie"));
				assertNotEquals(item.get("thumb"), 0, drawable(item.get("thumb")));
				assertNotEquals(item.get("thumb"), 0, drawable(item.get("thumb") + "_lock"));
			}
		}
		for (Map<String, String> item : items(XMLStorage.ActionStudy(1)))
		{
			// Study keys are played in two variants, so a key "k" adds "k0" and "k1".
			played.add(item.get("key") + "0");
			played.add(item.get("key") + "1");
		}
		for (Map<String, String> item : items(XMLStorage.ActionWash(1) + XMLStorage.ActionEat(1) + XMLStorage.Present(1)))
		{
			played.add(item.get("key"));
		}
		for (String movie : played)
		{
			// The name is looked up with ".mp4.rox" added, so "k0" must appear as "k0.mp4.rox" in
			// list_all.
			assertTrue(movie, all.containsKey(movie + ".mp4.rox"));
		}

		// These files must be present in the app's assets under movie.
		List<String> copied = Arrays.asList(ctx.getAssets().list("movie"));
		assertTrue(copied.containsAll(Arrays.asList("intro_0001.mp4.rox", "m_main_onepiece.mp4.rox",
				"m_game_rest_0003.mp4.rox", "charm_9.png", "charm_right_2.png")));
	}
}
