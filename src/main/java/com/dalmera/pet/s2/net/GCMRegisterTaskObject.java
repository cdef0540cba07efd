/*
 * Request object that registers a user's push registration id with the server under the given
 * domain.
 */
package com.dalmera.pet.s2.net;

import android.util.Log;

import com.priterix.net.HttpTaskObject;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class GCMRegisterTaskObject extends HttpTaskObject {
	private final int user_idx;
	private final String gcm_regid;
	private final int recv_push;
	public GCMRegisterTaskObject(final String domain, int user_idx, String gcm_regid) {
		super(domain, "/pet2/api/gcm_register.php");
		this.user_idx = user_idx;
		this.gcm_regid = gcm_regid;
		// Fixed at 1, so every registration also reports push receiving as on, in the same form as
		// the push-setting request.
		this.recv_push = 1;
		Log.d("PRITERIX", "[user_idx] : " + user_idx + " [gcm_regid] : " + gcm_regid);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.priterix.net.HttpTaskObject#getData()
	 */
	@Override
	public ArrayList<BasicNameValuePair> getData() {
		// Adds user_idx, the registration id as given, and recv_push "1" to the base class's list.
		ArrayList<BasicNameValuePair> paramsPair = super.getData();
		paramsPair.add(new BasicNameValuePair("user_idx", String.valueOf(user_idx)));
		paramsPair.add(new BasicNameValuePair("gcm_regid", gcm_regid));
		paramsPair.add(new BasicNameValuePair("recv_push", String.valueOf(recv_push)));
		return paramsPair;
	}
}
