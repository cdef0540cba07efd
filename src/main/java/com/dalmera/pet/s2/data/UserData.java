package com.dalmera.pet.s2.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The user index the game server gave at registration (-1 until then) and the device facts sent
 * with it. Kept unencrypted in "userDataTitle"; a factory reset keeps it.
 */
public class UserData
{
	private static final String TITLE = "userDataTitle";

	private static final String USER_IDX = "user_idx";

	public static int getUserIdx(Context context)
	{
		return PrefsData.getInt(context, TITLE, USER_IDX, -1);
	}

	public static void setUserIdx(Context context, int idx)
	{
		PrefsData.setInt(context, TITLE, USER_IDX, idx);
	}

	/**
	 * Settings.Secure.ANDROID_ID, or "" where the device gives none.
	 */
	public static String getUserAndroidID(ContentResolver resolver)
	{
		String id = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);

		return (id == null) ? "" : id;
	}

	/**
	 * The phone's device id, or "" where it is not allowed or there is none.
	 */
	public static String getUserAndroidIMEI(Context context)
	{
		String imei = null;

		try
		{
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return (imei == null) ? "" : imei;
	}

	/**
	 * The name of the first Google account, or "".
	 */
	public static String getUserEmailAccountIdent(Context context)
	{
		try
		{
			Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");

			if (accounts.length > 0)
			{
				return accounts[0].name;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return "";
	}

	public static String getAppVersion(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
}
