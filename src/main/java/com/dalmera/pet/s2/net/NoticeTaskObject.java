/*
 * Request object for the notice endpoint under the given domain.
 */
package com.dalmera.pet.s2.net;

import com.priterix.net.HttpTaskObject;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class NoticeTaskObject extends HttpTaskObject{
    private final int lastNotice;
    
    public NoticeTaskObject(String domain, int last_notice) {
    	super(domain, "/pet2/api/notice.php");
        this.lastNotice = last_notice;
    }
    
    @Override
    public ArrayList<BasicNameValuePair> getData() {
    	ArrayList<BasicNameValuePair> paramsPair = super.getData();
    	// The stored value is sent under the key start_date as a decimal string, for example 20
    	// becomes "20".
    	paramsPair.add(new BasicNameValuePair("start_date", String.valueOf(lastNotice)));
        return paramsPair;
    }
}
