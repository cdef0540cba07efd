/*
 * Stores the heart count encrypted with SimpleCrypto: both the preference key and the decimal
 * value are encrypted with one seed. Because the same seed and text always give the same hex, the
 * encrypted key can be found again. getInt moves a value left under the plain key into the
 * encrypted entry, and both read and write fall back to the plain key when encryption throws.
 */
package com.dalmera.pet.s2.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmera.pet.s1.crypto.SimpleCrypto;

/**
 * Hearts, the paid currency, stored as an encrypted string in "cashDataTitle" like GoldData.
 */
public class CashData
{
	private static final String TITLE = "cashDataTitle";
	private static final String VALUE_INIT = "0";

	// seed used to encrypt stored keys and values
	private static final String SEED = "CRYPTO_SEED_PLACEHOLDER";

	private static final String CASH = "cash";

	public static void clear(Context context)
	{
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();

		try
		{
			// Only the cash entry is removed, and the other entries of the file stay.
			configEditor.remove(SimpleCrypto.encrypt(SEED, CASH));
		}
		catch (Exception e)
		{
			configEditor.remove(CASH);
			e.printStackTrace();
		}

		configEditor.commit();
	}

	private static int getInt(Context context, String key)
	{
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);

		int result = 0;

		try
		{
			// A missing entry yields VALUE_INIT. An encrypted value is hex of at least 32
			// characters, so a stored value never equals "0".
			String data = config.getString(SimpleCrypto.encrypt(SEED, key), VALUE_INIT);

			if (data.equals(VALUE_INIT))
			{
				// move an unencrypted value to the encrypted entry
				result = config.getInt(key, 0);
				// Example: an old plain int 40 under "cash" is written back encrypted and the
				// plain entry is removed, so the next read decrypts it.
				setInt(context, key, result);
				config.edit().remove(key).commit();
			}
			else
			{
				result = Integer.parseInt(SimpleCrypto.decrypt(SEED, data));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// If decryption or parsing fails, the plain int under the key is returned, or 0 when
			// there is none.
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
			value_ = SimpleCrypto.encrypt(SEED, value_);
		}
		catch (Exception e)
		{
			key_ = key;
			value_ = Integer.toString(value);
			e.printStackTrace();
		}

		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		config.edit().putString(key_, value_).commit();
	}

	public static int getCash(Context context)
	{
		return getInt(context, CASH);
	}

	/**
	 * A negative value spends hearts; the total never goes below 0.
	 */
	public static void appendCash(Context context, int value)
	{
		int value_ = getCash(context) + value;

		// Example: 30 hearts and a spend of -50 give -20, which is stored as 0.
		if (value_ <= 0)
		{
			value_ = 0;
		}

		setInt(context, CASH, value_);
	}
}
