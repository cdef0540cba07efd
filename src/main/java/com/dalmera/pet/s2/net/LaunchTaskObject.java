/*
 * Request object for the launch endpoint under the given domain, sending a device hash and the
 * user index.
 */
package com.dalmera.pet.s2.net;

import android.util.Log;

import com.priterix.net.HttpTaskObject;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class LaunchTaskObject extends HttpTaskObject{
    private final String android_hash;
    private final int userIdx;
    public LaunchTaskObject(String domain, String android_hash, int user_idx) {
    	super(domain, "/pet2/api/launch.php");
        this.android_hash = android_hash;
        this.userIdx = user_idx;
        // Both values are written to the debug log under the tag PRITERIX.
        Log.d("PRITERIX", "android_hash : " + android_hash);
        Log.d("PRITERIX", "userIdx : " + userIdx);
    }
    
    @Override
    public ArrayList<BasicNameValuePair> getData() {
    	// android_hash is added as given and user_idx as a decimal string, in that order, after
    	// the base class's pairs.
    	ArrayList<BasicNameValuePair> paramsPair =  super.getData();
    	paramsPair.add(new BasicNameValuePair("android_hash", android_hash));
    	paramsPair.add(new BasicNameValuePair("user_idx", String.valueOf(userIdx)));

        return paramsPair;
    }
}
