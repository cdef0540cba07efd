/*
 * Request object for the verify step of the buy-all-movie endpoint, with the same two parameters
 * as the purchase request.
 */
package com.dalmera.pet.s2.net;

import com.priterix.net.HttpTaskObject;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class BuyAllMovieVerifyTaskObject extends HttpTaskObject {
	private final int userIdx;
	private final String android_id;
	public BuyAllMovieVerifyTaskObject(String domain, int userIdx, String android_id) {
		super(domain, "/pet2/api/buy_all_movie_verify.php");
		this.userIdx = userIdx;
		this.android_id = android_id;
	}

	@Override
	public ArrayList<BasicNameValuePair> getData() {
		// Appends user_idx as a decimal string, then android_id, to the base class's list.
		ArrayList<BasicNameValuePair> paramsPair = super.getData();
		paramsPair.add(new BasicNameValuePair("user_idx", String.valueOf(userIdx)));
		paramsPair.add(new BasicNameValuePair("android_id", android_id));
		
		return paramsPair;
	}
}
