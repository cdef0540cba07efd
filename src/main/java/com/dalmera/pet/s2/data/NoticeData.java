/*
 * Tracks one counter in a private SharedPreferences file. getLastNotice reads it, defaulting to 0,
 * and appendLastNotice raises it by 10 with a read followed by a committed write; clear removes
 * the entry, so the next read returns 0 again.
 */
package com.dalmera.pet.s2.data;

import android.content.Context;
import android.content.SharedPreferences;

public class NoticeData {
	
	private static final String TITLE = "noticeDataTitle";
	
	private static final String LAST_NOTICE = "lastNotice";
		
	public static void clear(Context context){
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();
		
		configEditor.remove(LAST_NOTICE);
		
		configEditor.commit();	
	}
	
	private static int getInt(Context context, String key){
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		return config.getInt(key, 0);
	}
	
	private static void setInt(Context context, String key, int value){
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();
		
		configEditor.putInt(key, value);
		
		configEditor.commit();	
	}
	
	public static int getLastNotice(Context context){
		return getInt(context, LAST_NOTICE);
	}
	
	/**
	 * Example: a stored 20 becomes 30, and a missing entry reads as 0 and becomes 10.
	 */
	public static void appendLastNotice(Context context){
		int result = getLastNotice(context) + 10;
		setInt(context, LAST_NOTICE, result);
	}	
	
}
