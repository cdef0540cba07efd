/*
 * Request object for the account endpoint under the given domain, sending the device's android_id
 * and the user index.
 */
package com.dalmera.pet.s2.net;

import android.util.Log;

import com.priterix.net.HttpTaskObject;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class AccountTaskObject extends HttpTaskObject {
	private final String android_id;
	private final int userIdx;
	public AccountTaskObject(String domain, String android_id, int userIdx) {
		super(domain, "/pet2/api/account.php");
		
		this.android_id = android_id;
		this.userIdx = userIdx;

		// Both values go to the debug log under the tag PRITERIX.
		Log.d("PRITERIX", "[android_id] : " + android_id);
		Log.d("PRITERIX", "[userIdx] : " + userIdx);
	}

	@Override
	public ArrayList<BasicNameValuePair> getData() {
		// Adds to the list returned by the base class, so its own pairs come first.
		ArrayList<BasicNameValuePair> paramsPair = super.getData();
		paramsPair.add(new BasicNameValuePair("android_id",
				android_id));

		paramsPair.add(new BasicNameValuePair("user_idx", String.valueOf(userIdx)));
		return paramsPair;
	}
}
