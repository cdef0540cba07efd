/*
 * Request object for a user's gift endpoint under the given domain, carrying only the user index.
 */
package com.dalmera.pet.s2.net;

import android.util.Log;

import com.priterix.net.HttpTaskObject;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class GiftTaskObject extends HttpTaskObject{
    private final int userIdx;
    
    public GiftTaskObject(String domain, int user_idx) {
    	super(domain, "/pet2/api/user_gift.php");
        this.userIdx = user_idx;
        Log.d("PRITERIX", "userIdx :" + userIdx);
    }
    
    @Override
    public ArrayList<BasicNameValuePair> getData() {
    	// Adds user_idx as a decimal string after the base class's pairs.
    	ArrayList<BasicNameValuePair> paramsPair =  super.getData();
    	paramsPair.add(new BasicNameValuePair("user_idx", String.valueOf(userIdx)));
    	
        return paramsPair;
    }
}
