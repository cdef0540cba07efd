/*
 * Keeps one growing string under the MSG key in a private, unencrypted SharedPreferences file.
 * appendMsg adds new text to the end of the stored string, getMsgIndex searches it with indexOf
 * and returns -1 when the text is absent, and clear deletes the whole string. An absent entry
 * reads as an empty string.
 */
package com.dalmera.pet.s2.data;

import android.content.Context;
import android.content.SharedPreferences;

public class HowToPlayData 
{
	private static final String TITLE = "howToPlayDataTitle";
	private static final String MSG = "MSG";
	
	public static final String STAGE = "stage";
		
	public static void clear(Context context)
	{
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();
		
		configEditor.remove(MSG);
		configEditor.commit();
	}
	
	private static String getString(Context context, String key)
	{
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		
		return config.getString(key, "");
	}	
	
	private static void setString(Context context, String key, String value)
	{
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();
		
		configEditor.putString(key, value);
		configEditor.commit();
	}
	
	public static String getMsg(Context context)
	{
		return getString(context, MSG);
	}
	
	public static int getMsgIndex(Context context, String value)
	{
		return getMsg(context).indexOf(value);
	}
	
	public static void appendMsg(Context context, String value)
	{
		String data = getMsg(context);
		setString(context, MSG, data + value);
	}
}
