/*
 * Keeps sleep-session values as longs in a private SharedPreferences file and ties the
 * SleepService component to their lifecycle. setStart stores the start time and then starts the
 * service. clear stops the service before removing start, end, tried and hunger in one commit, and
 * each getter returns 0 for an unset value.
 */
package com.dalmera.pet.s2.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class SleepData {
	
	private static final String TITLE = "sleepDataTitle";
	
	private static final String START = "start";
	private static final String END = "end";
	private static final String TYPE = "type";
	private static final String TRIED = "tried";
	private static final String HUNGER = "hunger";
		
	public static void clear(Context context){
		context.stopService(new Intent().setClassName(context, "com.dalmera.pet.s2.service.SleepService"));
		
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();
		
		configEditor.remove(START);
		configEditor.remove(END);
		configEditor.remove(TRIED);
		configEditor.remove(HUNGER);
		
		configEditor.commit();	
	}
	
	private static long getLong(Context context, String key){
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		// The default of 0 is also what a key removed by clear reads back as.
		return config.getLong(key, 0);
	}
	
	private static void setLong(Context context, String key, long value){
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();
		
		configEditor.putLong(key, value);
		
		configEditor.commit();	
	}
	
	public static long getStart(Context context){
		return getLong(context, START);
	}
	
	public static void setStart(Context context, long value){
		setLong(context, START, value);
		
		// Sent after the commit, so the start time is already stored when the start request goes
		// out.
		context.startService(new Intent().setClassName(context, "com.dalmera.pet.s2.service.SleepService"));
	}	
	
	public static long getEnd(Context context){
		return getLong(context, END);
	}
	
	public static void setEnd(Context context, long value){
		setLong(context, END, value);
	}
		
	public static long getType(Context context){
		return getLong(context, TYPE);
	}
	
	/**
	 * Stored under TYPE, which clear does not remove, so this value survives a clear.
	 */
	public static void setType(Context context, long sportType){
		setLong(context, TYPE, sportType);
	}
	
	public static long getTried(Context context){
		return getLong(context, TRIED);
	}
	
	public static void setTried(Context context, long tried){
		setLong(context, TRIED, tried);
	}
	
	public static long getHunger(Context context){
		return getLong(context, HUNGER);
	}
	
	public static void setHunger(Context context, long hunger){
		setLong(context, HUNGER, hunger);
	}
	
}
