/*
 * Stores the five values given at construction and appends them, as form pairs, to whatever the
 * parent's getData returns.
 */
package com.dalmera.pet.s2.net;

import android.util.Log;

import com.priterix.net.HttpTaskObject;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Request for /pet2/api/register.php: checks the user in, or registers a new one. The reply
 * gives user_idx and gcm_regid_yn.
 */
public class RegisterTaskObject extends HttpTaskObject {
	/**
	 * Final: set once in the constructor and read only by getData.
	 */
	private final int userIdx;
	private final String android_id;
	private final String imei;
	private final String email;
	private final String app_ver;

	public RegisterTaskObject(String domain, int userIdx, String android_id, String imei, String email, String app_ver) {
		// The path is fixed here; only the domain comes from the caller.
		super(domain, "/pet2/api/register.php");
		this.userIdx = userIdx;
		this.android_id = android_id;
		this.imei = imei;
		this.email = email;
		this.app_ver = app_ver;
		Log.d("PRITERIX", "[userIdx] : " + userIdx + " [android_id] : " + android_id);
	}

	@Override
	public ArrayList<BasicNameValuePair> getData() {
		// Builds on the parent's list, so its pairs come first and these five follow in this
		// order.
		ArrayList<BasicNameValuePair> paramsPair = super.getData();
		// Sent as decimal text, for example 42 becomes "42".
		paramsPair.add(new BasicNameValuePair("user_idx", String.valueOf(userIdx)));
		paramsPair.add(new BasicNameValuePair("android_id", android_id));
		paramsPair.add(new BasicNameValuePair("imei", imei));
		paramsPair.add(new BasicNameValuePair("email", email));
		paramsPair.add(new BasicNameValuePair("app_ver", app_ver));
		return paramsPair;
	}
}
