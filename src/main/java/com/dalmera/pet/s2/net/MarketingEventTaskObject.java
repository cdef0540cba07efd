package com.dalmera.pet.s2.net;

import android.util.Log;

import com.priterix.net.HttpTaskObject;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Request for /pet2/api/marketing_event.php with user_idx, country and event_code.
 */
public class MarketingEventTaskObject extends HttpTaskObject{
    private final int user_idx;
    private final String country;
    private final String event_code;
    public MarketingEventTaskObject(String domain, int user_idx, String country, String event_code) {
    	super(domain, "/pet2/api/marketing_event.php");
        this.user_idx = user_idx;
        this.country = country;
        this.event_code = event_code;
        Log.d("PRITERIX", "[user_idx]" + user_idx + "[country]" + country + "[event_code]" + event_code);
    }
    
    @Override
    public ArrayList<BasicNameValuePair> getData() {
    	// Appends to the base parameter list rather than replacing it. The string values are
    	// passed through as given.
    	ArrayList<BasicNameValuePair> paramsPair =  super.getData();
    	paramsPair.add(new BasicNameValuePair("user_idx", String.valueOf(user_idx)));
    	paramsPair.add(new BasicNameValuePair("country", country));
    	paramsPair.add(new BasicNameValuePair("event_code", event_code));
        return paramsPair;
    }
}
