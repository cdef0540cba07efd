/*
 * Stores one push on/off flag as a native boolean in its own private SharedPreferences file,
 * writing each change with commit.
 */
package com.dalmera.pet.s2.data;

import android.content.Context;
import android.content.SharedPreferences;

public class PushEnableData {
	
	private static final String TITLE = "pushEnableTitle";
	
	private static final String PUSH = "push";
		
	public static void clear(Context context){
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();
		
		configEditor.remove(PUSH);
		
		configEditor.commit();	
	}
	
	/**
	 * A flag never set, or removed by clear, reads as false.
	 */
	private static boolean getBoolean(Context context, String key){
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		return config.getBoolean(key, false);
	}
	
	private static void setBoolean(Context context, String key, boolean value){
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();
		
		configEditor.putBoolean(key, value);
		
		// commit writes synchronously before returning, so a getPush right after this sees the new
		// mode.
		configEditor.commit();	
	}
	
	public static boolean getPush(Context context){
		return getBoolean(context, PUSH);
	}
	
	public static void setPush(Context context, boolean mode){
		setBoolean(context, PUSH, mode);
	}
	
}
