/*
 * Stores three integers in a private SharedPreferences file: the gold amount, a timer seconds
 * value and a timer value. Keys and values are encrypted with SimpleCrypto as strings. getInt
 * reads the encrypted entry; when there is none, it moves an older plain int from the unencrypted
 * key into the encrypted entry. appendGold adds to the current gold and stores nothing below zero,
 * while getSec and getValue treat zero as unset and store the base value of 10.
 */
package com.dalmera.pet.s2.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmera.pet.s1.crypto.SimpleCrypto;

public class GoldData 
{	
	private static final String TITLE = "goldDataTitle";
	/**
	 * Default returned for a missing encrypted entry; getInt treats it as the sign that the value
	 * should be moved over from the plain key.
	 */
	private static final String VALUE_INIT = "0";

	// seed used to encrypt stored keys and values
	private static final String SEED = "CRYPTO_SEED_PLACEHOLDER";
	
	private static final String GOLD = "gold";
	private static final String SEC = "sec";
	private static final String VALUE = "value";
	
	public static final int TIMER_SEC_BASE = 10;
	public static final int TIMER_VALUE_BASE = 10;
	
	public static void clear(Context context)
	{
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();
		
		try
		{
			String GOLD_ = SimpleCrypto.encrypt(SEED, GOLD);
			String SEC_ = SimpleCrypto.encrypt(SEED, SEC);
			String VALUE_ = SimpleCrypto.encrypt(SEED, VALUE);
			
			configEditor.remove(GOLD_);
			configEditor.remove(SEC_);
			configEditor.remove(VALUE_);
		}
		catch (Exception e)
		{
			configEditor.remove(GOLD);
			configEditor.remove(SEC);
			configEditor.remove(VALUE);
			e.printStackTrace();
		}
		
		configEditor.commit();
	}
	
	private static void clear(Context context, String key)
	{
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();
		
		configEditor.remove(key);
		configEditor.commit();
	}
	
	private static int getInt(Context context, String key)
	{
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		
		int result = 0;
		
		try 
		{
			String key_ = SimpleCrypto.encrypt(SEED, key);
			String data = config.getString(key_, VALUE_INIT);
			
			if (data.equals(VALUE_INIT))
			{
				// move an unencrypted value to the encrypted entry
				result = config.getInt(key, 0);
				// setInt writes the encrypted entry first, and then clear removes the plain key. A
				// missing plain key gives 0, which is stored encrypted.
				setInt(context, key, result);
				clear(context, key);
			}
			else
			{
				result = Integer.parseInt(SimpleCrypto.decrypt(SEED, data));
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			// Fallback reads the plain key as an int.
			result = config.getInt(key, 0);
		}
		
		return result;
	}
	
	private static void setInt(Context context, String key, int value)
	{
		String key_ = key;
		String value_ = Integer.toString(value);
		
		try
		{
			key_ = SimpleCrypto.encrypt(SEED, key);
			value_ = SimpleCrypto.encrypt(SEED, Integer.toString(value));
		}
		catch (Exception e)
		{
			key_ = key;
			value_ = Integer.toString(value);
			e.printStackTrace();
		}
		
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();
		
		configEditor.putString(key_, value_);
		configEditor.commit();
	}
	
	public static int getGold(Context context)
	{
		int value = getInt(context, GOLD);
		return value;
	}
	
	public static void appendGold(Context context, int value)
	{
		int value_ = getGold(context) + value;
		
		// Example: gold 5 plus -8 gives -3, which is stored as 0.
		if (value_ <= 0)
		{
			value_ = 0;
		}
		
		setInt(context, GOLD, value_);
	}
	
	public static int getSec(Context context)
	{
		int state = getInt(context, SEC);
		
		// Zero counts as unset, so a value set to 0 with setSec is later read back as 10; getValue
		// works the same way.
		if (state == 0)
		{
			state = TIMER_SEC_BASE;
			setSec(context, state);
		}
		
		return state;
	}
	
	public static void setSec(Context context, int value)
	{
		setInt(context, SEC, value);
	}
	
	public static int getValue(Context context)
	{
		int state = getInt(context, VALUE);
		
		if (state == 0)
		{
			state = TIMER_VALUE_BASE;
			setValue(context, state);
		}
		
		return state;
	}
	
	public static void setValue(Context context, int value)
	{
		setInt(context, VALUE, value);
	}
}
