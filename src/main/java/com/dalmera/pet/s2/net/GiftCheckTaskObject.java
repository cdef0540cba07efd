/*
 * Request object that checks one gift for a user against the gift-check endpoint under the given
 * domain.
 */
package com.dalmera.pet.s2.net;

import android.util.Log;

import com.priterix.net.HttpTaskObject;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class GiftCheckTaskObject extends HttpTaskObject{
    private final int userIdx;
    private final int giftIdx;
    
    public GiftCheckTaskObject(String domain, int user_idx, int giftIdx) {
    	super(domain, "/pet2/api/user_gift_check.php");
        // The constructor's user_idx argument is stored as userIdx; both indexes are logged under
        // the tag PRITERIX.
        this.userIdx = user_idx;
        this.giftIdx = giftIdx;
        Log.d("PRITERIX", "userIdx :" + userIdx);
        Log.d("PRITERIX", "giftIdx :" + giftIdx);
    }
    
    @Override
    public ArrayList<BasicNameValuePair> getData() {
    	ArrayList<BasicNameValuePair> paramsPair =  super.getData();
    	paramsPair.add(new BasicNameValuePair("user_idx", String.valueOf(userIdx)));
    	// The gift index goes out under the key user_gift_idx, not gift_idx.
    	paramsPair.add(new BasicNameValuePair("user_gift_idx", String.valueOf(giftIdx)));
    	
        return paramsPair;
    }
}
