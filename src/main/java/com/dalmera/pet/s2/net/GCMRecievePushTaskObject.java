/*
 * Request object that sends a user's push-receive setting to the push endpoint under the given
 * domain.
 */
package com.dalmera.pet.s2.net;

import android.util.Log;

import com.priterix.net.HttpTaskObject;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class GCMRecievePushTaskObject extends HttpTaskObject {
	private final int user_idx;
	private final int recv_push;
	public GCMRecievePushTaskObject(final String domain, int user_idx, boolean recv_push) {
		super(domain, "/pet2/api/gcm_recv_push.php");
		this.user_idx = user_idx;
		// The boolean is stored as 1 or 0, so the server gets "1" for true and "0" for false.
		this.recv_push = (recv_push == true) ? 1 : 0;
		// This log prints the boolean as true or false, not the 1 or 0 that is sent.
		Log.d("PRITERIX", "[user_idx] : " + user_idx + "[recv_push] : " + recv_push);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.priterix.net.HttpTaskObject#getData()
	 */
	@Override
	public ArrayList<BasicNameValuePair> getData() {
		// Both values are sent as decimal strings after the base class's pairs.
		ArrayList<BasicNameValuePair> paramsPair = super.getData();
		paramsPair.add(new BasicNameValuePair("user_idx", String.valueOf(user_idx)));
		paramsPair.add(new BasicNameValuePair("recv_push", String.valueOf(recv_push)));
		return paramsPair;
	}
}
