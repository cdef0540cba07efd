/*
 * Stores the chosen outfit name and a show flag in a private SharedPreferences file, with keys and
 * values encrypted by SimpleCrypto under a fixed seed, and loads the cue timings for the chosen
 * outfit. getDressName reads through getString, which returns the one-piece name when nothing is
 * stored or the decrypted name is not one of the six known ones. getDressNo maps that name to a
 * number from 1 to 6. dressUp uses that number and DomainConfig's language value to pick an XML
 * resource, then refills the static cueStartPoints and cueEndPoints lists from its start and end
 * tags, so it must run after setDressName before the cue lists are read.
 */
package com.dalmera.pet.s2.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalmera.pet.s1.crypto.SimpleCrypto;
import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.main2.eng.R;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class DressData
{
	/**
	 * Name of the SharedPreferences file that every read and write in this class uses.
	 */
	private static final String TITLE = "dressDataTitle";

	// seed used to encrypt stored keys and values
	private static final String SEED = "CRYPTO_SEED_PLACEHOLDER";

	/**
	 * Plain preference key for the dress name; the stored entry uses its encrypted form.
	 */
	private static final String CODE = "code";
	public static final String CODE_ONEPIECE_NAME = "m_main_onepiece";
	public static final String CODE_TEACHER_NAME = "m_main_teacher";
	public static final String CODE_STUDENT_NAME = "m_main_student";
	public static final String CODE_NURSE_NAME = "m_main_nurse";
	public static final String CODE_SANTA_NAME = "m_main_santa";
	public static final String CODE_BIKINI_NAME = "m_main_bikini";

	public static final int CODE_ONEPIECE_NO = 1;
	public static final int CODE_TEACHER_NO = 2;
	public static final int CODE_STUDENT_NO = 3;
	public static final int CODE_NURSE_NO = 4;
	public static final int CODE_SANTA_NO = 5;
	public static final int CODE_BIKINI_NO = 6;

	private static final String DRESS_SHOW = "dress_show";
	
	/**
	 * Filled on the first verifyDressName call and reused by every later call.
	 */
	private static final ArrayList<String> codeNameArray = new ArrayList<String>();

	/**
	 * Static lists shared by all callers; dressUp clears and refills both, and the getters hand
	 * out copies.
	 */
	static ArrayList<Integer> cueStartPoints = new ArrayList<Integer>();
	static ArrayList<Integer> cueEndPoints = new ArrayList<Integer>();

	/**
	 * Removes only the dress-name entry, under its encrypted key, and falls back to the plain key
	 * if encryption throws; the show flag is kept.
	 */
	public static void clear(Context context)
	{
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();

		try
		{
			String CODE_ = SimpleCrypto.encrypt(SEED, CODE);

			configEditor.remove(CODE_);
		}
		catch (Exception e)
		{
			configEditor.remove(CODE);
			e.printStackTrace();
		}
		

		configEditor.commit();
	}

	/**
	 * Removes the key exactly as given, without encrypting it.
	 */
	private static void clear(Context context, String key)
	{
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();

		configEditor.remove(key);
		configEditor.commit();
	}

	/**
	 * Encrypts the key, then decrypts the stored cipher text. A missing entry yields the one-piece
	 * name: for example, a DRESS_SHOW flag that was never set comes back as the one-piece name, so
	 * getDressShow reads false.
	 */
	private static String getString(Context context, String key)
	{
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);

		String result = CODE_ONEPIECE_NAME;

		try
		{
			String key_ = SimpleCrypto.encrypt(SEED, key);
			String data = config.getString(key_, CODE_ONEPIECE_NAME);

			// A stored value equal to the one-piece name is taken as the default and is not
			// decrypted.
			if (data.equals(CODE_ONEPIECE_NAME))
			{
				result = CODE_ONEPIECE_NAME;
			}
			else
			{
				result = SimpleCrypto.decrypt(SEED, data);

				// only dress codes are checked against the known dress names
				if (key.equals(CODE) && !verifyDressName(result))
				{
					result = CODE_ONEPIECE_NAME;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// On any encryption or decryption failure, reads the plain key, which is where
			// setString writes when its own encryption fails.
			result = config.getString(key, CODE_ONEPIECE_NAME);
		}
		
		return result;
	}

	/**
	 * Encrypts both the key and the value; if either throws, both are written in plain form, so
	 * key and value stay in the same form.
	 */
	private static void setString(Context context, String key, String value)
	{
		String key_ = key;
		String value_ = value;

		try
		{
			key_ = SimpleCrypto.encrypt(SEED, key);
			value_ = SimpleCrypto.encrypt(SEED, value);
		}
		catch (Exception e)
		{
			key_ = key;
			value_ = value;
			e.printStackTrace();
		}

		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();

		configEditor.putString(key_, value_);
		configEditor.commit();
	}

	public static ArrayList<Integer> getCueStartPoints()
	{
		// clone gives a shallow copy, so changes made by callers do not reach the shared list.
		return (ArrayList<Integer>) cueStartPoints.clone();
	}

	public static void clearCueStartPoints()
	{
		cueStartPoints.clear();
	}

	public static void pushCueStartPoint(int sec)
	{
		cueStartPoints.add(Integer.valueOf(sec));
	}

	public static ArrayList<Integer> getCueEndPoints()
	{
		return (ArrayList<Integer>) cueEndPoints.clone();
	}

	public static void clearCueEndPoints()
	{
		cueEndPoints.clear();
	}

	public static void pushCueEndPoint(int sec)
	{
		cueEndPoints.add(Integer.valueOf(sec));
	}

	public static String getDressName(Context context)
	{
		return getString(context, CODE);
	}

	/**
	 * Returns 0 for a name that matches none of the six constants.
	 */
	public static int getDressNo(Context context)
	{
		String result;
		int code = 0;

		result = getDressName(context);

		if (result.equals(DressData.CODE_BIKINI_NAME))
		{
			code = DressData.CODE_BIKINI_NO;
		}
		else if (result.equals(DressData.CODE_ONEPIECE_NAME))
		{
			code = DressData.CODE_ONEPIECE_NO;
		}
		else if (result.equals(DressData.CODE_TEACHER_NAME))
		{
			code = DressData.CODE_TEACHER_NO;
		}
		else if (result.equals(DressData.CODE_STUDENT_NAME))
		{
			code = DressData.CODE_STUDENT_NO;
		}
		else if (result.equals(DressData.CODE_NURSE_NAME))
		{
			code = DressData.CODE_NURSE_NO;
		}
		else if (result.equals(DressData.CODE_SANTA_NAME))
		{
			code = DressData.CODE_SANTA_NO;
		}

		return code;
	}

	public static void setDressName(Context context, String value)
	{
		setString(context, CODE, value);
	}

	/**
	 * Picks the XML from getDressNo, taking the _kr variant when
	 * DomainConfig.getPackagenameLanguage() returns 1.
	 */
	public static void dressUp(Context context)
	{
		XmlPullParser xml = null;

		switch (getDressNo(context))
		{
			case CODE_ONEPIECE_NO:
			{
				if (DomainConfig.getPackagenameLanguage() == 1)
				{
					xml = context.getResources().getXml(R.xml.dress_onepiece_kr);
				}
				else
				{
					xml = context.getResources().getXml(R.xml.dress_onepiece);
				}
				break;
			}
			case CODE_TEACHER_NO:
			{
				if (DomainConfig.getPackagenameLanguage() == 1)
				{
					xml = context.getResources().getXml(R.xml.dress_teacher_kr);
				}
				else
				{
					xml = context.getResources().getXml(R.xml.dress_teacher);
				}
				break;
			}
			case CODE_STUDENT_NO:
			{
				if (DomainConfig.getPackagenameLanguage() == 1)
				{
					xml = context.getResources().getXml(R.xml.dress_student_kr);
				}
				else
				{
					xml = context.getResources().getXml(R.xml.dress_student);
				}
				break;
			}
			case CODE_NURSE_NO:
			{
				if (DomainConfig.getPackagenameLanguage() == 1)
				{
					xml = context.getResources().getXml(R.xml.dress_nurse_kr);
				}
				else
				{
					xml = context.getResources().getXml(R.xml.dress_nurse);
				}
				break;
			}
			case CODE_SANTA_NO:
			{
				if (DomainConfig.getPackagenameLanguage() == 1)
				{
					xml = context.getResources().getXml(R.xml.dress_santa_kr);
				}
				else
				{
					xml = context.getResources().getXml(R.xml.dress_santa);
				}
				break;
			}
			case CODE_BIKINI_NO:
			{
				if (DomainConfig.getPackagenameLanguage() == 1)
				{
					xml = context.getResources().getXml(R.xml.dress_bikini_kr);
				}
				else
				{
					xml = context.getResources().getXml(R.xml.dress_bikini);
				}
				break;
			}
		}


		// Both lists are cleared before parsing so that cues from the previous outfit do not
		// remain.
		DressData.clearCueStartPoints();
		DressData.clearCueEndPoints();

		try
		{
			// Walks the parser events and appends each start or end tag's text, parsed as an int,
			// in document order.
			while (xml.getEventType() != XmlPullParser.END_DOCUMENT)
			{
				if (xml.getEventType() == XmlPullParser.START_TAG)
				{
					if (xml.getName().equals("start"))
					{
						// nextText leaves the parser on the matching end tag, whose name is still
						// "start", so the "end" check below does not match before next() moves on.
						DressData.pushCueStartPoint(Integer.parseInt(xml.nextText()));
					}

					if (xml.getName().equals("end"))
					{
						DressData.pushCueEndPoint(Integer.parseInt(xml.nextText()));
					}
				}
				else if (xml.getEventType() == XmlPullParser.END_DOCUMENT)
				{
					;
				}

				xml.next();
			}
		}
		catch (Throwable t)
		{
			// Any failure, such as a non-numeric cue or a null parser, stops parsing and keeps the
			// cues read so far.
			Log.e("PRITERIX", "ERROR");
		}
	}

	public static boolean getDressShow(Context context)
	{
		// True only when the stored value is exactly "true"; an unset flag reads as the one-piece
		// name and so gives false.
		return (getString(context, DRESS_SHOW).equals("true")) ? true : false;
	}

	public static void setDressShow(Context context, boolean value)
	{
		if (value)
		{
			setString(context, DRESS_SHOW, "true");
		}
		else
		{
			setString(context, DRESS_SHOW, "false");
		}
	}

	/**
	 * Checks the name against the six known dress names with a linear search.
	 */
	private static boolean verifyDressName(String dressName)
	{
		boolean result = false;

		if (codeNameArray.isEmpty())
		{
			codeNameArray.add(CODE_ONEPIECE_NAME);
			codeNameArray.add(CODE_TEACHER_NAME);
			codeNameArray.add(CODE_STUDENT_NAME);
			codeNameArray.add(CODE_NURSE_NAME);
			codeNameArray.add(CODE_SANTA_NAME);
			codeNameArray.add(CODE_BIKINI_NAME);
		}

		// Logs the whole name list on every call.
		Log.i("PRITERIX", codeNameArray.toString());
		
		for (String name : codeNameArray)
		{
			if (dressName.equals(name))
			{
				result = true;
				break;
			}
		}

		return result;
	}
}
