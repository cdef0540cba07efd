/*
 * Reads and writes single values in the private preferences file named by title, with one file for
 * each data class. Each write commits at once.
 */
package com.dalmera.pet.s2.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain (unencrypted) values in one preferences file per data class.
 */
class PrefsData
{
	static void clear(Context context, String title)
	{
		// Empties the whole file, not just one key.
		context.getSharedPreferences(title, Context.MODE_PRIVATE).edit().clear().commit();
	}

	static int getInt(Context context, String title, String key, int defValue)
	{
		return context.getSharedPreferences(title, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	static void setInt(Context context, String title, String key, int value)
	{
		SharedPreferences.Editor configEditor = context.getSharedPreferences(title, Context.MODE_PRIVATE).edit();

		configEditor.putInt(key, value);
		configEditor.commit();
	}

	static long getLong(Context context, String title, String key)
	{
		// Returns 0 when the key is absent; EventData reads a 0 time as never set.
		return context.getSharedPreferences(title, Context.MODE_PRIVATE).getLong(key, 0);
	}

	static void setLong(Context context, String title, String key, long value)
	{
		SharedPreferences.Editor configEditor = context.getSharedPreferences(title, Context.MODE_PRIVATE).edit();

		configEditor.putLong(key, value);
		configEditor.commit();
	}
}
