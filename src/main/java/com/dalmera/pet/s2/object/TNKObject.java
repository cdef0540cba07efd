/*
 * Keeps an app id and key, both fixed at construction, for later reads, and logs the id under the
 * PRITERIX tag.
 */
package com.dalmera.pet.s2.object;

import android.util.Log;

public class TNKObject 
{
	private final String app_id;
	private final String app_key;
	
	public TNKObject(String app_id, String app_key)
	{
		super();
		this.app_id = app_id;
		this.app_key = app_key;

		Log.d("PRITERIX", "[app_id] : " + app_id);
	}

	public String getAppID(){return app_id;};
	public String getAppKey(){return app_key;};
}
