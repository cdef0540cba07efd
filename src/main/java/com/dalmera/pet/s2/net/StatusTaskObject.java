/*
 * Request object that reports a user's game status (level, experience, gold, heart) with device
 * hash and app version to the status endpoint under the given domain.
 */
package com.dalmera.pet.s2.net;

import android.util.Log;

import com.priterix.net.HttpTaskObject;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class StatusTaskObject extends HttpTaskObject{
    private final String android_hash;
    private final int userIdx;
    private final int level;
    private final int exp;
    private final int gold;
    private final int heart;
    private final String app_ver;
    
    public StatusTaskObject(String domain,String android_hash, int user_idx, int level, int exp, int gold, int heart, String app_ver) {
    	super(domain,"/pet2/api/status.php");
        this.android_hash = android_hash;
        this.userIdx = user_idx;
        this.level = level;
        this.exp = exp;
        this.gold = gold;
        this.heart = heart;
        this.app_ver = app_ver;
        
        // Only the hash, index, level, experience and app version are logged; gold and heart are
        // not.
        Log.d("PRITERIX", "android_hash : " + android_hash);
        Log.d("PRITERIX", "userIdx : " + userIdx);
        Log.d("PRITERIX", "level : " + level);
        Log.d("PRITERIX", "exp : " + exp);
        Log.d("PRITERIX", "app_ver : " + app_ver);
    }
    
    @Override
    public ArrayList<BasicNameValuePair> getData() {
    	// Numeric values go out as decimal strings under the keys user_lv, user_exp, user_gold and
    	// user_heart.
    	ArrayList<BasicNameValuePair> paramsPair = super.getData();
    	paramsPair.add(new BasicNameValuePair("android_hash", android_hash));
    	paramsPair.add(new BasicNameValuePair("user_idx", String.valueOf(userIdx)));
    	paramsPair.add(new BasicNameValuePair("user_lv", String.valueOf(level)));
    	paramsPair.add(new BasicNameValuePair("user_exp", String.valueOf(exp)));
    	paramsPair.add(new BasicNameValuePair("user_gold", String.valueOf(gold)));
    	paramsPair.add(new BasicNameValuePair("user_heart", String.valueOf(heart)));
    	// String.valueOf on a String turns a null app version into the text "null", whereas
    	// android_hash is passed as given.
    	paramsPair.add(new BasicNameValuePair("app_ver", String.valueOf(app_ver)));
        return paramsPair;
    }
}
