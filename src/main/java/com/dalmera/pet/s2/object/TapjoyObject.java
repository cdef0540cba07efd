/*
 * Keeps an app id and secret key, both final, for later reads; the constructor logs only the id,
 * not the key, under the PRITERIX tag.
 */
package com.dalmera.pet.s2.object;

import android.util.Log;

public class TapjoyObject 
{
	private final String app_id;
	private final String app_secret_key;

	public TapjoyObject(String _app_id, String _app_secret_key)
	{
		super();
		this.app_id = _app_id;
		this.app_secret_key = _app_secret_key;

		Log.d("PRITERIX", "[app_id] : " + app_id);
	}

	public String getAppID(){return app_id;};
	public String getAppSecretKey(){return app_secret_key;};
}
